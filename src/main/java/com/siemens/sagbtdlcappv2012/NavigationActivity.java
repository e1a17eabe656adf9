package com.siemens.sagbtdlcappv2012;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.siemens.sagbtdlcappv2012.custom_views.SiemensSlabBold;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.util.Configuration;
import com.siemens.sagbtdlcappv2012.util.StackActivityManager;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;

/**
 * Base for every screen that shows the shared top and bottom bars. Subclasses supply their tab id,
 * their options menu and their content. setupViews() fills the bars around that content.
 */
public abstract class NavigationActivity extends BaseActivity implements View.OnLongClickListener, View.OnClickListener{
	
	// Static constants to identify the parent activity tabs always on the lowest level 
	public static final int SEARCH_PARENT_TAB_MAIN_CHILD = 0;
	/**
	 * Each bottom tab uses a pair of ids. MAIN_CHILD is the tab's root screen and SECONDARY_CHILD
	 * is a screen deeper in that tab. Both ids highlight the same icon, but only MAIN_CHILD stops
	 * onClick from relaunching the tab.
	 */
	public static final int SEARCH_PARENT_TAB_SECONDARY_CHILD = 1;
	
	public static final int DOCUMENTS_PARENT_TAB_MAIN_CHILD = 2;
	public static final int DOCUMENTS_PARENT_TAB_SECONDARY_CHILD = 3;
	
	public static final int FAVORITES_PARENT_TAB_MAIN_CHILD = 4;
	public static final int FAVORITES_PARENT_TAB_SECONDARY_CHILD = 5;
	
	public static final int IMPRINT_PARENT_TAB_MAIN_CHILD = 6;
	public static final int IMPRINT_PARENT_TAB_SECONDARY_CHILD = 7;
	
	public static final int SETTINGS_PARENT_TAB_MAIN_CHILD = 8;
	public static final int SETTINGS_PARENT_TAB_SECONDARY_CHILD = 9;
	
	// Used by activities that belong to no tab
	public static final int NO_PARENT_TAB = 10;
	
	
	// Key to know whether or not the finish screen on the quick setup has to be animated
	public static final String NEEDS_TO_ANIMATE_FINISH_SCREEN_KEY = "needs_to_animate_finish_screen";

	// Top tab elements
	private LinearLayout mTopTabCoverModeLayout;
	private LinearLayout mTopTabListModeLayout;
	private LinearLayout mTopTabMoreOptionsLayout;
	protected ImageView mCoverModeImage;
	protected ImageView mListModeImage;
	private ImageView mOptions;
	private SiemensSlabBold mTitle;
	private ImageView mBackButton;
	protected View mLineSeparator;
	
	// Main content to be inflated on each subactivity
	private LinearLayout mContentContainer;
	
	// Bottom tab elements
	protected LinearLayout mSearchLayout; 
	protected LinearLayout mDocumentsLayout;
	protected LinearLayout mFavoritesLayout;
	protected LinearLayout mImprintLayout;
	protected LinearLayout mSettingsLayout;
	
	protected ImageView mSearch; 
	protected ImageView mDocuments;
	protected ImageView mFavorites;
	protected ImageView mImprint;
	protected ImageView mSettings;
	
	// Predefined constant that each subclass has to implement
	public abstract int getParentTab();
	
	// Array and menu resources ids sent by each subactivity
	public abstract String getOptionsArrayId();
	/**
	 * The two options sources must list items in the same order. On API < 11 the dialog reports a
	 * position index from the label array named by getOptionsArrayId(). On API >= 11 the popup
	 * reports a MenuItem from the menu named by getOptionsMenuId().
	 */
	public abstract int getOptionsMenuId();
	
	// Method to be implemented by each subclass and handles the interactions with the options items
	public abstract void handleOptionsMenuInteraction(int which);
	public abstract void handleOptionsMenuInteraction(MenuItem item);
	
	// Method that each subactivity has to implement to set the contents on the view
	public abstract void setupContent();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TrackingHelper.configureAppMeasurement(this);
		// Below API 11 the task-clearing intent flags are unavailable. Those activities are
		// recorded by hand so onClick can clear them after switching tabs.
		if(Build.VERSION.SDK_INT < Configuration.NEW_ANDROID_VERSION)
			StackActivityManager.getInstance().addOnStack(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TrackingHelper.startActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TrackingHelper.stopActivity();
	}
	
