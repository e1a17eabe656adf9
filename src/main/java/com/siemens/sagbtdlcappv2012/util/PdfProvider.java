package com.siemens.sagbtdlcappv2012.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets a PDF viewer read a PDF from the app's private files directory:
 * CONTENT_URI + file name serves getFilesDir()/file name, read-only. Only a plain file name is
 * served, nothing outside that directory.
 */
public class PdfProvider extends ContentProvider {

	/**
	 * Ends with a slash, so a bare file name can be appended.
	 */
	public static final String CONTENT_URI = "content://com.siemens.sagbtdlcappv2012.util.PdfProvider/";

	@Override
	public boolean onCreate() {
		// Nothing to set up; the file is resolved on each call.
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Any mode other than exactly "r" is refused, including "rw" and "w".
		if (!"r".equals(mode)) {
			throw new FileNotFoundException("Read-only: " + uri);
		}
		// The decoded segment; an encoded '/' or a "." / ".." segment would leave the directory.
		String name = uri.getLastPathSegment();
		if (name == null || name.contains("/") || name.equals(".") || name.equals("..")) {
			throw new FileNotFoundException("No file name: " + uri);
		}
		File file = new File(getContext().getFilesDir(), name);
		// Throws FileNotFoundException when the file is missing, and the viewer sees that as a
		// failed open.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		// Every URI reports the PDF type, whatever its file name.
		return PdfUtil.MIME_TYPE_PDF;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// There is no table behind this provider; no URI yields a cursor.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("Read-only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Read-only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Read-only");
	}
}
