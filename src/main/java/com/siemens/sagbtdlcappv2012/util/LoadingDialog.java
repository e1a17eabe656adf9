/*
 * An indeterminate progress dialog whose text comes from the label store under
 * "loading_dialog_message"; both constructors set the cancel flag before setupDialog applies it.
 */
package com.siemens.sagbtdlcappv2012.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;

public class LoadingDialog extends ProgressDialog {

	private boolean isCancelable;

	public LoadingDialog(Context context, int theme, boolean isCancelable) {
		super(context, theme);
		this.isCancelable = isCancelable;
		setupDialog();
	}

	public LoadingDialog(Context context, boolean isCancelable) {
		super(context);
		this.isCancelable = isCancelable;
		setupDialog();
	}

	private void setupDialog() {
		setMessage(LabelsDataManager.getInstance().getLabel(
				"loading_dialog_message"));
		setIndeterminate(true);
		// Outside touches never dismiss it; only the back key can, and only when isCancelable is
		// true.
		setCanceledOnTouchOutside(false);
		setCancelable(isCancelable);
	}

}
