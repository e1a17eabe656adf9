package com.siemens.sagbtdlcappv2012.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;

import java.util.List;

/**
 * Class to help with PDF related tasks.
 * 
 *
 */
public class PdfUtil {

	public static final String MIME_TYPE_PDF = "application/pdf";

	/**
	 * Check if device has application installed to show/handle PDFs.
	 * 
	 * @param context
	 * 
	 * @return boolean - true if it has
	 */
	public static boolean hasPdfHandler(Context context) {
		PackageManager packageManager = context.getPackageManager();
		Intent testIntent = new Intent(Intent.ACTION_VIEW);
		testIntent.setType(MIME_TYPE_PDF);
		List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent,
				PackageManager.MATCH_DEFAULT_ONLY);
		// MATCH_DEFAULT_ONLY limits the check to activities that accept an implicit view intent,
		// the same kind openPdf starts.
		return list.size() > 0;
	}

	/**
	 * Try to open the PDF file given its path (filename).
	 * 
	 * @param context
	 * @param pdfFilename
	 */
	public static void openPdf(Context context, String pdfFilename) {

		// Make sure there is an application installed to handle PDF files
		// in order to avoid an ActivityNotFoundException
		if (hasPdfHandler(context)) {

			// Show the PDF file
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The filename is appended raw to the provider URI, so it must already be URI-safe and
			// must not start with a slash.
			Uri uri = Uri.parse(PdfProvider.CONTENT_URI + pdfFilename);
			intent.setDataAndType(uri, MIME_TYPE_PDF);
			context.startActivity(intent);
		}
		else {
			
			String title = LabelsDataManager.getInstance().getLabel("no_pdf_app_installed_title");
			String message = LabelsDataManager.getInstance().getLabel("no_pdf_app_installed_message");
			String neutralButtonMessage = LabelsDataManager.getInstance().getLabel("no_pdf_app_installed_button_message");
			
			// Zero is passed as the dialog's second argument; the labels give title, message and
			// the single neutral button.
			DialogManager.showAlertDialog(context, 0, title, message, neutralButtonMessage);
		}
	}

}
