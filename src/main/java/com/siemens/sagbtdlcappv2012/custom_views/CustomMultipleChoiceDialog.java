/*
 * Shows a list of language options whose checked state lives in a map of strings to Booleans. The
 * caller supplies this map, and it is handed straight to the list adapter, so edits land in the
 * caller's map. A copy of the map is taken at construction. Cancelling the dialog writes those
 * saved values back, while the OK button keeps the edits and passes the map to the listener. OK
 * closes the dialog only when at least one entry is true or the map is empty.
 */
package com.siemens.sagbtdlcappv2012.custom_views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.adapters.CustomMultipleChoiceDialogAdapter;
import com.siemens.sagbtdlcappv2012.model.DocumentLanguage;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.util.DialogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class CustomMultipleChoiceDialog extends Dialog
{
	private Context mContext;
	private ArrayList<DocumentLanguage> mOptions;
	private HashMap<String, Boolean> mSelectedMap;
	private TextView mTitle;
	private ListView mList;
	private OnOkPressed mOnOkPressedListener = null;
	private Button mOkButton;
	private HashMap<String, Boolean> mSelectedMapBackup;
	
	public interface OnOkPressed
	{
		public void onOkPressed(HashMap<String, Boolean> mSelectedMap);
	}

	public CustomMultipleChoiceDialog(Context context, int theme, ArrayList<DocumentLanguage> options, int selectedPosition, boolean isCancelable, OnOkPressed onOkPressedListener, HashMap<String, Boolean> selectedMap)
	{
		super(context, theme);

		mContext = context;
		mOptions = options;
		mOnOkPressedListener = onOkPressedListener;
		mSelectedMap = selectedMap;
		doSelectMapBackup();
		// Only a cancel, such as the back key when the dialog is cancelable, triggers this. The
		// dismiss calls from the OK button do not, so confirmed edits survive.
		setOnCancelListener(new OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				restoreMapBackup();
			}
		});
		
		setContentView(R.layout.custom_multiple_choice_dialog);
		
		mTitle = (TextView) findViewById(R.id.dialog_title);
		mList = (ListView) findViewById(R.id.dialog_list);
		
		mOkButton = (Button) findViewById(R.id.dialog_ok_button);
		mOkButton.setText(LabelsDataManager.getInstance().getLabel("settings_save_dialog_button_text"));
		mOkButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int nCheckedItems = getNCheckedItems();
				// For example, {en=true, de=false} counts 1 and reaches the listener. {en=false}
				// shows the alert and leaves the dialog open. An empty map closes the dialog
				// without any callback.
				if(nCheckedItems > 0 && mSelectedMap.size() > 0)
				{
					if(mOnOkPressedListener != null)
					{
						mOnOkPressedListener.onOkPressed(mSelectedMap);
						CustomMultipleChoiceDialog.this.dismiss();
					}
				}
				else if(mSelectedMap.size() != 0)
				{
					DialogManager.showAlertDialog(mContext, 0, LabelsDataManager.getInstance().getLabel("search_language_filter_no_item_dialog_title"), LabelsDataManager.getInstance().getLabel("search_language_filter_no_item_dialog_message"), LabelsDataManager.getInstance().getLabel("search_language_filter_no_item_dialog_button_text"));
				}
				else
				{
					CustomMultipleChoiceDialog.this.dismiss();
				}
			}
			
			private int getNCheckedItems()
			{
				int n = 0;
				Set<String> keys = mSelectedMap.keySet();
				for(String key : keys)
				{
					// Auto-unboxing here means every value in the map must be non-null.
					if(mSelectedMap.get(key))
					{
						n++;
					}
				}
				return n;
			}
		});
		
		setCancelable(isCancelable);

		setupList();
	}
	
	/**
	 * Copies entry by entry into a new map, so later edits to mSelectedMap leave the saved values
	 * untouched.
	 */
	private void doSelectMapBackup()
	{
		mSelectedMapBackup = new HashMap<String, Boolean>();
		Set<String> keys = mSelectedMap.keySet();
		for(String key : keys)
		{
			mSelectedMapBackup.put(key, mSelectedMap.get(key));
		}
	}
	
	private void restoreMapBackup()
	{
		// Restoring only overwrites the saved keys, so a key put into the map after construction
		// keeps its current value.
		Set<String> keys = mSelectedMapBackup.keySet();
		for(String key : keys)
		{
			mSelectedMap.put(key, mSelectedMapBackup.get(key));
		}
	}

	@Override
	public void setTitle(CharSequence titleText)
	{
		mTitle.setText(titleText);
	}

	private void setupList()
	{
		mList.setAdapter(new CustomMultipleChoiceDialogAdapter(mContext, getStringOptions(mOptions), mSelectedMap));
	}
	
	private ArrayList<String> getStringOptions(ArrayList<DocumentLanguage> docLangs)
	{
		ArrayList<String> strings = new ArrayList<String>();
		int nDocs = docLangs.size();
		// Labels keep the order of mOptions, so row i shows option i.
		for(int i = 0; i < nDocs; i++)
		{
			strings.add(docLangs.get(i).getAssetMetaValue());
		}
		return strings;
	}
}
