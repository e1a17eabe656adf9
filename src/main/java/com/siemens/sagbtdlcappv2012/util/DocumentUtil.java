/*
 * Helpers for document files: one sums the remote sizes of covers and PDFs from each HTTP
 * response's Content-Length, and another deletes local document files. getDocumentsSize and
 * checkAndRemoveFiles both use the brochure preferences to decide whether a document's cover and
 * thumbnail are already stored and owned elsewhere.
 */
package com.siemens.sagbtdlcappv2012.util;

import android.app.Activity;

import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.model.UserAgentManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * Utility class used to get information about documents. 
 * 
 *
 */
public class DocumentUtil {

	public interface OnGotSize {
		public void onGotSize(long fileSize, int position);
	}

	
	/**
	 * Each PDF is counted, and a cover only when the document is not in the brochure preferences.
	 * The listener receives that cover size, or 0, together with a 1-based position before the PDF
	 * size is added. Any exception makes the whole result 0.
	 */
	public static int getDocumentsSize(Activity activity, ArrayList<Document> documents, OnGotSize onGotSizeListener) {
		int size = 0;
		HashMap<String, Document> brochuresDocuments = PreferencesManager.getBrochuresDocuments(activity);
		
		try {
			
			int position = 1;
			for (Document d : documents) {
				
				LogHelper.logEvent(activity.getClass().getSimpleName() + ": getting file size from document: " + d.getId());
				
				Document isCoverAndThumbAlreadyDownloaded = brochuresDocuments.get(d.getId());
				
				int tempSize = 0;
				
				if (isCoverAndThumbAlreadyDownloaded == null) {
										
					tempSize += DocumentUtil.getFileSizeByUrl(d.getThumbnailUrl());

					size += tempSize;
				}
				
				if(onGotSizeListener != null){
					onGotSizeListener.onGotSize(tempSize, position);
					position = position + 1;
				}
				
				size += getFileSizeByUrl(d.getSource());
			}
		} catch (Exception e) {
			// The partial sum is discarded, so callers see 0, and DocumentDownloader.start treats
			// that as a download error.
			size = 0;
		}

		return size;
	}
	
	/**
	 * Every document's PDF is deleted, but the cover and thumbnail only for documents missing from
	 * the brochure preferences, since the others still use them.
	 */
	public static void checkAndRemoveFiles(Activity activity, ArrayList<Document> documents) {
		
		HashMap<String, Document> brochuresAndFlyers = PreferencesManager.getBrochuresDocuments(activity);
		
		for (Document d : documents) {
			
			Document brochure = brochuresAndFlyers.get(d.getId());
			
			if(brochure == null){
				// delete cover
				File cover = new File(activity.getFilesDir() + "/" + d.getCoverImageFileName());
				cover.delete();

				// delete thumbnail
				File thumb = new File(activity.getFilesDir() + "/"	+ d.getThumbnailFileName());
				thumb.delete();
			}
			
			// delete pdf
			File pdf = new File(activity.getFilesDir() + "/" + d.getPdfFileName());
			pdf.delete();
		}
	}
	
	/**
	 * Sends a full GET and reads only the entity's reported length; a response without an entity
	 * counts as 0.
	 */
	private static int getFileSizeByUrl(String url) throws IOException {
		int total = 0;

		HttpGet httpget = new HttpGet(url);
		httpget.setHeader("User-Agent", UserAgentManager.getInstance().getUserAgent());

		HttpResponse response = HttpFactory.getClient().execute(httpget);

		HttpEntity entity = response.getEntity();
		if (entity != null) {
			total = total + (int) entity.getContentLength();
		}
		
		HttpFactory.clear();

		return total;
	}
	

}
