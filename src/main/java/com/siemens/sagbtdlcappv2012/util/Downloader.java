package com.siemens.sagbtdlcappv2012.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Used to download files.
 * 
 * 
 */
public class Downloader {
	public static interface OnProgressDownload {
		public void onProgressDownload(long progress);
	}

	/**
	 * Real downloader (blocking process).
	 * 
	 * @param context
	 *            - Current Activity.
	 * @param destination
	 *            - Path of the file that will be downloaded.
	 * @param url
	 *            - URL of the file.
	 * @param onProgressDownloadListener
	 *            - Interface responsible to notify the download progress.
	 * @return Downloaded successful or not.
	 */
	public static boolean downloadAndStoreFile(Context context, File destination, String url,
			OnProgressDownload onProgressDownloadListener) {
		// Like the filename overload, clears any earlier cancel so this download starts fresh.
		downloadWasCanceled = false;
		return downloadFile(context, destination, url, onProgressDownloadListener);
	}

	/**
	 * Downloader (blocking process).
	 * 
	 * @param context
	 *            - Current Activity.
	 * @param url
	 *            - URL of the file.
	 * @param filename
	 *            - Name of the file when the file will be stored.
	 * @param onProgressDownloadListener
	 *            - Interface responsible to notify the download progress.
	 * @return Downloaded successful or not.
	 */
	public static boolean downloadAndStoreFile(Context context, String url, String filename,
			OnProgressDownload onProgressDownloadListener) {
		// Clears any earlier cancel so each new download starts fresh; a cancel issued before this
		// point is lost.
		downloadWasCanceled = false;

		File file = new File(context.getFilesDir() + "/" + filename);

		LogHelper.logEvent("Downloading the file: " + file.getAbsolutePath() + " from URL: " + url);

		return downloadFile(context, file, url, onProgressDownloadListener);
	}

	/**
	 * Method who do the real job of downloading a file.
	 *
	 * @param context
	 *            - Context who requested the service.
	 * @param destination
	 *            - Download destination.
	 * @param url
	 *            - Url where the file will be downloaded.
	 * @param onProgressDownloadListener
	 *            - Interface responsible to notify the download progress.
	 *
	 * @return True if the file was downloaded successfully, false otherwise.
	 */
	private static boolean downloadFile(Context context, File destination, String url, OnProgressDownload onProgressDownloadListener) {
		boolean downloadedWithSuccess;
		
		try {
			downloadedWithSuccess = true;
			
			URL myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			// Only the connect phase is limited to 60 seconds; reads have no timeout set here.
			conn.setConnectTimeout(60000);
			conn.setDoInput(true);
			conn.connect();

			try (FileOutputStream out = new FileOutputStream(destination);
					InputStream inputStream = conn.getInputStream()) {

				byte[] buffer = new byte[1024];

				int total = 0;
				int bufferLength;

				// A cancel ends the loop without error, so the method returns true with a partial
				// file; callers check their own cancel flags.
				while ((bufferLength = inputStream.read(buffer)) > 0 && !downloadWasCanceled) {

					total += bufferLength;

					out.write(buffer, 0, bufferLength);

					if (onProgressDownloadListener != null) {
						// Reports the bytes of this file only; callers add earlier files themselves.
						onProgressDownloadListener.onProgressDownload(total);
					}
				}

				out.flush();
			} finally {
				conn.disconnect();
			}

		} catch (Exception e) {
			// Any failure, including a bad URL or an I/O error, is reported as false rather than
			// thrown.
			downloadedWithSuccess = false;
			LogHelper.logEvent(context.getClass().getSimpleName() + ": Error on download file: " + url + " " + e.toString());

		}
		return downloadedWithSuccess;
	}

	/**
	 * Shared by all downloads in the process, so cancelling affects whatever download is currently
	 * running.
	 */
	private static volatile boolean downloadWasCanceled = false;

	public static void cancelCurrentDownload() {
		downloadWasCanceled = true;
	}

}
