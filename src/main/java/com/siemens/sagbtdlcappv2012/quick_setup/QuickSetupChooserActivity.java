package com.siemens.sagbtdlcappv2012.quick_setup;

import android.os.Handler;
import android.view.View;

import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.custom_views.CustomDialog;

import java.util.ArrayList;

/**
 * 
 * A base class that is used to manage the Quick Setup Activities that have a
 * similar layout
 * 
 */
public abstract class QuickSetupChooserActivity extends QuickSetupBaseActivity
{

	protected Handler handler;

	/**
	 * The position selected by the user
	 */
	public int currentPosition = -1;

	public abstract void setupViews();

	public abstract void restorePositionBySavedData();

	/**
	 * Needs showOptions and showOptionsLayout bound first, so setupViews must assign them before
	 * calling this.
	 */
	public void setupShowMore()
	{
		showOptions.setText(getShowOptionsText());
		handler = new Handler();

		showOptionsLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				int selectedPosition = QuickSetupChooserActivity.this.currentPosition;

				CustomDialog c = new CustomDialog(QuickSetupChooserActivity.this, 
						R.style.FullHeightDialog, getOptions(), selectedPosition, true,
						new CustomDialog.OnChooseItem()
						{

							@Override
							public void onChooseItem(int position)
							{
								// Order matters: store the index, persist it, refresh the label,
								// run the subclass hook, then rebind the dialog with the new
								// selection.
								QuickSetupChooserActivity.this.currentPosition = position;
								QuickSetupChooserActivity.this.savePreference(false,
										QuickSetupChooserActivity.this.currentPosition);
								QuickSetupChooserActivity.this.updateSelected(QuickSetupChooserActivity.this.currentPosition);
								QuickSetupChooserActivity.this.handleItemChosen(QuickSetupChooserActivity.this.currentPosition);
								QuickSetupChooserActivity.this.setupShowMore();
							}

						});

				c.setTitle(getDialogTitle());

				c.show();
			}
		});
	}
	
	public abstract String getDialogTitle();
	
	public abstract String getShowOptionsText();
	
	public abstract void handleItemChosen(int position);

	public abstract ArrayList<String> getOptions();
	
	protected void updateSelected(int position)
	{
		if (getOptions().size() > 0)
		{
			// Position must be within the list; a non-empty list with an out-of-range position
			// throws.
			selectedTitle.setText(getOptions().get(position));
		}
		else
		{
			selectedTitle.setText("");
		}
	}

/**
     * Save the preference we have chosen.
     * @param toReset - Specify if we have to reset saved data
     * @param selectedPosition - The position the user has selected
     */
    public abstract void savePreference(boolean toReset, int selectedPosition);
    
    public void refreshView()
    {
    	// Rebuilds the screen from scratch by calling setupViews again.
    	setupViews();
    }

}
