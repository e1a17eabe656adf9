/*
 * Main search screen: it shows the brochure cover flow, a category search button, and a keyword
 * field with suggestions and a magnifier button that starts a keyword search. setupContent
 * inflates the layout, wires each control, builds the cover flow with its arrows and listeners,
 * and can play a one-time finish animation. The static currentCoverPosition is written by
 * selection and click listeners and read by updateCoverPosition, which posts the title and
 * "position separator total" label to the UI. onResume loads brochures when none are held and a
 * connection exists, then calls setupViews again once the load succeeds.
 */
package com.siemens.sagbtdlcappv2012;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.siemens.sagbtdlcappv2012.SuggestFeature.SuggestClickListener;
import com.siemens.sagbtdlcappv2012.coverflow.CoverFlow;
import com.siemens.sagbtdlcappv2012.coverflow.ReflectingImageAdapter;
import com.siemens.sagbtdlcappv2012.coverflow.ResourceImageAdapter;
import com.siemens.sagbtdlcappv2012.custom_views.SiemensSansBold;
import com.siemens.sagbtdlcappv2012.model.BrochuresDocumentDataManager;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.util.BrochuresAndFlyersLoader;
import com.siemens.sagbtdlcappv2012.util.InternetConnection;
import com.siemens.sagbtdlcappv2012.util.KeyBoardUtil;
import com.siemens.sagbtdlcappv2012.util.StringUtil;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;

@SuppressLint("DefaultLocale")
public class Search extends NonStackedActivity implements OnClickListener{
	
	/**
	 * Overlay layout that is animated out or hidden right away; see setupContent.
	 */
	private RelativeLayout layoutToAnimate;
	private Button categorySearch;
	private CoverFlow coverFlow;
	private AutoCompleteTextView keywordEditText;
	private ImageView magnifierImage;
	/**
	 * Item count of the cover adapter, used as the total in the position label.
	 */
	private int nFlyers;
	private SiemensSansBold coverTitle,coverPosition;
	private SuggestFeature mSuggestFeature;
	private ImageView rightArrow, leftArrow;
	/**
	 * Inner adapter wrapped by the reflecting adapter; onItemClick asks it for select mode.
	 */
	private ResourceImageAdapter adapter;
	
	/**
	 * Static, so it outlives this activity: the finish animation plays once, and later instances
	 * hide the overlay at once.
	 */
	private static boolean entryAnimationIsAlreadyDone = false;
	/**
	 * Static selected cover index, shared across the listeners and updateCoverPosition.
	 */
	private static int currentCoverPosition = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Reset before super.onCreate, so each new instance starts on the first cover even though
		// the field is static.
		currentCoverPosition = 0;
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void setupTopTab() {
		super.setupTopTab();
		
		setTopTabTitle(LabelsDataManager.getInstance().getLabel("search_action_bar_title"));
		hideCoverModeOnTopTab();
		hideListModeOnTopTab();
		hideMoreOptionOnTopTab();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// Calls the inherited setupViews again after the configuration change.
		super.onConfigurationChanged(newConfig);
		
		setupViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		TrackingHelper.trackAction("Search", "Search");
		
		// An empty document list is taken to mean brochures have not been loaded yet.
		boolean needsLoad = BrochuresDocumentDataManager.getInstance().getDocuments().size() == 0;
		boolean hasInternetConnection = InternetConnection.isInternetConnected(this, false);
				
		// Loads only when both hold; otherwise the screen keeps whatever documents are already
		// held.
		if ( needsLoad && hasInternetConnection) {
			
			BrochuresAndFlyersLoader.loadBrochuresAndFlyers(this, new BrochuresAndFlyersLoader.OnDownloadEnd() {
				
				public void onBrochuresLoaded(boolean isSuccess) {
					
					if ( isSuccess ) {
						
						setupViews();
						
					}
					
				}
			});
			
		}
		
	}
	
	@Override
	public void setupContent() {
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_search, null);
		
		categorySearch = (Button) view.findViewById(R.id.search_category_search_button);
		categorySearch.setText(LabelsDataManager.getInstance().getLabel("search_top_left_text_button"));
		categorySearch.setOnClickListener(this);
		
		keywordEditText = (AutoCompleteTextView) view.findViewById(R.id.search_keyword_edit_text);
		keywordEditText.setHint(LabelsDataManager.getInstance().getLabel("search_edit_text_hint"));
		
		magnifierImage = (ImageView) view.findViewById(R.id.search_magnifier_image);
		magnifierImage.setOnClickListener(this);
		
		coverTitle = (SiemensSansBold) view.findViewById(R.id.search_coverflow_title);
		coverPosition = (SiemensSansBold) view.findViewById(R.id.search_coverflow_current_cover_text);
		
