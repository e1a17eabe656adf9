package com.siemens.sagbtdlcappv2012.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.siemens.sagbtdlcappv2012.R;

/**
 * Shows simple alert dialogs. The context must be able to show a dialog (an Activity).
 * <p>
 * The type selects the icon: 3 is an information (up to date, saved, ...), any other value an
 * alert (errors, warnings, confirmations). The title may be null. The dialogs cannot be cancelled
 * with Back, so one of their buttons always runs.
 */
public class DialogManager {

	/**
	 * Any other value, including 0 or a negative one, shows the alert icon.
	 */
	public static final int TYPE_INFO = 3;

	/**
	 * One button that only closes the dialog.
	 */
	public static void showAlertDialog(Context context, int type, String title, String message, String buttonText) {
		showAlertDialogWithNeutralCallBack(context, type, title, message, buttonText, null);
	}

	/**
	 * Yes runs onYes; no only closes the dialog.
	 */
	public static void showAlertDialogWithYesCallBack(Context context, int type, String title, String message,
			String positiveButtonText, String negativeButtonText, DialogInterface.OnClickListener onYes) {
		AlertDialog.Builder builder = createBuilder(context, type, title, message);
		builder.setPositiveButton(positiveButtonText, onYes);
		// Every button dismisses the dialog after its listener runs; a null listener only
		// dismisses.
		builder.setNegativeButton(negativeButtonText, null);
		// show() needs a live window, so calling it with an application context or a finished
		// Activity fails.
		builder.create().show();
	}

	/**
	 * One button that runs listener (null only closes the dialog).
	 */
	public static void showAlertDialogWithNeutralCallBack(Context context, int type, String title, String message,
			String buttonText, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = createBuilder(context, type, title, message);
		builder.setNeutralButton(buttonText, listener);
		builder.create().show();
	}

	private static AlertDialog.Builder createBuilder(Context context, int type, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(type == TYPE_INFO ? R.drawable.ic_dialog_info : R.drawable.ic_dialog_alert);
		builder.setTitle(title);
		builder.setMessage(message);
		// Since Back does nothing, the caller must pass a button text; a null or empty text leaves
		// no button, and the dialog cannot be closed.
		builder.setCancelable(false);
		return builder;
	}
}
