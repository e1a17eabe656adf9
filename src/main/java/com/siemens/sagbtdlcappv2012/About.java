/*
 * Builds an informational screen inside the stacked-activity frame. setupTopTab titles the bar
 * from a label and hides the cover, list and more-option controls. setupContent inflates the
 * layout, fills in the version, release date and stored-document size, then passes the view to
 * addContent. The version line joins a localized title with the package versionName, and the date
 * comes from a hard-coded day/month/year string rendered with localized month names. Either lookup
 * yields an empty string on failure instead of throwing, so the screen still renders.
 */
package com.siemens.sagbtdlcappv2012;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.util.LogHelper;
import com.siemens.sagbtdlcappv2012.util.StorageUtil;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;

public class About extends StackedActivity
{

	/*
	 * (non-Javadoc)
	 * @see com.siemens.sagbtdlcappv2012.StackedActivity#setupTopTab()
	 */
	@Override
	public void setupTopTab()
	{
		super.setupTopTab();
		setTopTabTitle(LabelsDataManager.getInstance().getLabel("about_action_bar_title"));
		hideCoverModeOnTopTab();
		hideListModeOnTopTab();
		hideMoreOptionOnTopTab();
	}

	/*
	 * (non-Javadoc)
	 * @see com.siemens.sagbtdlcappv2012.StackedActivity#setupContent()
	 */
	@SuppressLint("InflateParams")
	@Override
	public void setupContent()
	{
		// Records the visit with the tracking helper before the view is built.
		TrackingHelper.trackAction(About.class.getSimpleName(), "Imprint");

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.activity_about, null);
		TextView version = (TextView) view.findViewById(R.id.about_version_text_view);
		TextView date = (TextView) view.findViewById(R.id.about_date);
		TextView storedSize = (TextView) view.findViewById(R.id.about_document_storage);

		// The localized title is written into the view first because the version step below reads
		// it back from the same TextView.
		version.setText(LabelsDataManager.getInstance().getLabel("imprint_about_version_title"));
		TextView documentStorageTitle = (TextView) view.findViewById(R.id.aboutDocumentStorageTitle);
		documentStorageTitle.setText(LabelsDataManager.getInstance().getLabel("about_document_storage_text"));

		// Version
		StringBuffer buffer = new StringBuffer();
		// Rebuilds the text as title, one space, then versionName, so the result reads as "title
		// versionName".
		buffer.append(version.getText().toString());
		buffer.append(" ");
		buffer.append(getReleasedVersion());
		version.setText(buffer.toString());

		// Release Date
		date.setText(getReleasedDate());

		// Stored Size
		storedSize.setText(StorageUtil.getInternalStoredFilesSize(this));

		// The view is only handed to the frame after every field is filled.
		addContent(view);
	}

	/**
	 * Returns the released version from AndroidManifest file.
	 * 
	 * @return String - Version from AndroidManifest file.
	 */
	private String getReleasedVersion()
	{
		String version = "";
		try
		{
			// Flag 0 requests no extra package data, since only versionName is read;
			// NameNotFoundException leaves the empty default.
			version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			LogHelper.logEvent("Error on get android:versionName from manifest file: " + e.toString());
		}
		return version;
	}

	/**
	 * Returns the date formated, that we hard-coded in source code.
	 * 
	 * @return the formatted date
	 */
	private String getReleasedDate()
	{
		String RELEASE_DATE = "23/01/2015";
		String formattedDate = "";
		// Requires exactly three slash-separated parts; any other shape is logged and an empty
		// string is returned.
		String[] splittedDate = RELEASE_DATE.split("/");
		if (splittedDate.length == 3)
		{
			try
			{
				int day = Integer.parseInt(splittedDate[0]);
				int month = Integer.parseInt(splittedDate[1]);
				int year = Integer.parseInt(splittedDate[2]);
				String[] months = LabelsDataManager.getInstance().getMonthsLabels();
				// The month is 1-based, so month 1 picks months[0]; a non-numeric part or a month
				// outside the label array throws, is caught below and leaves the result empty. The
				// output reads as month name, space, day, comma, space, year.
				formattedDate = months[month - 1] + " " + day + ", " + year;
			}
			catch (Exception e)
			{
				LogHelper.logEvent(getClass().getSimpleName() + ": Error on get the release date: " + e.toString());
			}
		}
		else
		{
			LogHelper.logEvent(getClass().getSimpleName() + ": Error on get the released date: ");
		}
		return formattedDate;
	}

	/*
	 * (non-Javadoc)
	 * @see com.siemens.sagbtdlcappv2012.StackedActivity#getContainerBackgroundColor()
	 */
	@Override
	public int getContainerBackgroundColor()
	{
		// Supplies the background color the frame paints behind this content.
		return getResources().getColor(R.color.about_background_color);
	}

	/*
	 * (non-Javadoc)
	 * @see com.siemens.sagbtdlcappv2012.StackedActivity#getOptionsMenuId()
	 */
	@Override
	public int getOptionsMenuId()
	{
		return -1;
	}

	/*
	 * (non-Javadoc)
	 * @see com.siemens.sagbtdlcappv2012.StackedActivity#getOptionsArrayId()
	 */
	@Override
	public String getOptionsArrayId()
	{
		return "";
	}

	/*
	 * (non-Javadoc)
	 * @see com.siemens.sagbtdlcappv2012.StackedActivity#handleOptionsMenuInteraction(android.view.MenuItem)
	 */
	@Override
	public void handleOptionsMenuInteraction(MenuItem clickedItem)
	{

	}

	/*
	 * (non-Javadoc)
	 * @see com.siemens.sagbtdlcappv2012.StackedActivity#handleOptionsMenuInteraction(int)
	 */
	@Override
	public void handleOptionsMenuInteraction(int clickedItemPosition)
	{

	}

	/*
	 * (non-Javadoc)
	 * @see com.siemens.sagbtdlcappv2012.StackedActivity#getParentTab()
	 */
	@Override
	public int getParentTab()
	{
		return IMPRINT_PARENT_TAB_SECONDARY_CHILD;
	}

}
