package com.siemens.sagbtdlcappv2012;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;

/**
 * Tab-root screens: the back button is hidden, and Back asks for confirmation before finishing
 * instead of navigating.
 */
public abstract class NonStackedActivity extends NavigationActivity {
	
	// Flag to know whether or not it needs to create the dialog on the exit program method
	// Will be needed when the screen is rotated
	private static boolean needsToCreateDialog = false;
	// The exit dialog on screen, dismissed when this instance is destroyed
	private AlertDialog alert;
	
	/**
	 * This is redeclared abstract so every concrete subclass still has to supply content.
	 */
	@Override
	public abstract void setupContent();
	
	@Override
	public void setupTopTab() {
		super.setupTopTab();
		hideBackButtonOnTopTab();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The flag is static, so it survives recreation without using the retained instance. This
		// onCreate runs after setupViews() is called by the base class only if BaseActivity calls
		// it from onCreate.
		super.onCreate(savedInstanceState);
		
		// The activity has been recreated by system changes, but we are still on the same tab and 
		// the exit dialog was previously shown and, in order to keep it on the right new
		// activity, we must create it again since its reference to the previous one would die
		// in the current moment (It doesn't have any use). 
		if(needsToCreateDialog)
			createDialog();
	}
	
	@Override
	public void onBackPressed() {
		// The flag blocks a second dialog when Back is pressed again while one is already open.
		if(!needsToCreateDialog) {
			needsToCreateDialog = true;
			createDialog();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The flag stays set, so a recreated instance shows the dialog again.
		if (alert != null)
			alert.dismiss();
		super.onDestroy();
	}
	
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Retain the boolean value
		return needsToCreateDialog;
	}
	
	private void createDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(LabelsDataManager.getInstance().getLabel("exit_dialog_application_title"));
		builder.setMessage(LabelsDataManager.getInstance().getLabel("exit_dialog_application_text"))
			   .setCancelable(false);

		builder.setPositiveButton(LabelsDataManager.getInstance().getLabel("exit_dialog_application_positive_button"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// The flag is cleared before finishing, so the next tab root created does not
					// reopen the dialog.
					needsToCreateDialog = false;
					// Finish the current activity
					NonStackedActivity.this.finish();
				}
		});

		builder.setNegativeButton(LabelsDataManager.getInstance().getLabel("exit_dialog_application_negative_button"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					needsToCreateDialog = false;
				}
		});

		alert = builder.create();
		alert.show();
	}
}
