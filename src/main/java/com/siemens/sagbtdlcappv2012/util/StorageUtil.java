/*
 * Stores app data in the internal files directory. Objects are written with Java serialization to
 * <filesDir><name>.ser, and the readers log failures and return null or an empty map instead of
 * throwing. The mandator and suborganization readers swap the deserialized copy for the matching
 * instance from LocalXmlParser.getMandators, matched by id, so callers get the parsed objects. The
 * size helpers add up the on-disk lengths of files named by stored documents and format the total
 * with English units.
 */
package com.siemens.sagbtdlcappv2012.util;

import android.app.Activity;
import android.text.format.Formatter;

import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.model.Mandator;
import com.siemens.sagbtdlcappv2012.model.MandatorSubOrganization;
import com.siemens.sagbtdlcappv2012.xml.LocalXmlParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class StorageUtil {

	public static String getInternalStoredFilesSize(Activity activity){
		
		return getFormattedSize(activity, getTotalMemory(activity));
	}
	/**
	 * Formatter text follows the interface language. For any code other than "en", the language is
	 * switched to English, the size is formatted, and then the previous code is restored.
	 * Restoring must come after formatting, or the text would be localized.
	 */
	public static String getFormattedSize(Activity activity, long size){
		//This is just a little trick to return the memory size in english format.
		String currentLanguage = LanguageHelper.getLanguageCodeByInterfaceLanguagePosition(activity);
		String formattedText;
		if (!currentLanguage.equals("en")){
			LanguageHelper.changeInterfaceLanguage(activity, "en");
			formattedText = Formatter.formatFileSize(activity, size);
			LanguageHelper.changeInterfaceLanguage(activity, currentLanguage);
		}
		else{
			formattedText = Formatter.formatFileSize(activity, size);
		}
		return formattedText;
	}
	/**
	 * Adds the cover and thumbnail lengths for every brochure, plus the PDF for every saved
	 * document. File.length() is 0 for an absent file, so missing files add nothing, and a file
	 * named by both maps is counted twice. Example: a brochure with 40,000 + 5,000 bytes and a
	 * document with 40,000 + 5,000 + 900,000 bytes total 990,000.
	 */
	public static long getTotalMemory(Activity activity) {
		long totalBytes = 0;

		HashMap<String, Document> bMap = PreferencesManager.getBrochuresDocuments(activity);
		Set<String> bKeys = bMap.keySet();

		for (String bKey : bKeys) {

			Document d = bMap.get(bKey);
			
			if (d != null) {
				File coverImageFile = new File(activity.getFilesDir() + "/" + d.getCoverImageFileName());
				File thumbnailFile = new File(activity.getFilesDir() + "/" + d.getThumbnailFileName());
				
				totalBytes += coverImageFile.length();
				totalBytes += thumbnailFile.length();
			}
		}
		
		HashMap<String, Document> dMap = PreferencesManager.getMyDocumentsMap(activity);
		Set<String> dKeys = dMap.keySet();

		for (String dKey : dKeys) {

			Document d = dMap.get(dKey);

			if (d != null) {
				File coverImageFile = new File(activity.getFilesDir() + "/" + d.getCoverImageFileName());
				File thumbnailFile = new File(activity.getFilesDir() + "/" + d.getThumbnailFileName());
				File pdfFile = new File(activity.getFilesDir() + "/" + d.getPdfFileName());

				totalBytes += coverImageFile.length();
				totalBytes += thumbnailFile.length();
				totalBytes += pdfFile.length();
			}
		}


		return totalBytes;
	}

	/**
	 * A null object deletes the file instead and returns delete()'s result, so it is false when no
	 * file existed. fileName must start with "/" because it is appended directly to the directory
	 * path.
	 */
	public static boolean serializeFile(Activity activity, String fileName, Object object) {
		boolean returnValue = false;

		if( object != null ){
			try {
				File f = new File(activity.getFilesDir() + fileName + ".ser");
				// On an exception a partial file may remain.
				try (FileOutputStream fos = new FileOutputStream(f); ObjectOutputStream oos = new ObjectOutputStream(fos)) {
					oos.writeObject(object);
				}
				// Reached only after both streams have closed without an exception, so true means
				// the write finished.
				returnValue = true;
			} catch (Exception e) {
				LogHelper.logEvent("Error on serialize map: " + e.toString());
				returnValue = false;
			}
		} else {
			// A null object removes the stored file
			File f = new File(activity.getFilesDir() + fileName + ".ser");
			returnValue = f.delete();
		}

		return returnValue;
	}

	/**
	 * Reads the stored copy, then finds the saved mandator via PreferencesManager.getMandator and
	 * scans that mandator's suborganizations for the same id; the labeled break leaves both loops
	 * at the first match. With no saved mandator or no match, the deserialized copy is returned.
	 * Any exception, such as a missing file, yields null.
	 */
	public static MandatorSubOrganization getSerializedSuborganization(Activity activity, String fileName){
		MandatorSubOrganization suborganization = null;

		try {
			File f = new File(activity.getFilesDir() + fileName + ".ser");
			MandatorSubOrganization value;
			try (FileInputStream fis = new FileInputStream(f); ObjectInputStream ois = new ObjectInputStream(fis)) {
				value = (MandatorSubOrganization) ois.readObject();
			}
			suborganization = value;

			// Prefer the matching instance from the current mandator's parsed list
			ArrayList<Mandator> mandators = LocalXmlParser.getMandators(activity);
			Mandator mandator = PreferencesManager.getMandator(activity);
			if( mandator!=null ){
				brk: for (Mandator m : mandators) {
					if( m.getId().equals(mandator.getId()) ){
						for (MandatorSubOrganization o : m.getSubOrganizations()) {
							if( o.getId().equals(value.getId()) ){
								suborganization = o;
								break brk;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LogHelper.logEvent("Error on deserialize suborganization: " + e.toString());
			suborganization = null;
		}

		return suborganization;
	}

	/**
	 * Returns the first parsed mandator whose id equals the stored one, or the deserialized copy
	 * when none matches; a missing or unreadable file yields null.
	 */
	public static Mandator getSerializedMandator(Activity activity, String fileName){
		Mandator mandator = null;

		try {
			File f = new File(activity.getFilesDir() + fileName + ".ser");
			Mandator value;
			try (FileInputStream fis = new FileInputStream(f); ObjectInputStream ois = new ObjectInputStream(fis)) {
				value = (Mandator) ois.readObject();
			}
			mandator = value;

			// Prefer the matching instance from the parsed mandator list
			ArrayList<Mandator> mandators = LocalXmlParser.getMandators(activity);
			if( value!=null ){
				for (Mandator m : mandators) {
					if( m.getId().equals(value.getId()) ){
						mandator = m;
						break;
					}
				}
			}
		} catch (Exception e) {
			LogHelper.logEvent("Error on deserialize mandator: " + e.toString());
			mandator = null;
		}

		return mandator;
	}
	
	/**
	 * A missing or corrupt file returns an empty map rather than null, so callers can fill it and
	 * save it.
	 */
	public static HashMap<String, Document> getSerializedDocument(Activity activity, String fileName){
		HashMap<String, Document> map = null;

		try {
			File f = new File(activity.getFilesDir() + fileName + ".ser");
			try (FileInputStream fis = new FileInputStream(f); ObjectInputStream ois = new ObjectInputStream(fis)) {
				map = (HashMap<String, Document>) ois.readObject();
			}
		} catch (Exception e) {
			LogHelper.logEvent("Error on deserialize map: " + e.toString());
			map = new HashMap<String, Document>();
		}

		return map;
	}
	
	/**
	 * Deletes only the thumbnail and cover image, leaving any PDF; delete results are ignored.
	 */
	public static void removeBrochuresImages(Activity activity,Document document){
		if (document != null) {
			File thumbnailFile = new File(activity.getFilesDir() + "/" + document.getThumbnailFileName());
			thumbnailFile.delete();

			File coverImageFile = new File(activity.getFilesDir() + "/" + document.getCoverImageFileName());
			coverImageFile.delete();
		}
	}
	
	/**
	 * Copies in 1024-byte chunks and overwrites out; any exception returns false and may leave out
	 * partly written.
	 */
	public static boolean copyFile(File in, File out) {

		boolean returnValue = false;

		try (InputStream inputStream = new FileInputStream(in); OutputStream outputStream = new FileOutputStream(out)) {
			byte[] buffer = new byte[1024];
			int inputLength;
			while ((inputLength = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, inputLength);
			}
			inputStream.close();
			outputStream.flush();
			outputStream.close();
			returnValue = true;

		} catch (Exception e) {
			LogHelper.logEvent("StorageUtil.class: Error on copy files \n(Input: " + in.getAbsolutePath() + ")"
					+ " \n(Output: " + out.getAbsolutePath() + ")");
		}

		return returnValue;

	}
}
