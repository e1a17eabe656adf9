/*
 * Shows the documents as a scrolling list under a count caption. init picks the singular or plural
 * count label and puts the count in place of %s. It then builds a DocumentsAdapter over the given
 * lists and applies the edit mode. Mode changes turn on the adapter's item animation and refresh
 * it, then clear the flag 450 ms later on a Handler.
 */
package com.siemens.sagbtdlcappv2012;

import android.os.Handler;
import android.widget.ListView;

import com.siemens.sagbtdlcappv2012.adapters.DocumentsAdapter;
import com.siemens.sagbtdlcappv2012.custom_views.SiemensSansBold;
import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;

import java.util.ArrayList;
import java.util.HashMap;

public class DocumentsListVisualization extends DocumentsBaseFragment {
	// attributes
	private ListView list;
	private SiemensSansBold documentsFound;
	private DocumentsAdapter adapter;

	@Override
	public int getLayoutId() {
		return R.layout.documents_list_visualization_mode;
	}
	
	@Override
	public void init(boolean isOnEditableMode, ArrayList<Document> documents, HashMap<String, Boolean> selectedMap, int orientation ) {
		isInitialized = true;
		this.documents = documents;
		this.selectedMap = selectedMap;
		
		documentsFound = (SiemensSansBold) inflatedView.findViewById(R.id.number_of_documents_text_view);
		documentsFound.setText(LabelsDataManager.getInstance().getLabel("number_of_documents_text_plural"));
		String nDocumentsString = LabelsDataManager.getInstance().getLabel("number_of_documents_text_plural");
		// The singular label is used only for exactly one document; zero uses the plural.
		if (this.documents.size() == 1) {
			nDocumentsString = LabelsDataManager.getInstance().getLabel("number_of_documents_text_singular");
		}
		documentsFound.setText(nDocumentsString.replace("%s", this.documents.size()+""));
		
		list = (ListView) inflatedView.findViewById(R.id.documents_list_view);
		adapter = new DocumentsAdapter(getActivity(), documents, selectedMap);
		list.setAdapter(adapter);
		
		updateView(isOnEditableMode);
	}
	
	public void setViewOnEditableMode() {
		// animate views
		final int scrollX = list.getScrollX();
		final int scrollY = list.getScrollY();

		
		adapter.setGetItemWithAnimation(true);
		adapter.setOnEditableMode(true);
		adapter.notifyDataSetChanged();
		
		Runnable r = new Runnable() {
			@Override
			public void run() {
				adapter.setGetItemWithAnimation(false);
				list.setAdapter(adapter);
				list.scrollTo(scrollX, scrollY);
			}
		};
		// For these 450 ms items are drawn with the animation flag on; the task then turns it off.
		new Handler().postDelayed(r, 450);
	}

	public void setViewOnNonEditableMode() {
		// animate views
		adapter.setGetItemWithAnimation(true);
		adapter.setOnEditableMode(false);
		adapter.notifyDataSetChanged();
		
		Runnable r = new Runnable() {
			@Override
			public void run() {
				adapter.setGetItemWithAnimation(false);
			}
		};
		new Handler().postDelayed(r, 450);
	}
	
	public void updateView(boolean isOnEditableMode) {
		final int scrollX = list.getScrollX();
		final int scrollY = list.getScrollY();
		boolean isOnEditableModeCurrentValueAdapter = adapter.isOnEditableMode();
		// Animates only when the mode actually changes, e.g. calling with true while the adapter
		// is already in edit mode redraws without animation.
		if (isOnEditableModeCurrentValueAdapter == isOnEditableMode) {
			adapter.setGetItemWithAnimation(false);
		} else {			
			adapter.setGetItemWithAnimation(true);
		}		
		this.adapter.setOnEditableMode(isOnEditableMode);
		this.adapter.notifyDataSetChanged();
		
		Runnable r = new Runnable() {
			@Override
			public void run() {
				adapter.setGetItemWithAnimation(false);
				list.setAdapter(adapter);
				list.scrollTo(scrollX, scrollY);
			}
		};
		new Handler().postDelayed(r, 450);
	}
	
	/**
	 * Builds a new adapter for the new lists and attaches it at once, without the delayed
	 * re-attach or scroll restore that updateView uses.
	 */
	public void updateAdapter(ArrayList<Document> documents, HashMap<String, Boolean> selectedMap, boolean isOnEditableMode) {
		this.documents = documents;
		this.selectedMap = selectedMap;
		String nDocumentsString = LabelsDataManager.getInstance().getLabel("number_of_documents_text_plural");
		if (this.documents.size() == 1) {
			nDocumentsString = LabelsDataManager.getInstance().getLabel("number_of_documents_text_singular");
		}
		documentsFound.setText(nDocumentsString.replace("%s", String.valueOf(this.documents.size())));
		this.adapter = new DocumentsAdapter(getActivity(), documents, selectedMap);
		this.adapter.setOnEditableMode(isOnEditableMode);
		list.setAdapter(this.adapter);
	}
}