		// Any exception thrown while finding or labelling this view is swallowed, so setup goes on
		// without the description text.
		try {
			
			SiemensSansBold coverTitleDescription = (SiemensSansBold) view.findViewById(R.id.search_coverflow_title_description);
			
			coverTitleDescription.setText(LabelsDataManager.getInstance().getLabel("search_coverflow_title_description"));
			
		} catch (Exception e) { }
		
		coverFlow = (CoverFlow) view.findViewById(R.id.coverflowReflect);
		
		setupCoverFlow(coverFlow, true);
		
		setupLeftArrow(view);
		
		setupRightArrow(view);
		
		addContent(view);
		
		setupSuggestFeature();
		
		// The extra only controls whether the overlay is handled; without it the overlay is left
		// as inflated.
		if (needsToAnimateQuickSetupFinishScreen()) {
			
			if (entryAnimationIsAlreadyDone) {
				
				// Found through the activity rather than the inflated view, so this runs after
				// addContent.
				layoutToAnimate = (RelativeLayout) findViewById(R.id.search_content_to_animate);
				layoutToAnimate.setVisibility(View.GONE);
				
			} else {
				
				startFinishLayoutAnimation();
				
			}
			
			entryAnimationIsAlreadyDone = true;
		}
	}

	private void setupSuggestFeature() {
		// The suggestion feature is attached to the keyword field; picking a suggestion runs the
		// same search as the magnifier button.
		mSuggestFeature = new SuggestFeature(this, keywordEditText, 4);
		mSuggestFeature.setOnSuggestClickListener(new SuggestClickListener() {
			
			@Override
			public void onSuggestClickListener(String clickedText) {
				searchEntryText(clickedText);
			}
			
		});
	}
	
	private void searchEntryText(String entryText) {
		// Invalid text only shows a toast; a valid entry hides the keyboard and hands the text to
		// KeywordSearch as "entry_text".
		if (StringUtil.isValid(entryText)){
			KeyBoardUtil.hide(this, keywordEditText);

			Intent it = new Intent(Search.this, KeywordSearch.class);

			Bundle b = new Bundle();

			b.putString("entry_text", entryText);

			it.putExtras(b);

			startActivity(it);
		} else {            
			Toast.makeText(Search.this, LabelsDataManager.getInstance().getLabel("search_no_entry_on_keyword_field"), Toast.LENGTH_SHORT).show();
		}
	}

	private void setupRightArrow(View view) {
		rightArrow = (ImageView) view.findViewById(R.id.search_right_arrow);
		rightArrow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				int currentSelection = coverFlow.getSelectedItemPosition();

				// Moves only when a next cover exists: with 5 covers and selection 4, nothing
				// happens.
				if (currentSelection < coverFlow.getCount()-1) {
					// A synthetic D-pad key press lets the cover flow scroll as if a key were
					// pressed.
					coverFlow.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, 0));
				}



			}
		});
	}

	private void setupLeftArrow(View view) {
		leftArrow = (ImageView) view.findViewById(R.id.search_left_arrow);
		leftArrow.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				int currentSelection = coverFlow.getSelectedItemPosition();

				// Stops at the first cover, so a click at index 0 does nothing.
				if (currentSelection > 0) {
					coverFlow.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, 0));
				}


			}
		});
	}	
	
	private void startFinishLayoutAnimation() {		
		layoutToAnimate = (RelativeLayout) findViewById(R.id.search_content_to_animate);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.quick_setup_finish_animation_activity);
		anim.setAnimationListener(new AnimationListener() {
			
			public void onAnimationStart(Animation animation) { }
			
			public void onAnimationRepeat(Animation animation) { }
			
			public void onAnimationEnd(Animation animation) {
				
				// The overlay is hidden once the animation ends, leaving the search content
				// visible.
				layoutToAnimate.setVisibility(View.GONE);
			}
		});
		
		layoutToAnimate.startAnimation(anim);
	}
	
	private void setupCoverFlow(CoverFlow mCoverFlow, boolean reflect) {
		
		BaseAdapter coverImageAdapter;

		if (reflect) {
			
			adapter = new ResourceImageAdapter(this);
			coverImageAdapter = new ReflectingImageAdapter(this, adapter);
		
		} else {
			
			coverImageAdapter = new ResourceImageAdapter(this);
		}
		
		// With reflect false the field keeps whatever adapter an earlier call left in it.
		ResourceImageAdapter.isOnSelectMode=false;
		
		mCoverFlow.setFocusable(true);
		
		// Clamps a stale static index: with 3 documents, an index of 5 goes back to 0, and an
		// empty list (0 > -1) also gives 0.
		if (currentCoverPosition > BrochuresDocumentDataManager.getInstance().getDocuments().size() - 1 ) {
			
			currentCoverPosition = 0;
		}

		nFlyers = coverImageAdapter.getCount();
		
		mCoverFlow.setAdapter(coverImageAdapter);

		if ( nFlyers > 0 ) {
			
			// A selection is set only when the adapter has items.
			mCoverFlow.setSelection(currentCoverPosition, true);
			
			updateCoverPosition(currentCoverPosition, 0);
			
		} else {
			
			// With no items the title is cleared and the label shows the reset index on both
			// sides, e.g. "0 <separator> 0".
			coverTitle.setText("");
			
			String coverPositionText = currentCoverPosition + " " + LabelsDataManager.getInstance().getLabel("search_current_cover_position_separator") + " " + currentCoverPosition;
			
			coverPosition.setText(coverPositionText);
		}
		
		// Selection callbacks are not fired mid-fling, so the label updates only when the flow
		// settles.
		mCoverFlow.setCallbackDuringFling(false);

		setupListeners(mCoverFlow);
	}

	private void setupListeners(final CoverFlow mCoverFlow) {
		
		mCoverFlow.setOnItemClickListener(new OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The click stores the index and updates the label after 400 ms, then opens
				// DocumentCover with the document at that index unless the adapter is in select
				// mode.
				currentCoverPosition = position;
				
				updateCoverPosition(position,400);
				
				if (!adapter.isOnSelectMode()) {
					
					Intent it = new Intent(Search.this, DocumentCover.class);
					
					Bundle bundle = new Bundle();
					
					bundle.putSerializable("clicked_document", BrochuresDocumentDataManager.getInstance().get(position));
					
					it.putExtras(bundle);

					startActivity(it);
				}
				
			}
		
		});
		
		mCoverFlow.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				
				// Skipped while the cover flow reports a click, since onItemClick already updates
				// the label with its own delay.
				if(!mCoverFlow.isClicked()) {
					
					currentCoverPosition = position;
					
					updateCoverPosition(position, 0);
				}
			}
			
			public void onNothingSelected(AdapterView<?> parent) { }
		
		});
	}
	
	private void updateCoverPosition(final int position, int delayTime) {
		
        // The title comes from the passed position, but the label number reads the static
        // currentCoverPosition when the runnable runs: with currentCoverPosition 2 and nFlyers 10
        // it shows "3 <separator> 10".
        Runnable r = new Runnable() {
            public void run() {
            	
            	coverTitle.setText(BrochuresDocumentDataManager.getInstance().getDocuments().get(position).getTitle());
            	
            	String coverPositionString = String.valueOf(currentCoverPosition + 1) + " " + LabelsDataManager.getInstance().getLabel("search_current_cover_position_separator") + " " + nFlyers;
            	
				coverPosition.setText(coverPositionString);
            }
        };      
        
        // A new Handler binds to the calling thread's looper; even with delay 0 the update runs
        // after the current message, not inline.
        new Handler().postDelayed(r, delayTime);
	}
	
	public boolean needsToAnimateQuickSetupFinishScreen() {
		
		// A missing intent, missing extras or missing key all give false.
		Intent it = getIntent();
		
		if (it != null) {
			Bundle b = it.getExtras();
			
			if (b != null) {
				
				return b.getBoolean("needs_to_animate_finish_screen");
			}
		}
		
		return false;
	}
	
	public int getParentTab() {
		return SEARCH_PARENT_TAB_MAIN_CHILD;
	}

	public void onClick(View v) {
		
		super.onClick(v);
		
		switch(v.getId()) {
		
		case R.id.search_category_search_button:
			
			Intent it = new Intent(Search.this, CategorySearch.class);
			
			Bundle b = new Bundle();
			
			// The category browser is opened at parent id "0".
			b.putString("parent_id", "0");
			
			it.putExtras(b);
			
			startActivity(it);
			
			break;
		
		case R.id.search_magnifier_image:

			// The text is trimmed first, so input made only of spaces reaches the check as an
			// empty string.
			searchEntryText(keywordEditText.getText().toString().trim());

			break;
		}
	}

	@Override
	public int getOptionsMenuId() {
		// This screen supplies menu id 0 and an empty options array id, and both menu handlers
		// below do nothing.
		return 0;
	}

	public String getOptionsArrayId() {
		return "";
	}

	public void handleOptionsMenuInteraction(MenuItem clickedItem) { }

	public void handleOptionsMenuInteraction(int clickedItemPosition) { }
}
