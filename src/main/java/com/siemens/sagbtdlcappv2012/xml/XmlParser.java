/*
 * Runs one handler's request off the UI thread: parse() starts an AsyncTask that fetches the
 * handler's URL with the app's User-Agent, parses the body into a DOM, and lets the handler turn
 * the root into a list. The outcome is reported through the handler's callbacks once the task
 * ends, on the UI thread, with an optional loading dialog shown meanwhile. Failures are sorted
 * into request errors and parsing errors, and cancelling through the dialog is reported as a
 * parsing error.
 */
package com.siemens.sagbtdlcappv2012.xml;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.siemens.sagbtdlcappv2012.model.UserAgentManager;
import com.siemens.sagbtdlcappv2012.util.HttpFactory;
import com.siemens.sagbtdlcappv2012.util.InternetConnection;
import com.siemens.sagbtdlcappv2012.util.LoadingDialog;
import com.siemens.sagbtdlcappv2012.util.LogHelper;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlParser {
	
	private Activity activity;
	private boolean showLoadingAlert;
	/**
	 * Written on the background thread and read in onPostExecute; parse() does not clear it.
	 */
	private List<?> returnedCollection;
	private LoadingDialog loading;
	private XmlHandler handler = null;
	private AsyncXmlParser task = null;
	/**
	 * Set by the dialog's cancel listener and reset by parse(), so onPostExecute can tell a user
	 * cancel from other outcomes.
	 */
	private boolean wasCanceled = false;

	public XmlParser(Activity activity, XmlHandler handler,
			boolean showLoadingAlert, boolean isCancelable) throws NullPointerException {
		// Checked before anything is stored, since every step of the task calls into the handler.
		if (handler == null) {
			throw new NullPointerException("No XmlHander");
		}

		this.activity = activity;
		this.handler = handler;
		this.showLoadingAlert = showLoadingAlert;

		// loading exists only when showLoadingAlert is true; each later use of it checks that flag
		// first.
		if (this.showLoadingAlert) {
			this.loading = new LoadingDialog(this.activity, isCancelable);
			this.loading.setOnCancelListener( new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel( DialogInterface dialog ) {
					// task is null before the first parse(), in which case cancelling the dialog
					// does nothing.
					if ( task != null ) {
						wasCanceled = true;
						task.cancel( true );
					}
				}
			});
		}
	}

	public void parse() {
		wasCanceled = false;
		// A new task each time, because an AsyncTask instance can execute only once; its outcome
		// flags start fresh with it.
		task = new AsyncXmlParser();
		task.execute();
	}

	private class AsyncXmlParser extends AsyncTask<String, Integer, Long> {
		private boolean isSuccess = true;
		private boolean isRequestError = false;
		private Exception parserException = null;
		
		@Override
		protected void onPreExecute() {
			if (showLoadingAlert) {
				try {
					loading.show();
				} catch (Exception e) {
					LogHelper
							.logEvent(getClass().getSimpleName()
									+ ": Error on initialize the loading dialog");
				}
			}
		}

		@Override
		protected Long doInBackground(String... params) {
			// Without a connection no request is made, and the outcome is a request error with no
			// exception.
			if (InternetConnection.isInternetConnected(activity, false)) {
				try {
					HttpGet httpget = new HttpGet(handler.getUrl());
					httpget.setHeader("User-Agent",  UserAgentManager.getInstance().getUserAgent());
					HttpResponse response = HttpFactory.getClient().execute( httpget );
					int responseCode = response.getStatusLine().getStatusCode();

					if ( responseCode == HttpStatus.SC_OK ) {
						HttpEntity entity = response.getEntity();
						DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
						DocumentBuilder dBuilder;
						dBuilder = dbFactory.newDocumentBuilder();
						Document dom = dBuilder.parse(entity.getContent());
						Element root = dom.getDocumentElement();
						returnedCollection = handler.parseXml(root);

						// A null list from the handler counts as a parsing failure, not a request
						// error.
						if (returnedCollection != null) {
							isSuccess = true;
						} else {
							isSuccess = false;
						}
					} else {
						// Any status other than 200 is a request error with no exception; the body
						// is not read.
						isSuccess = false;
						isRequestError = true;
						LogHelper.logEvent( getClass().getSimpleName() + ": Error on get request response. Request response code: " + responseCode );
					}
				} catch (Exception e) {
					isSuccess = false;
					// A network error, also one while the XML is read, is an IOException.
					isRequestError = e instanceof IOException;
					parserException = e;
					LogHelper.logEvent( getClass().getSimpleName() + ": Error on parse xml: " + e.toString() );
				}
			} else {
				isSuccess = false;
				isRequestError = true;
			}

			// The Long result is unused; the outcome travels in the fields above.
			return null;
		}

		@Override
		protected void onPostExecute(Long result) {
			if (showLoadingAlert) {
				try {
					loading.dismiss();
				} catch (Exception e) {
					// A dialog error is recorded but leaves isSuccess unchanged, so after a
					// successful parse it is not reported.
					parserException = e;
					LogHelper.logEvent( getClass().getSimpleName() + ": Error on dismiss the loading dialog" );
				}
			}
			
			// A cancelled task is reported as an IOException failure; after cancel(true) AsyncTask
			// calls onCancelled below instead of this method.
			if ( !wasCanceled ) {
				if ( isSuccess ) {
					handler.onParsedWithSuccess( returnedCollection );
				} else if ( isRequestError ) {
					handler.onGetXmlError( parserException );
				} else {
					handler.onGetErrorOnParsingXml( parserException );
				}
			} else {
				handler.onGetErrorOnParsingXml( new IOException() );
			}
		}

		@Override
		protected void onCancelled(Long result) {
			// Reports a cancel the same way as the cancelled branch of onPostExecute, through the
			// parsing-error callback.
			handler.onGetErrorOnParsingXml( new IOException() );
		}

	}

}
