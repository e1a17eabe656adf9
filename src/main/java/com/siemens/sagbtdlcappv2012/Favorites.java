/*
 * Shows the favorite documents stored in preferences as a title-sorted list, and lets the user
 * switch into an edit mode where entries can be checked and removed. getData rebuilds the shared
 * data list from the favorites map, and each time it does so the new list must be passed to the
 * adapter with setData. Edit mode is switched on and off only by setEditableNonEditableMode. That
 * method is called from both options-menu handlers, from the back key and after the last favorite
 * is removed. A separate action sends all stored favorites to CheckForUpdates when the device is
 * online.
 */
package com.siemens.sagbtdlcappv2012;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.siemens.sagbtdlcappv2012.adapters.FavoritesAdapter;
import com.siemens.sagbtdlcappv2012.adapters.VerticalAnimation;
import com.siemens.sagbtdlcappv2012.custom_views.SiemensSansBold;
import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.util.CheckForUpdates;
import com.siemens.sagbtdlcappv2012.util.DialogManager;
import com.siemens.sagbtdlcappv2012.util.InternetConnection;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.util.SortList;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class Favorites extends NonStackedActivity implements View.OnClickListener{
    public static final int ANIMATION_DURATION = 400;

    private ListView list;
    private FavoritesAdapter listAdapter;
    private LinearLayout removeFromFavoritesLayout;
    private Button  removeFromFavoritesButton;
    /**
     * Drives how the back key behaves and which mode the adapter is told to show; it is flipped
     * only in setEditableNonEditableMode.
     */
    private boolean isOnEditableMode = false;
    /**
     * Replaced by a new list on every getData call, so the adapter keeps the old list until
     * setData is called with this one.
     */
    private ArrayList<Document> data;
    private SiemensSansBold  nDocumentsTextView ;

    @Override
    public void setupTopTab() {
        super.setupTopTab();
        setTopTabTitle(LabelsDataManager.getInstance().getLabel("favorites_action_bar_title"));
        hideCoverModeOnTopTab();
        hideListModeOnTopTab();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingHelper.trackAction("Favorites", "Favorites");
    }

    @Override
    public void setupContent() {
        View view = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.activity_favorites, null);
        list=(ListView) view.findViewById(R.id.favorites_list_view);
        removeFromFavoritesLayout = (LinearLayout) view.findViewById(R.id.favorites_remove_from_favorites_layout);
        removeFromFavoritesButton = (Button) view.findViewById(R.id.favorites_remove_from_favorites_button);
        removeFromFavoritesButton.setText(LabelsDataManager.getInstance().getLabel("favorites_remove_text_button"));
        removeFromFavoritesLayout.setVisibility(View.GONE);

        nDocumentsTextView = (SiemensSansBold) view.findViewById(R.id.number_of_documents_text_view);
        nDocumentsTextView.setText(LabelsDataManager.getInstance().getLabel("number_of_documents_text_plural"));

        // Must run before the count label is updated and before the adapter is built, because both
        // read data, which is null until this call.
        getData();


        updateNumberOfDocumentsTextView();


        removeFromFavoritesButton.setOnClickListener(this);
        listAdapter = new FavoritesAdapter(this, data);
        list.setAdapter(listAdapter);
        addContent(view);
        // With no favorites there is nothing to remove, so the more-options button is hidden from
        // the start.
        if (data.size() == 0) hideMoreOptionOnTopTab();

    }
    /**
     * Copies every value of the stored favorites map into a fresh list and sorts it by title, so
     * the display order never depends on map iteration order; an empty map gives an empty list.
     */
    private void getData(){
        HashMap<String, Document> favorites = PreferencesManager.getFavoritesMap(this);
        Set<String> keys = favorites.keySet();
        data = new ArrayList<Document>();
        for (String key: keys){
            data.add(favorites.get(key));
        }
        SortList.sortDocumentByTitle(data);

    }


    private void updateNumberOfDocumentsTextView(){
        String nDocumentsString = LabelsDataManager.getInstance().getLabel("number_of_documents_text_plural");
        // Only a count of exactly one uses the singular label; 0 or 5 favorites use the plural
        // one, and "%s" becomes the bare count, for example "5".
        if (data.size() == 1){
            nDocumentsString = LabelsDataManager.getInstance().getLabel("number_of_documents_text_singular");
        }
        nDocumentsTextView.setText(nDocumentsString.replace("%s",""+data.size()));
    }

    @Override
    public int getParentTab() {
        return FAVORITES_PARENT_TAB_MAIN_CHILD;
    }

    /**
     * Flips the flag first and then picks the view from its new value, so two calls in a row
     * return to the starting mode.
     */
    private void setEditableNonEditableMode(){
        isOnEditableMode = !isOnEditableMode;
        if (isOnEditableMode){
            showViewOnEditableMode();
        }else{
            showViewOnDefaultMode();
        }
    }

    private void showViewOnEditableMode(){
        // The adapter animates its item views only during this refresh; the delayed runnable turns
        // that off so later scrolling does not animate.
        listAdapter.setGetItemWithAnimation(true);
        listAdapter.setOnEditableMode( isOnEditableMode);
        listAdapter.notifyDataSetChanged();
        Runnable r = new Runnable() {
            public void run() {
                listAdapter.setGetItemWithAnimation(false);

                LinearLayout.LayoutParams mViewLayoutParams = (LinearLayout.LayoutParams) removeFromFavoritesLayout.getLayoutParams();
                // LayoutParams margins are in pixels; the bar gets a -88 bottom margin and is
                // re-laid out before the animation is started on it.
                mViewLayoutParams.bottomMargin = -88;
                removeFromFavoritesLayout.setLayoutParams(mViewLayoutParams);
                removeFromFavoritesLayout.requestLayout();
                VerticalAnimation anim = new VerticalAnimation(removeFromFavoritesLayout, 200);
                removeFromFavoritesLayout.startAnimation(anim);
            }
        };
        // A Handler created here posts to the current thread's looper, so the runnable runs about
        // 450 ms later on the UI thread, after the list refresh has been drawn.
        new Handler().postDelayed(r, 450);
    }

    /**
     * Unlike the editable path, this leaves the bar's margin unchanged before starting the
     * animation on it.
     */
    private void showViewOnDefaultMode(){
        listAdapter.setGetItemWithAnimation(true);
        listAdapter.setOnEditableMode( isOnEditableMode);
        listAdapter.notifyDataSetChanged();
        Runnable r = new Runnable() {
            public void run() {
                listAdapter.setGetItemWithAnimation(false);

                VerticalAnimation anim = new VerticalAnimation(removeFromFavoritesLayout, 200);
                removeFromFavoritesLayout.startAnimation(anim);
            }
        };
        new Handler().postDelayed(r, 450);
    }
    @Override
    public void onClick(View vi) {
        super.onClick(vi);
        switch (vi.getId()) {
        case R.id.favorites_remove_from_favorites_button:
            removeFromFavorites();
            break;

        default:
            break;
        }
    }


    /**
     * Gathers the keys whose check flag is true, so the counter always equals the size of
     * documentsToBeRemoved; with nothing checked only a toast is shown and no dialog opens.
     */
    private void removeFromFavorites(){
        int numberOfSelectedItemsToRemoveFromFavorites = 0;
        final HashMap<String, Boolean> map = listAdapter.getCheckMap();
        Iterator<String> it = map.keySet().iterator();
        final ArrayList<String> documentsToBeRemoved = new ArrayList<String>();
        while(it.hasNext()){
            String key = it.next();
            boolean isChecked = map.get(key).booleanValue();
            if (isChecked) {
                numberOfSelectedItemsToRemoveFromFavorites++;
                documentsToBeRemoved.add(key);
            }
        }
        if (numberOfSelectedItemsToRemoveFromFavorites > 0){

            String title = LabelsDataManager.getInstance().getLabel("favorites_remove_from_favorites_dialog_title");

            String messageTemplate = LabelsDataManager.getInstance().getLabel("favorites_remove_from_favorites_dialog_text_plural");
            if (numberOfSelectedItemsToRemoveFromFavorites == 1) messageTemplate = LabelsDataManager.getInstance().getLabel("favorites_remove_from_favorites_dialog_text_singular");
            // The count is inserted with a leading space, so for two checked items "%s" becomes "
            // 2".
            String message = messageTemplate.replace("%s", " " + numberOfSelectedItemsToRemoveFromFavorites);
            String positiveText = LabelsDataManager.getInstance().getLabel("favorites_remove_from_favorites_dialog_positive_text_button");
            String negativeText = LabelsDataManager.getInstance().getLabel("favorites_remove_from_favorites_dialog_negative_text_button");

            // Nothing is removed until the positive button's callback runs; the key list is final
            // so that this callback can capture it.
            DialogManager.showAlertDialogWithYesCallBack(this, 0, title , message, positiveText, negativeText ,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    boolean wasRemoved = PreferencesManager.removeFromFavoritesMap(Favorites.this, documentsToBeRemoved);
                    if (wasRemoved){
                        // Reload from preferences, then hand the new list to the adapter, since
                        // getData replaced the data reference the adapter still holds.
                        Favorites.this.getData();
                        listAdapter.setData(data);
                        listAdapter.notifyDataSetChanged();
                        Favorites.this.updateNumberOfDocumentsTextView();
                        // When the last favorite is gone, edit mode is toggled (left, if it was
                        // on) and the more option is hidden, as in setupContent.
                        if (data.size() ==0) {
                        	setEditableNonEditableMode();
                            hideMoreOptionOnTopTab();
                        }
                    }else{
                        Toast.makeText(Favorites.this, LabelsDataManager.getInstance().getLabel("favorites_remove_from_favorites_tost_error_message"), Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });
        }else{
            Toast.makeText(this, LabelsDataManager.getInstance().getLabel("favorites_remove_from_favorites_tost_no_items_selected"), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackPressed() {
        // The first back press only leaves edit mode; the activity closes on a back press made
        // outside edit mode.
        if (isOnEditableMode){
            setEditableNonEditableMode();
        }else{
            super.onBackPressed();
        }
    }

	@Override
	public int getOptionsMenuId() {
		return R.menu.activity_favorites_options;
	}
	
	@Override
	public String getOptionsArrayId() {
    	return "favorites_options_to_old_versions_array";
    }


    @Override
	public void handleOptionsMenuInteraction(MenuItem clickedItem) {
		 // Both menu items are logged through TrackingHelper before acting; ids not listed here
		 // are ignored.
		 switch (clickedItem.getItemId()) {
         case R.id.favorites_options_remove_from:
        	 TrackingHelper.trackAction("Remove from favorites", "Favorites");
        	 setEditableNonEditableMode();
        	 break;
        	 case R.id.favorites_options_check_updates:
        		 TrackingHelper.trackAction("Check for updates", "Favorites");
        		 checkForUpdates();
        		 break;
		 }
	}

	private void checkForUpdates() {
		// Does nothing when offline. When connected, it reads the favorites straight from
		// preferences rather than from data, so it always sends the full stored set.
		if (InternetConnection.isInternetConnected(this, true))
        {
            ArrayList<Document> documents = new ArrayList<Document>();
            HashMap<String, Document> docs = PreferencesManager.getFavoritesMap(this);
            Set<String> keys = docs.keySet();
            for(String key: keys) {
            	documents.add(docs.get(key));
            }

            CheckForUpdates.verifyAndUpdate(this, documents);
        }
	}

    @Override
	public void handleOptionsMenuInteraction(int clickedItemPosition) {
		// Maps the tapped position onto the label array and compares the text against the two
		// option labels, giving the same actions as the menu-id handler.
		String[] options = LabelsDataManager.getInstance().getArray(getOptionsArrayId());
		String selectedOption = options[clickedItemPosition];
		String removeFromFavoriteOption = LabelsDataManager.getInstance().getLabel("favorites_top_bar_option_remove_from_favorites");
		String checkForUp = LabelsDataManager.getInstance().getLabel("favorites_top_bar_option_check_updates");
		if (selectedOption.equals(removeFromFavoriteOption)) {
			TrackingHelper.trackAction("Remove from favorites", "Favorites");
        	 setEditableNonEditableMode();
		}
		if (selectedOption.equals(checkForUp)) {
			TrackingHelper.trackAction("Check for updates", "Favorites");
			checkForUpdates();
		}
	}

}
