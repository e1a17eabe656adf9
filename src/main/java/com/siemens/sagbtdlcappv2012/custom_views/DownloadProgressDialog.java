/*
 * Shows a horizontal progress bar for a download, and the back key cannot dismiss it. The only way
 * for the user to leave is a cancel button that asks for confirmation. Confirming calls the
 * optional listener. Declining shows the progress dialog again, unless setDownloadEnded was called
 * in the meantime.
 */
package com.siemens.sagbtdlcappv2012.custom_views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;

public class DownloadProgressDialog extends ProgressDialog
{
	public interface OnCancelDownload
	{
		public void onCancelDownload();
	}

	private OnCancelDownload onCancelDownloadListener = null;
	private boolean downloadEnded = false;

	public DownloadProgressDialog(Context context, OnCancelDownload onCancelDownloadListener, long filesSize)
	{
		super(context);

		this.onCancelDownloadListener = onCancelDownloadListener;

		this.setMessage(LabelsDataManager.getInstance().getLabel("document_integration_download_progress_dialog_title"));
		this.setIndeterminate(false);
		this.setCancelable(false);
		// The long size is narrowed to an int, so it must stay within Integer.MAX_VALUE, and
		// progress must be reported in the same units.
		this.setMax((int)filesSize);
		this.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		
		this.setButton(ProgressDialog.BUTTON_NEGATIVE, LabelsDataManager.getInstance().getLabel("document_integration_download_progress_dialog_cancel"), new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// A button click on the dialog also dismisses it, so the progress bar stays hidden
				// while the confirmation is open.
				showCancelDialog(DownloadProgressDialog.this);
			}
		});
	}
	
	public void setDownloadEnded()
	{
		downloadEnded = true;
	}

	private void showCancelDialog(final DownloadProgressDialog pDialog)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());

		builder.setTitle(LabelsDataManager.getInstance().getLabel("document_integration_download_cancel_dialog_title"));
		builder.setIcon(0);
		builder.setMessage(LabelsDataManager.getInstance().getLabel("document_integration_download_cancel_dialog_message"));
		// The user must pick one of the two buttons to close the confirmation.
		builder.setCancelable(false);

		builder.setPositiveButton(LabelsDataManager.getInstance().getLabel("document_integration_download_cancel_dialog_positive"), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface positiveDialogInterface, int which)
			{
				if(onCancelDownloadListener != null)
				{
					onCancelDownloadListener.onCancelDownload();
				}
			}
		});

		builder.setNegativeButton(LabelsDataManager.getInstance().getLabel("document_integration_download_cancel_dialog_negative"), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface negativeDialogInterface, int which)
			{
				negativeDialogInterface.dismiss();
				// Prevents a download that finished while the question was open from bringing back
				// its progress dialog.
				if(!downloadEnded)
				{
					pDialog.show();
				}
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
}
