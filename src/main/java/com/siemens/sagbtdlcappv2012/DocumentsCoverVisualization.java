/*
 * Shows the documents one cover at a time. In portrait it uses a CoverFlow with left and right
 * arrows and a title and position caption; in landscape it shows a single cover image with up and
 * down arrows and a selection checkbox. init records the orientation and data and then runs the
 * portrait or landscape setup. Later calls to updateView and updateAdapter, and the arrow and
 * cover flow listeners, all refresh the details for one index through updateCoverPosition. That
 * index lives in the static currentCoverPosition, so every instance shares it and it survives the
 * fragment being recreated; it is clamped wherever the list may have shrunk.
 */
package com.siemens.sagbtdlcappv2012;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.siemens.sagbtdlcappv2012.coverflow.CoverFlow;
import com.siemens.sagbtdlcappv2012.coverflow.DocumentsResourceImageAdapter;
import com.siemens.sagbtdlcappv2012.coverflow.ReflectingImageAdapter;
import com.siemens.sagbtdlcappv2012.coverflow.ResourceImageAdapter;
import com.siemens.sagbtdlcappv2012.custom_views.SiemensSansBold;
import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.util.ImageHelper;
import com.siemens.sagbtdlcappv2012.util.PdfUtil;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DocumentsCoverVisualization extends DocumentsBaseFragment {
	/** Represents the current document displayed. */
	private static int currentCoverPosition = 0;
	/**
	 * Static like the position, so the orientation passed to the latest init governs every
	 * instance; updateView, updateCoverPosition and updateAdapter all branch on it.
	 */
	private static int currentOrientation;
	
	// attributes for portrait
	private RelativeLayout coverLayout;
	private RelativeLayout coverLayoutNoDocumentsLayout;
	private CoverFlow coverFlow;
	private BaseAdapter coverFlowAdapter;
	private ImageView leftArrow, rightArrow;
	/**
	 * Source adapter for the covers; coverFlowAdapter wraps it and is what the cover flow shows,
	 * and its select-mode state decides what a cover click does.
	 */
	private DocumentsResourceImageAdapter adapter;
	private SiemensSansBold coverTitle, coverPosition;

	// attributes for landscape
	private ScrollView coverLayoutLand;
	private RelativeLayout coverLayoutNoDocumentsLayoutLand;
	private ImageView upArrow, downArrow;
	private CheckBox coverCheckbox;
	private ImageView coverImage;

	@Override
	public int getLayoutId() {
		return R.layout.documents_cover_visualization_mode;
	}
	
	@Override
	public void init(boolean isOnEditableMode, ArrayList<Document> documents, HashMap<String, Boolean> selectedMap, int orientation) {
		currentOrientation = orientation;
		isInitialized = true;
		this.documents = documents;
		this.selectedMap = selectedMap;
		
		// Resets an index that no longer fits the list, e.g. position 7 with 3 documents goes back
		// to 0; with an empty list size()-1 is -1, so any index becomes 0.
		if (currentCoverPosition > documents.size()-1) {
			currentCoverPosition = 0;
		}
		
		if (currentOrientation == Configuration.ORIENTATION_PORTRAIT ) {
			initPortraitOrientation(isOnEditableMode);
		} else {
			initLandscapeOrientation(isOnEditableMode);
		}
	}
	
	/**
	 * The cover flow, arrows and captions are looked up only when there is at least one document,
	 * so with an empty list only the no-documents layout is shown.
	 */
	private void initPortraitOrientation(boolean isOnEditableMode) {
		// get views
		coverLayout = (RelativeLayout) inflatedView.findViewById(R.id.documents_cover_mode_layout);
		coverLayoutNoDocumentsLayout = (RelativeLayout) inflatedView.findViewById(R.id.documents_cover_mode_no_documents_layout);
		SiemensSansBold noDocuments = (SiemensSansBold) inflatedView.findViewById(R.id.documentsCoverVisualizationNoDocs);
		noDocuments.setText(LabelsDataManager.getInstance().getLabel("documents_no_documents_message"));
		
		// if there aren't documents to show
		if (documents.size() == 0) {
			coverLayout.setVisibility(View.GONE);
			coverLayoutNoDocumentsLayout.setVisibility(View.VISIBLE);
		}
		else { // if there are documents to show
			coverLayout.setVisibility(View.VISIBLE);
			coverLayoutNoDocumentsLayout.setVisibility(View.GONE);
			coverFlow = (CoverFlow) inflatedView.findViewById(R.id.documents_coverflow_reflect);
			// setup coverflow items
			setupCoverFlow(coverFlow, true);
			coverTitle = (SiemensSansBold) inflatedView.findViewById(R.id.documents_coverflow_title);
			coverPosition = (SiemensSansBold) inflatedView.findViewById(R.id.documents_coverflow_current_cover_text);
			setupLeftArrow(inflatedView);
			setupRightArrow(inflatedView);
			updateView(isOnEditableMode);
		}
	}
	
	/**
	 * Landscape binds every view whatever the list size; updateView then hides the arrows and
	 * cover for an empty list. The checkbox and click listeners are wired only when documents
	 * exist.
	 */
	private void initLandscapeOrientation(boolean isOnEditableMode) {
		SiemensSansBold noDocuments = (SiemensSansBold) inflatedView.findViewById(R.id.documentsCoverVisualizationNoDocs);
		noDocuments.setText(LabelsDataManager.getInstance().getLabel("documents_no_documents_message"));
		coverLayoutLand = (ScrollView) inflatedView.findViewById(R.id.documents_cover_mode_layout);
		coverLayoutNoDocumentsLayoutLand = (RelativeLayout) inflatedView.findViewById(R.id.documents_cover_mode_no_documents_layout);
		coverCheckbox = (CheckBox) inflatedView.findViewById(R.id.document_cover_editable_check_box);
		coverPosition = (SiemensSansBold) inflatedView.findViewById(R.id.document_cover_ndocuments);
		
			
		setupUpArrow(inflatedView);
		setupDownArrow(inflatedView);
		coverImage = (ImageView) inflatedView.findViewById(R.id.document_cover_image);
		updateView(isOnEditableMode);
		
		if (documents.size() > 0) {
			// The map value is unboxed, so selectedMap needs an entry for the current document's
			// id.
			coverCheckbox.setChecked(selectedMap.get(getCurrentDocument().getId()));
			coverCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// The current document is read when the box changes, so after an arrow press
					// the toggle applies to the document then shown, not the one shown at setup.
					selectedMap.put(getCurrentDocument().getId(), isChecked);
					
				}
			});
			
			coverImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PdfUtil.openPdf(getActivity(), getCurrentDocument().getPdfFileName());
				}
			});
		}
	}
	
	private Document getCurrentDocument() {
		// Falls back to an empty Document when the index is past the end, e.g. index 2 with two
		// documents.
		return (currentCoverPosition <= documents.size()-1)?documents.get(currentCoverPosition):new Document();
	}
	
	/**
	 * position is zero-based and the caption shows it one-based, so position 0 of 5 documents
	 * reads 1, the separator label, then 5. Nothing happens for a null or empty list. Portrait
	 * defers the update by delayTime ms on a Handler and catches anything it throws. Landscape
	 * updates at once and reads the document through getCurrentDocument, so callers set
	 * currentCoverPosition before calling.
	 */
	private void updateCoverPosition(final int position, int delayTime) {
		if (documents != null && documents.size() > 0) {
			// This local shadows the static field only inside this method; the static index is not
			// changed here.
			final int currentCoverPosition = position + 1;// current cover start with position 0
			final int nDocuments = documents.size();

			if (currentOrientation == Configuration.ORIENTATION_PORTRAIT ) {
				Runnable r = new Runnable() {
					@Override
					public void run() {
						try {
							Document document = documents.get(position);
							// update views
							DocumentInfoFiller.fill(getActivity(), inflatedView, document);
							coverTitle.setText(document.getTitle());
							coverPosition.setText(currentCoverPosition + " " + LabelsDataManager.getInstance().getLabel("search_current_cover_position_separator") + " " + nDocuments);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				new Handler().postDelayed(r, delayTime);
			} 
			else {
				// update views
				DocumentInfoFiller.fill(getActivity(), inflatedView, getCurrentDocument());
				final Bitmap coverBitmap = ImageHelper.getImagesFromInternalStorage(getActivity(), getCurrentDocument().getThumbnailFileName());
				// When no thumbnail bitmap is returned, the previous image stays on screen.
				if (coverBitmap != null) {
					coverImage.setImageBitmap(coverBitmap);
				}
				coverPosition.setText(currentCoverPosition + " " + LabelsDataManager.getInstance().getLabel("search_current_cover_position_separator") + " " + nDocuments);
				coverCheckbox.setChecked(selectedMap.get(getCurrentDocument().getId()));
			}
		}
	}
	
	public void updateView(boolean isOnEditableMode) {
		if( currentOrientation == Configuration.ORIENTATION_PORTRAIT ) {
			if (documents != null && documents.size() > 0) {
				// The select-mode flag is static on the adapter class, so every
				// DocumentsResourceImageAdapter sees it; setting the adapter again below makes the
				// cover flow rebuild its covers with the new flag.
				DocumentsResourceImageAdapter.isOnSelectMode = isOnEditableMode;
				// to keep current position
				int currentPosition = coverFlow.getSelectedItemPosition();
				coverFlow.setAdapter(coverFlowAdapter);
				// to keep current position
				coverFlow.setSelection(currentPosition);
			}
		}
		else {
			// if there aren't documents to show
			if (documents.size() == 0) {
				upArrow.setVisibility(View.GONE);
				downArrow.setVisibility(View.GONE);
				coverLayoutLand.setVisibility(View.GONE);
				coverLayoutNoDocumentsLayoutLand.setVisibility(View.VISIBLE);
			}
			else {
				// INVISIBLE rather than GONE keeps the checkbox's space in the layout, so the
				// cover does not shift when editing is toggled.
				if (isOnEditableMode) {
					coverCheckbox.setVisibility(View.VISIBLE);
				} else {
					coverCheckbox.setVisibility(View.INVISIBLE);
				}
				// Landscape has no cover flow, so the static index drives the refresh.
				updateCoverPosition(currentCoverPosition, 0);
			}
		}
	}
	
	/**
	 * Moves the index back after documents are removed, e.g. 4 minus 2 gives 2, and 1 minus 3
	 * clamps to 0; no view is refreshed here.
	 */
	public void decreaseCurrentPosition(int nDocumentsRemoved) {
		currentCoverPosition -= nDocumentsRemoved;
		
		if (currentCoverPosition < 0) {
			currentCoverPosition = 0;
		}
	}
	
	public void setViewOnEditableMode() {
		updateView(true);
	}

	public void setViewOnNonEditableMode() {
		updateView(false);	
	}
	
	private void setupRightArrow(View view) {
		
		rightArrow = (ImageView) view.findViewById(R.id.documents_right_arrow);
		rightArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going right
				int currentSelection = coverFlow.getSelectedItemPosition();
				// Advances only when a next cover exists, e.g. with 3 covers it moves from
				// positions 0 and 1 but not from 2. It sends a right key press so the cover flow
				// moves as if the D-pad had been used.
				if (currentSelection < coverFlow.getCount() - 1) {
					coverFlow.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(
							KeyEvent.ACTION_DOWN, 0));
				}
			}

		});
	}
	
	private void setupLeftArrow(View view) {
	
		leftArrow = (ImageView) view.findViewById(R.id.documents_left_arrow);
		leftArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going left
				int currentSelection = coverFlow.getSelectedItemPosition();
				// Mirror of the right arrow: nothing happens on the first cover.
				if (currentSelection > 0) {
					coverFlow.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(
							KeyEvent.ACTION_DOWN, 0));
				}
			}

		});
	}
	
	/**
	 * reflect chooses the ReflectingImageAdapter wrapper around the document adapter; the other
	 * branch builds a ResourceImageAdapter that is not given the documents.
	 */
	private void setupCoverFlow(final CoverFlow mCoverFlow, boolean reflect) {
		// Clamped here too because this also runs from updateAdapter with a new list.
		if (currentCoverPosition > documents.size()-1) {
			currentCoverPosition = 0;
		}

		adapter =  new DocumentsResourceImageAdapter(getActivity(), documents);
		// Static field: this shares the map with every DocumentsResourceImageAdapter.
		DocumentsResourceImageAdapter.selectedMap =  selectedMap;
		if (reflect) {
			coverFlowAdapter = new ReflectingImageAdapter(getActivity(), adapter);
		} else {
			coverFlowAdapter = new ResourceImageAdapter(getActivity());
		}
		
		mCoverFlow.setAdapter(coverFlowAdapter);
		mCoverFlow.setSelection(currentCoverPosition, true);
		updateCoverPosition(currentCoverPosition, 0);
		// Asks the cover flow not to send selection callbacks while a fling is still moving.
		mCoverFlow.setCallbackDuringFling(false);
		
	    setupCoverflowListeners(mCoverFlow);
	}
	
	private void setupCoverflowListeners(final CoverFlow mCoverFlow) {
		mCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The details refresh 400 ms after the click, while the static index is set at
				// once.
				updateCoverPosition(position, 400);
				currentCoverPosition = position;
				
				// In select mode a click only moves to the cover. Otherwise the action is tracked
				// with the document id and Documents, and the document is passed to DocumentCover,
				// serialized under clicked_document.
				if (adapter.isOnSelectMode()) {
					return;
				}
				else {
					TrackingHelper.trackAction(documents.get(position).getId(),
							"Documents");
					Intent it = new Intent(getActivity(), DocumentCover.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("clicked_document",
							DocumentsCoverVisualization.this.documents.get(position));
					it.putExtras(bundle);
					startActivity(it);
				}
			}

		});
		
		mCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Selections that come from a click are left to the click listener above, which
				// already updates the index and details.
				if (!mCoverFlow.isClicked()) {
					currentCoverPosition = position;
					updateCoverPosition(position, 0);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});
	}
	
	public void updateAdapter(ArrayList<Document> documents, HashMap<String, Boolean> selectedMap) {
		// Only portrait reacts; in landscape the new lists are not stored and nothing is redrawn.
		if (currentOrientation == Configuration.ORIENTATION_PORTRAIT ) {
			this.documents = documents;
			this.selectedMap = selectedMap;
			if (documents.size() == 0) {
				coverLayout.setVisibility(View.GONE);
				coverLayoutNoDocumentsLayout.setVisibility(View.VISIBLE);
			}
			else {
				// Binds the views too, which an init with an empty list left unbound and hidden.
				initPortraitOrientation(DocumentsResourceImageAdapter.isOnSelectMode);
			}
		}
	}
	
	private void setupUpArrow(View view) {
		upArrow = (ImageView) inflatedView.findViewById(R.id.documents_cover_up_arrow);
		upArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Up moves to the next document (a higher index) and down to the previous one.
				// Each stops at its end, e.g. up does nothing at index size()-1 and down does
				// nothing at 0.
				if (currentCoverPosition < documents.size()-1) {
					DocumentsCoverVisualization.currentCoverPosition++;
					updateCoverPosition(currentCoverPosition, 0);
				}
			}

		});
	}
	
	private void setupDownArrow(View view) {
		downArrow = (ImageView) inflatedView.findViewById(R.id.documents_cover_down_arrow);
		downArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentCoverPosition > 0) {
					DocumentsCoverVisualization.currentCoverPosition--;
					updateCoverPosition(currentCoverPosition, 0);
				}
			}

		});
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