	@Override
	public void setupViews() {
		// The base setup runs before setContentView, so it must not depend on any of the views
		// looked up below.
		super.setupViews();
		// Check whether or not the finish screen on the quick setup has to be animated
		if(needsToAnimateQuickSetupFinishScreen())
			setContentView(R.layout.activity_navigation_animation);
		else
			setContentView(R.layout.activity_navigation);
		 
		// Only the animated layout is expected to have the finish message view. Without it,
		// findViewById returns null and the resulting exception is swallowed, so the standard
		// layout works too.
		try {
			TextView finishMessage = (TextView) findViewById(R.id.afinishMessage);
			finishMessage.setText(LabelsDataManager.getInstance().getLabel("quick_setup_finish_message"));
		} catch (Exception e) {
		}
		
		// Get references to the top tab elements
		mTopTabCoverModeLayout = (LinearLayout) findViewById(R.id.top_tab_navigation_cover_mode_layout);
		mTopTabListModeLayout = (LinearLayout) findViewById(R.id.top_tab_navigation_list_mode_layout);
		mTopTabMoreOptionsLayout = (LinearLayout) findViewById(R.id.top_tab_navigation_more_layout);
		mCoverModeImage = (ImageView) findViewById(R.id.top_tab_navigation_cover_mode_button);
		mListModeImage = (ImageView) findViewById(R.id.top_tab_navigation_list_mode_button);
		mLineSeparator = findViewById(R.id.top_tab_navigation_line_separator);
		mOptions = (ImageView) findViewById(R.id.top_tab_navigation_more_button);
		mTitle = (SiemensSlabBold) findViewById(R.id.top_tab_navigation_title);
		mBackButton = (ImageView) findViewById(R.id.top_tab_navigation_back_button);

		// Get references to the layout container that holds the subactivity content
		mContentContainer = (LinearLayout) findViewById(R.id.navigation_content_container);
		// This runs before setupContent(), so the color comes from the subclass override and not
		// from the content views.
		mContentContainer.setBackgroundColor(getContainerBackgroundColor());
		
		// Setup top and bottom tabs content
		setupTopTab();
		// The order matters. setupTopTab() must run before setupContent() so that subclasses can
		// hide or retitle top-bar items while setting up content. setupBottomTab() comes last and
		// highlights the icon from getParentTab().
		setupContent();
		setupBottomTab();
	}
	
	
	/**
	 * Default content background. Subclasses override this to change it.
	 */
	public int getContainerBackgroundColor() {
		return getResources().getColor(R.color.white_background_color);
	}


	// Method in charge of setting the content on the bottom tab 
	protected void setupBottomTab() {
		// Reference to the layouts that contain the two buttons on each item (the icon and the text)
		mSearchLayout = (LinearLayout) findViewById(R.id.bottom_tab_navigation_search_layout);
		mDocumentsLayout = (LinearLayout) findViewById(R.id.bottom_tab_navigation_documents_layout);
		mFavoritesLayout = (LinearLayout) findViewById(R.id.bottom_tab_navigation_favorites_layout);
		mImprintLayout = (LinearLayout) findViewById(R.id.bottom_tab_navigation_imprint_layout);
		mSettingsLayout = (LinearLayout) findViewById(R.id.bottom_tab_navigation_settings_layout);

		// Reference to the items (the icons)
		mSearch = (ImageView) findViewById(R.id.bottom_tab_navigation_search);
		mDocuments = (ImageView) findViewById(R.id.bottom_tab_navigation_documents);
		mFavorites = (ImageView) findViewById(R.id.bottom_tab_navigation_favorites);
		mImprint = (ImageView) findViewById(R.id.bottom_tab_navigation_imprint);
		mSettings = (ImageView) findViewById(R.id.bottom_tab_navigation_settings);

		// Set the listeners for the layouts
		mSearchLayout.setOnLongClickListener(this);
		mSearchLayout.setOnClickListener(this);
		mDocumentsLayout.setOnLongClickListener(this);
		mDocumentsLayout.setOnClickListener(this);
		mFavoritesLayout.setOnLongClickListener(this);
		mFavoritesLayout.setOnClickListener(this);
		mImprintLayout.setOnLongClickListener(this);
		mImprintLayout.setOnClickListener(this);			
		mSettingsLayout.setOnLongClickListener(this);
		mSettingsLayout.setOnClickListener(this);

		// Set the icons selected depending on the current tab displayed
		switch (getParentTab()) {
		// If an activity from the search tab is currently displayed...
		case SEARCH_PARENT_TAB_MAIN_CHILD:
		// NO_PARENT_TAB matches no case, so no bottom icon is shown as selected.
		case SEARCH_PARENT_TAB_SECONDARY_CHILD:
			mSearch.setImageResource(R.drawable.ic_bottom_bar_search_selected);
			break;
		case DOCUMENTS_PARENT_TAB_MAIN_CHILD:
		case DOCUMENTS_PARENT_TAB_SECONDARY_CHILD:
			mDocuments.setImageResource(R.drawable.ic_bottom_bar_documents_selected);
			break;
		case FAVORITES_PARENT_TAB_MAIN_CHILD:
		case FAVORITES_PARENT_TAB_SECONDARY_CHILD:
			mFavorites.setImageResource(R.drawable.ic_bottom_bar_favorites_selected);
			break;
		case IMPRINT_PARENT_TAB_MAIN_CHILD:
		case IMPRINT_PARENT_TAB_SECONDARY_CHILD:
			mImprint.setImageResource(R.drawable.ic_bottom_bar_imprint_selected);
			break;
		case SETTINGS_PARENT_TAB_MAIN_CHILD:
		case SETTINGS_PARENT_TAB_SECONDARY_CHILD:
			mSettings.setImageResource(R.drawable.ic_bottom_bar_settings_selected);
			break;
		}
		
	}
	
