package com.siemens.sagbtdlcappv2012.util;

import android.app.Activity;

import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.model.UserAgentManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class Tracker {

	/**
	 * Sends the tracking request off the calling thread; failures are only logged and the response
	 * body is not read.
	 */
	public static void trackDocumentOpened(final Activity activity, final Document document) {

		new HttpConnection(null, 
				new HttpConnection.DoInBackground() {			

			@Override
			public void doInBackground() {

				try {

					// Prepare a request object
					HttpGet httpget = new HttpGet(document.getTrackingUrl()); 
					
					httpget.setHeader("User-Agent", UserAgentManager
							.getInstance().getUserAgent());

					// Execute the request
					HttpResponse response;

					response = HttpFactory.getClient().execute(httpget);

					// Get hold of the response entity
					HttpEntity entity = response.getEntity();

					// If the response does not enclose an entity, there is no need
					// to worry about connection release

					if (entity != null) {

						LogHelper.logEvent("Document: "+document.getId()+" tracked with success \nTracking URL: "+document.getTrackingUrl());

					}

				} catch (Exception e) {
					LogHelper.logEvent("Error on tracking the document "+document.getId()+": " + e.toString());
				}
			}
		}, null, null);
	}
}
