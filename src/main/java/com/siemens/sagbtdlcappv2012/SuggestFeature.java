/*
 * Connects an AutoCompleteTextView to server-side suggestions with a debounce. Each text change
 * with non-empty text and a connection queues a message delayed by 600 ms. SuggestHandler requests
 * suggestions only if the field still holds that text when the message arrives. The request goes
 * through XmlParser with a SuggestParser, and its callback installs the returned strings as the
 * field's adapter. lastEntrySearch is shared by the click listener, the Enter key listener and the
 * callback, and the callback uses it to keep the dropdown closed for a query the user already
 * chose or entered.
 */
package com.siemens.sagbtdlcappv2012;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.siemens.sagbtdlcappv2012.model.Mandator;
import com.siemens.sagbtdlcappv2012.model.MandatorSubOrganization;
import com.siemens.sagbtdlcappv2012.util.InternetConnection;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.xml.SuggestParser;
import com.siemens.sagbtdlcappv2012.xml.XmlHandler;
import com.siemens.sagbtdlcappv2012.xml.XmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SuggestFeature {
	/**
	 * Holds the latest reply's list, which is also the backing list of the adapter installed in
	 * the parse callback.
	 */
	private ArrayList<String> mSuggestionsData;
	private String mCurrentSearchText;
	private AutoCompleteTextView mAutoCompleteEditText;
	private TextWatcher mAutoCompleteTextWatcher;
	/**
	 * Delay in milliseconds between a keystroke and the check that decides whether to query the
	 * server.
	 */
	private static final int DELAY_REQUEST_TIME = 600;
	private static final String ENTRY_TEXT_MESSAGE = "entry_text_message";
	private SuggestHandler mSuggestHandler;
	/**
	 * Debounce example: typing "a" at 0 ms and "ab" at 200 ms queues two messages. At 600 ms "a"
	 * no longer matches "ab" and is dropped, and at 800 ms "ab" matches, so exactly one request is
	 * sent.
	 */
	@SuppressLint("HandlerLeak")
	private class SuggestHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			Bundle b = msg.getData();
			if (b != null) {
				String text = b.getString(ENTRY_TEXT_MESSAGE);
				String currentText = mAutoCompleteEditText.getText().toString();

				// Only request when the text has not changed during the delay
				if (text.equals(currentText)) {
					requestSuggestListToServer(currentText);
				}
			}

		}
	}
	private Activity mActivity;
	private int mMaxResults;
	private SuggestClickListener onSuggestClickListener = null;
	private TextChanged onTextChangedListener = null;

	public SuggestFeature(Activity activity,
			AutoCompleteTextView autoCompleteEditText, int maxResults) {
		mActivity = activity;
		mAutoCompleteEditText = autoCompleteEditText;
		mMaxResults = maxResults;
		setupSuggestFeature();

	}
	/**
	 * The last suggestion chosen or the last text submitted with Enter; the parse callback
	 * compares each reply's query against it.
	 */
	private String lastEntrySearch = "";
	private void setupSuggestFeature() {

	
		// Both fields start from the field's current trimmed text, so any prefilled text counts as
		// already searched.
		mCurrentSearchText = mAutoCompleteEditText.getText().toString().trim();
		lastEntrySearch = mAutoCompleteEditText.getText().toString().trim();
		mAutoCompleteTextWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Stored untrimmed, unlike the trimmed value taken at setup, and passed to the
				// optional text listener before any request decision.
				mCurrentSearchText = ""+s;
				if(onTextChangedListener!=null)
					onTextChangedListener.onTextChanged(mCurrentSearchText);
				boolean isEntryTextNotEmpty = (s.length() != 0);
				boolean isInternetConnected = InternetConnection
						.isInternetConnected(mActivity, false);
				
				if(isEntryTextNotEmpty && isInternetConnected)
				{
					Message msg = new Message();
					Bundle bundle = new Bundle();
					// The concatenation snapshots the text as a String, so the later comparison
					// sees the value at this keystroke rather than the live contents.
					bundle.putString(ENTRY_TEXT_MESSAGE, ""+s);
					msg.setData(bundle);
					// No earlier pending message is cancelled; each one is delivered and filtered
					// by the text comparison in handleMessage.
					mSuggestHandler = new SuggestHandler();
					mSuggestHandler.sendMessageDelayed(msg, DELAY_REQUEST_TIME);

				}
			    
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		
		// The text is set before the watcher is registered at the end of setup, so restoring the
		// initial text triggers no request.
		mAutoCompleteEditText.setText(mCurrentSearchText);
		mAutoCompleteEditText.setFocusableInTouchMode(true);
		mAutoCompleteEditText.requestFocus();
		mAutoCompleteEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Picking "Berlin" stores it here before setText fires the watcher. The delayed
				// request for "Berlin" still runs, but its reply matches lastEntrySearch and the
				// dropdown stays closed.
				lastEntrySearch = String.valueOf(parent.getItemAtPosition(position));
				mAutoCompleteEditText.setText(lastEntrySearch);
				if(onSuggestClickListener!=null)
					onSuggestClickListener.onSuggestClickListener(lastEntrySearch);
			}
		});
		mAutoCompleteEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// If the event is a key-down event on the "enter" button
				if (   (event.getAction() == KeyEvent.ACTION_DOWN) &&
						(keyCode == KeyEvent.KEYCODE_ENTER))
				{
					// Only an entered search is recorded, so a reply for text still being typed by
					// key can open the dropdown.
					lastEntrySearch = mAutoCompleteEditText.getText().toString().trim();
					if(onSuggestClickListener!=null)
						onSuggestClickListener.onSuggestClickListener(mAutoCompleteEditText.getText().toString().trim());	

				} 
				// Returning false leaves the key unconsumed, so the field still gets its normal
				// Enter handling.
				return false;
			}
		});
		mAutoCompleteEditText.addTextChangedListener(mAutoCompleteTextWatcher);
	}

	private void requestSuggestListToServer(final String text) {

		// The request carries the stored mandator and suborganization ids, the typed text and
		// mMaxResults as string values.
		HashMap<String, String> parameters = new HashMap<String, String>();
		Mandator mandator = PreferencesManager.getMandator(mActivity);
		MandatorSubOrganization org = PreferencesManager.getSuborganization(mActivity);
		parameters.put("cid", mandator.getId());
		parameters.put("sid", org.getId());
		parameters.put("cs", text);
		parameters.put("mr", String.valueOf(mMaxResults));
		XmlParser xml = new XmlParser(mActivity, new SuggestParser(mActivity,
				new XmlHandler.OnParseEnds() {

					@SuppressWarnings("unchecked")
					@Override
					public void onParseEnds(boolean isSuccessed,
							String errorMessage, List<?> listObjects) {

						// A null result is replaced by an empty list, so the adapter always gets a
						// list and an empty reply clears old suggestions.
						mSuggestionsData = (ArrayList<String>) listObjects;
			
							if (mSuggestionsData == null) {
								mSuggestionsData = new ArrayList<String>();
							}
							
							try {
								ArrayAdapter<String> adapter = new ArrayAdapter<String>(
										mActivity,R.layout.spinner_layout, mSuggestionsData);
								mAutoCompleteEditText
									.setAdapter(adapter);
							} catch (Exception exc) {
								exc.printStackTrace();
							}
							
							// The dropdown opens only for non-empty results whose query differs,
							// ignoring case, from the last chosen or entered search.
							if (mSuggestionsData != null && mSuggestionsData.size() > 0 && !lastEntrySearch.equalsIgnoreCase(text)) {
								try {
									mAutoCompleteEditText.showDropDown();
								} catch (Exception exc) {
									exc.printStackTrace();
								}
						
							}
						

					}
				}, false, false, parameters), false, false);
		xml.parse();

	}

	public static interface SuggestClickListener
	{
		public void onSuggestClickListener(String currentSearchText);
	}
	public static interface TextChanged
	{
		public void onTextChanged(String currentSearchText);
	}
	public void setOnSuggestClickListener(SuggestClickListener onSuggestClickListener )
	{
		this.onSuggestClickListener = onSuggestClickListener;
	}
	public void setOnTextChangeListener(TextChanged onTextChangedListener )
	{
		this.onTextChangedListener = onTextChangedListener;
	}
}