	// Method in charge of setting the contents on the top tab
	@SuppressLint("NewApi")
	public void setupTopTab() {
		// Set listeners for each tab (altough not all of them may be needed for each subactivity)
		mBackButton.setOnClickListener(this);
		// Listeners are set even on items a subclass later hides. Hidden views get no clicks, so
		// this is harmless.
		mOptions.setOnClickListener(this);
		mOptions.setOnLongClickListener(this);
		mCoverModeImage.setOnClickListener(this);
		mCoverModeImage.setOnLongClickListener(this);
		mListModeImage.setOnClickListener(this);
		mListModeImage.setOnLongClickListener(this);
	}
	
	/* Methods in charge of the functionality of the respective buttons on the subactivities. 
	 * They will be overriden on each subclass. */
	public void onCoverModeButtonClicked(ImageView coverModeImage, ImageView listModeImage) {
		// Implemented on the subclass
	}
	public void onListModeButtonClicked(ImageView coverModeImage, ImageView listModeImage) {
		// Implemented on the subclass
	}

	
	
	/* Methods in charge of displaying a dialog or a dropdown (depending on android
	 * version) when clicking on the more option tab */
	@SuppressLint("NewApi")
	public void setupTopTabOptionsToNewVersions(View anchorView) {
		// PopupMenu needs API 11. This method is only called on API >= 11, which is why NewApi is
		// suppressed.
		PopupMenu popup = new PopupMenu(this, anchorView);
	    MenuInflater inflater = popup.getMenuInflater();
	    inflater.inflate(getOptionsMenuId(), popup.getMenu());
	    
	    // The titles in the menu resource are replaced with labels from LabelsDataManager. Ids not
	    // listed here keep the title from the resource.
	    int nItems = popup.getMenu().size();
	    for(int i = 0 ; i < nItems ; i++){
	    	MenuItem item = popup.getMenu().getItem(i);
	    	
	    	switch (item.getItemId()) {
				 case R.id.documents_options_check_updates:
					 item.setTitle(LabelsDataManager.getInstance().getLabel("documents_top_bar_option_check_updates"));
					 break;
				 case R.id.documents_options_set_as_favorites:
					 item.setTitle(LabelsDataManager.getInstance().getLabel("documents_top_bar_option_set_document_as_favorites"));
					 break;
				 case R.id.documents_options_delete_document:
					 item.setTitle(LabelsDataManager.getInstance().getLabel("documents_top_bar_option_delete_document"));
					 break;
				 case R.id.document_cover_options_send_by_email:
					 item.setTitle(LabelsDataManager.getInstance().getLabel("document_cover_top_bar_option_send_by_email"));
					 break;
				 case R.id.document_cover_options_add_to_favorites:
					 // The add-to-favorites item reuses the documents label, so both menus show
					 // the same text.
					 item.setTitle(LabelsDataManager.getInstance().getLabel("documents_top_bar_option_set_document_as_favorites"));
					 break;
				 case R.id.document_cover_options_store_on_ebooks:
					 item.setTitle(LabelsDataManager.getInstance().getLabel("document_cover_top_bar_option_add_to_documents"));
					 break;
				 case R.id.favorites_options_check_updates:
					 item.setTitle(LabelsDataManager.getInstance().getLabel("favorites_top_bar_option_check_updates"));
					 break;
				 case R.id.favorites_options_remove_from:
					 item.setTitle(LabelsDataManager.getInstance().getLabel("favorites_top_bar_option_remove_from_favorites"));
					 break;
				 case R.id.search_document_option_sort:
					 item.setTitle(LabelsDataManager.getInstance().getLabel("search_detail_top_bar_option_sort_results"));
					 break;
				 case R.id.search_document_option_filter_language:
					 item.setTitle(LabelsDataManager.getInstance().getLabel("search_detail_top_bar_option_filter_language"));					     
					 break;
				 case R.id.keyword_search_filter_language:
					 // Both language-filter items share one label.
					 item.setTitle(LabelsDataManager.getInstance().getLabel("search_detail_top_bar_option_filter_language"));					     
					 break;
			}
	    }
	    
	    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
            	// Every way the popup can close resets the pressed background set in onClick,
            	// whether by item click or dismissal.
            	resetTopOptionsBackground();
                handleOptionsMenuInteraction(item);
                return true;
            }
        });

        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            public void onDismiss(PopupMenu menu) {
                resetTopOptionsBackground();
            }
        });
        
	    popup.show();
	}
    
	// Method to set up the list of choices when clicking on the more option item and SDK API version is below 11
	public void setupTopTabOptionsToOldVersions(View view) {
		// Set up the list of options
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// No title is set, so the dialog shows only the option list.
		builder.setTitle(null);
		// "which" is the position in the label array. handleOptionsMenuInteraction(int) must map
		// positions in that array's order.
		builder.setItems(LabelsDataManager.getInstance().getArray(getOptionsArrayId()), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				resetTopOptionsBackground();
				handleOptionsMenuInteraction(which);
			}
		});
		// Back or an outside tap cancels the dialog. The pressed background must be reset here
		// too, or it would stay stuck.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				resetTopOptionsBackground();
			}
		});
		// The return value of create() is discarded. show() builds and displays its own dialog.
		builder.create();
		builder.show();
	}
	
	
	// Method in charge of returning the options tab background image to its normal status
	protected void resetTopOptionsBackground() {
		mOptions.setBackgroundResource(R.drawable.top_navigation_more_button);
	}
	
	// Method in charge of returning the options tab background image to its pressed status
	protected void setTopOptionsBackgroundPressed() {
		mOptions.setBackgroundResource(R.drawable.ic_action_bar_more_pressed);
	}
	
	
	// Method overriden by subclasses that need to set up a popup menu
	public void setupPopUpMenu() {
	}
	
	// Overridden by activities whose quick setup finish screen has to be animated
	public boolean needsToAnimateQuickSetupFinishScreen() {
		return false;
	}
	
	
	public void setTopTabTitle(String title) {
		mTitle.setText(title);
	}
	
	public void hideBackButtonOnTopTab() {
		mBackButton.setVisibility(View.GONE);
	}
	
	public void showBackButtonOnTopTab() {
		mBackButton.setVisibility(View.VISIBLE);
	}
	
	public void hideMoreOptionOnTopTab() {
		mTopTabMoreOptionsLayout.setVisibility(View.GONE);
		// The separator is hidden whenever any of the top items is hidden. The show methods do not
		// restore it.
		mLineSeparator.setVisibility(View.GONE);
	}
	
	public void showMoreOptionOnTopTab() {
		mTopTabMoreOptionsLayout.setVisibility(View.VISIBLE);
	}
	
	public void hideCoverModeOnTopTab() {
		mTopTabCoverModeLayout.setVisibility(View.GONE);
		mLineSeparator.setVisibility(View.GONE);
	}
	
	public void hideListModeOnTopTab() {
		mTopTabListModeLayout.setVisibility(View.GONE);
		mLineSeparator.setVisibility(View.GONE);
	}
	
	public void addContent(View inflaterView) {
		mContentContainer.addView(inflaterView);
	}
	
	@Override
	public boolean onLongClick(View v) {
		switch(v.getId()) {
		case R.id.bottom_tab_navigation_search_layout:
			showBottomItemInformation(LabelsDataManager.getInstance().getLabel("bottom_tab_navigation_search_content_description"));
			break;
		case R.id.bottom_tab_navigation_documents_layout:
			showBottomItemInformation(LabelsDataManager.getInstance().getLabel("bottom_tab_navigation_documents_content_description"));
			break;
		case R.id.bottom_tab_navigation_favorites_layout:
			showBottomItemInformation(LabelsDataManager.getInstance().getLabel("bottom_tab_navigation_favorites_content_description"));
			break;
		case R.id.bottom_tab_navigation_imprint_layout:
			showBottomItemInformation(LabelsDataManager.getInstance().getLabel("bottom_tab_navigation_information_content_description"));
			break;
		case R.id.bottom_tab_navigation_settings_layout:
			// The key's spelling must match the label entry exactly.
			showBottomItemInformation(LabelsDataManager.getInstance().getLabel("bottom_tab_navigation_settions_content_description"));
			break;
		case R.id.top_tab_navigation_cover_mode_button:
			showBottomItemInformation(LabelsDataManager.getInstance().getLabel("action_bar_cover_visualization_content_description"));
			break;
		case R.id.top_tab_navigation_list_mode_button:
			showBottomItemInformation(LabelsDataManager.getInstance().getLabel("action_bar_list_visualization_content_description"));
			break;
		case R.id.top_tab_navigation_more_button:
			showBottomItemInformation(LabelsDataManager.getInstance().getLabel("action_bar_options_content_description"));
			break;
		}
		
		// Returning true marks every long click as consumed, including ids not handled here. This
		// stops a click from also firing after the long press.
		return true;
	}


	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		// We'll change the respective intent if the tab that we are currently in is different
		// from the one that has been selected
		Intent intent = null;
		
		switch(v.getId()) {			
		case R.id.bottom_tab_navigation_search_layout:
			// We'll check if we are in the search tree so we can just avoid remaking the intent
			if(getParentTab() != SEARCH_PARENT_TAB_MAIN_CHILD) 
				intent = new Intent(this, Search.class);
			break;
		case R.id.bottom_tab_navigation_documents_layout:
			// We'll check if we are in the documents tree so we can just avoid remaking the intent
			if(getParentTab() != DOCUMENTS_PARENT_TAB_MAIN_CHILD)
				intent = new Intent(this, Documents.class);
			break;
		case R.id.bottom_tab_navigation_favorites_layout:
			// We'll check if we are in the favorites tree so we can just avoid remaking the intent
			if(getParentTab() != FAVORITES_PARENT_TAB_MAIN_CHILD)
				intent = new Intent(this, Favorites.class);
			break;
		case R.id.bottom_tab_navigation_imprint_layout:
			// We'll check if we are in the imprint tree so we can just avoid remaking the intent
			if(getParentTab() != IMPRINT_PARENT_TAB_MAIN_CHILD)
				intent = new Intent(this, Imprint.class);
			break;
		case R.id.bottom_tab_navigation_settings_layout:
			// We'll check if we are in the settings tree so we can just avoid remaking the intent
			if(getParentTab() != SETTINGS_PARENT_TAB_MAIN_CHILD)
				intent = new Intent(this, Settings.class);
			break;	
		case R.id.top_tab_navigation_back_button:
			this.onBackPressed();
			break;
		case R.id.top_tab_navigation_cover_mode_button:
			onCoverModeButtonClicked(mCoverModeImage, mListModeImage);
			break;
		case R.id.top_tab_navigation_list_mode_button:
			onListModeButtonClicked(mCoverModeImage, mListModeImage);
			break;
		case R.id.top_tab_navigation_more_button:
			// The pressed background stays until the dialog or popup resets it on selection,
			// cancel or dismiss.
			setTopOptionsBackgroundPressed();
			if(Build.VERSION.SDK_INT < Configuration.NEW_ANDROID_VERSION)
				setupTopTabOptionsToOldVersions(mOptions);
			else
				setupTopTabOptionsToNewVersions(mOptions);
			break;
		}
		
		// If we have a new activity we must set the intent flags so it starts on a clean task
		if(intent != null) {
			// These flags only work for SDK API 11 or greater
			if(Build.VERSION.SDK_INT >= Configuration.NEW_ANDROID_VERSION) {
				// Remove any activities stacked above the target one
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Start it on a new task, clearing the previous one
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}
			
			// On API >= 11, NEW_TASK together with CLEAR_TASK replaces the whole task with the
			// target, so the previous screens are finished by the system.
			startActivity(intent);
			// After we have changed to the new activity, we can finally safely clear all the stack
			if(Build.VERSION.SDK_INT < Configuration.NEW_ANDROID_VERSION) {
				Runnable r = new Runnable() {
					public void run() {
						StackActivityManager.getInstance().clearStack();
					}
				};
				// The recorded stack is cleared 600 ms later, after the new activity has started,
				// so the task is never left empty while switching. The new activity's own onCreate
				// registration happens inside that window. Whether clearStack() also removes the
				// new activity depends on StackActivityManager.
				new Handler().postDelayed(r, 600);
			}
		}
	}
	
	// Method that shows the bottom items descriptions 
	private void showBottomItemInformation(String description) {
		Toast.makeText(this, description, Toast.LENGTH_SHORT).show();
	}
	
}
