/*
 * Wraps an AsyncTask so callers supply plain callbacks. The pre-execute callback runs on the UI
 * thread before the work, doInBackground runs on a worker thread, and onRequestEnd runs back on
 * the UI thread afterwards. The task starts in the constructor, so every listener must be passed
 * there; any listener may be null and is then skipped. A separate static helper reads a URL's
 * Last-Modified header.
 */
package com.siemens.sagbtdlcappv2012.util;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpConnection {

	private AsyncConnection connection;
	// Listeners
	private OnPreExecute onPreExecuteListener = null;
	private OnRequestEnd onRequestEndListener = null;
	private DoInBackground doInBackgroundListener = null;
	private Cancel  onCancelListener = null;

	// Callbacks
	public interface OnPreExecute {
		void onPreExecuted();
	}

	public interface OnRequestEnd {
		void onRequestEnd();
	}

	public interface DoInBackground {
		void doInBackground();
	}

	public interface Cancel {
		void onCancel();
	}

	public HttpConnection(OnPreExecute onPreExecuteListener, DoInBackground doInBackgroundListener, OnRequestEnd requestFinishListener, Cancel onCancelListener) {
		this.onPreExecuteListener = onPreExecuteListener;
		this.doInBackgroundListener = doInBackgroundListener;
		this.onRequestEndListener = requestFinishListener;
		this.onCancelListener = onCancelListener;
		connection = new AsyncConnection();
		// Each instance runs its task once, because an AsyncTask cannot be executed twice.
		connection.execute();
	}

	public void cancel(){
		// cancel(true) may interrupt the worker thread. AsyncTask then skips onPostExecute, so
		// onRequestEnd is not called for a cancelled run, while onCancel runs at once on the
		// caller's thread.
		connection.cancel(true);
		
		if(onCancelListener != null){
			onCancelListener.onCancel();
		}
	}
	
	private class AsyncConnection extends AsyncTask<URL, Integer, Long> {

		// Before the tasks execution
		protected void onPreExecute() {
			if (onPreExecuteListener != null) {
				onPreExecuteListener.onPreExecuted();
			}
		}

		/**
		 * execute is called with no arguments, so urls is empty.
		 */
		protected Long doInBackground(URL... urls) {
			if (doInBackgroundListener != null) {
				doInBackgroundListener.doInBackground();
			}
			// The null result is ignored by onPostExecute.
			return null;
		}

		protected void onPostExecute(Long result) {
			if (onRequestEndListener != null) {
				onRequestEndListener.onRequestEnd();
			}
		}
	}
	
	
	/**
	 * Returns the Last-Modified header as milliseconds since the epoch, or 0 when the header is
	 * absent or the request fails.
	 */
	public static long LastModified(String address) {
	    long date = 0;
	    LogHelper.logEvent("URL: "+address);
	    try {
	        HttpURLConnection con =(HttpURLConnection) new URL(address).openConnection();
	        // Set on this connection only, so other connections of the process still follow redirects.
	        con.setInstanceFollowRedirects(false);
	        // getLastModified opens the connection itself, so this is a blocking network call that
	        // Android rejects on the main thread.
	        date = con.getLastModified();
	        con.disconnect();
	    } catch (MalformedURLException e) {
	    	LogHelper.logEvent("Error on get last modified date: "+e.toString());
	        e.printStackTrace();
	    } catch (IOException e) {
	    	LogHelper.logEvent("Error on get last modified date: "+e.toString());
	        e.printStackTrace();
	    }
	    LogHelper.logEvent("Date: "+date);
	    return date;
	}

}
