package com.siemens.sagbtdlcappv2012.util;

import android.app.Activity;

/**
 * Usage tracking (page views, actions, searches, downloads, category paths).
 * <p>
 * The app reported these to an analytics service whose library no registry serves, so this is a
 * plain stand-in: every call only logs through LogHelper. Calls come from the UI thread, so
 * nothing here blocks or throws, whatever the arguments.
 */
public class TrackingHelper {

	/**
	 * Category levels of the current category search joined by "@!/", "" at the top level.
	 * CategorySearch reads and writes it directly.
	 */
	public static String categoryPath = "";

	/**
	 * Called in onCreate of every screen, before startActivity.
	 */
	public static void configureAppMeasurement(Activity activity) {
		LogHelper.logEvent("Tracking configured for " + getName(activity));
	}

	/**
	 * Called in onResume: the screen is shown.
	 */
	public static void startActivity(Activity activity) {
		LogHelper.logEvent("Tracking start: " + getName(activity));
	}

	/**
	 * Called in onPause: the screen shown last is left.
	 */
	public static void stopActivity() {
		// Takes no activity; it closes whatever screen startActivity reported last.
		LogHelper.logEvent("Tracking stop");
	}

	/**
	 * @param action
	 *            page, action or document id, e.g. "Delete document"
	 * @param section
	 *            where it happened, e.g. "Documents"
	 */
	public static void trackAction(String action, String section) {
		// String concatenation turns null arguments into "null", so none of these methods throw on
		// null.
		LogHelper.logEvent("Tracking action: " + action + " in " + section);
	}

	public static void trackSearch(String term) {
		LogHelper.logEvent("Tracking search: " + term);
	}

	/**
	 * @param url
	 *            URL of the downloaded PDF
	 */
	public static void trackDownload(String url) {
		LogHelper.logEvent("Tracking download: " + url);
	}

	/**
	 * @param path
	 *            category levels joined by "/", ending with a document id when one is opened
	 */
	public static void trackCategorySearch(String path) {
		// The path separator here is "/", unlike the "@!/" used in categoryPath.
		LogHelper.logEvent("Tracking category search: " + path);
	}

	private static String getName(Activity activity) {
		// A null activity is logged as "null" instead of throwing.
		return (activity == null) ? "null" : activity.getClass().getSimpleName();
	}
}
