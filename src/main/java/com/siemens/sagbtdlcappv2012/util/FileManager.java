/*
 * Builds paths for an XML file kept in the app's internal files directory. A download goes to
 * xml_tmp/tmp.xml and is then moved to xml/segments_languages_and_labels.xml. The folder getters
 * create their folder on first use, so each returned path has an existing parent folder.
 */
package com.siemens.sagbtdlcappv2012.util;

import android.app.Activity;
import android.content.Context;

import java.io.File;

public class FileManager {

	private static final String TEMP_FOLDER_NAME = "xml_tmp/";
	private static final String XML_FOLDER = "xml/";

	public static String getTmpXmlFilePath(Activity activity) {
		return getTempXmlFolderPath(activity) + "tmp.xml";
	}
	
	public static String getXmlFilePath(Activity activity) {
		return getXmlFolderPath(activity) + "segments_languages_and_labels"+".xml";
	}

	private static String getTempXmlFolderPath(Activity activity) {
		String tmpPath = getBasePathFolder(activity) + TEMP_FOLDER_NAME;
		File tmpFolder = new File(tmpPath);
		if (!tmpFolder.exists()) {
			tmpFolder.mkdirs();
		}
		return tmpPath;
	}

	private static String getXmlFolderPath(Activity activity) {
		String path = getBasePathFolder(activity) + XML_FOLDER;
		File tmpFolder = new File(path);
		if (!tmpFolder.exists()) {
			tmpFolder.mkdirs();
		}
		return path;
	}

	/**
	 * Returns false when no temporary file exists or when the rename fails.
	 */
	public static boolean moveXmlFromTempToFinalFolder(Activity activity) {
		File f = new File(getTmpXmlFilePath(activity));
		if (f.exists()) {
			return f.renameTo(new File(getXmlFilePath(activity)));
		} else {
			return false;
		}

	}

	/**
	 * Works depth-first: children are removed before their directory because a directory must be
	 * empty before it can be deleted. Delete failures are ignored.
	 */
	public static void deleteFiles(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				deleteFiles(child);
			}
		}
		fileOrDirectory.delete();
	}

	private static String getBasePathFolder(Context context) {
		// The trailing slash lets callers append folder names directly.
		return context.getFilesDir().getAbsolutePath() + "/";
	}
}
