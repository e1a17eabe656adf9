/*
 * Fills a document-details panel inside a given root view with the title, localized captions and
 * field values of one Document. Captions come from the LabelsDataManager singleton by key and are
 * written to two sets of caption views, a slider set and a cover set. Each set is in its own try
 * block, so a missing or mistyped view in one set does not stop the other. Values go through
 * fillText, which puts "-" in place of anything StringUtil rejects. The asset size is first parsed
 * as a number and then formatted by StorageUtil.
 */
package com.siemens.sagbtdlcappv2012;

import android.app.Activity;
import android.view.View;

import com.siemens.sagbtdlcappv2012.custom_views.SiemensSansBold;
import com.siemens.sagbtdlcappv2012.custom_views.SiemensSansRoman;
import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.util.LogHelper;
import com.siemens.sagbtdlcappv2012.util.StorageUtil;
import com.siemens.sagbtdlcappv2012.util.StringUtil;

/**
 * Holds no state: all work happens in static calls on the views and the Document passed in.
 */
public class DocumentInfoFiller {

	/**
	 * The title view and the seven value views are looked up outside any try block, so rootView
	 * must contain them with the expected types. If one is absent or of another class, the
	 * resulting exception reaches the caller and the remaining fields are left unfilled.
	 */
	public static void fill(Activity activity, View rootView, Document document) {
		// Setting document title
		SiemensSansBold drawerTitle;
		drawerTitle = (SiemensSansBold) rootView.findViewById(com.siemens.sagbtdlcappv2012.R.id.sliding_drawer_title);
		drawerTitle.setText(document.getTitle());

		// Setting localized labels
		try {
			// Captions for the slider set of views. The calls run in order, so if any view here is
			// missing or has another type, the captions after it in this block are skipped while
			// the block below still runs.
			SiemensSansBold sliderTitle;
			sliderTitle = (SiemensSansBold) rootView.findViewById(com.siemens.sagbtdlcappv2012.R.id.sliderTitle);
			sliderTitle.setText(LabelsDataManager.getInstance().getLabel("document_cover_slider_language_title"));
			SiemensSansBold sliderIssuedTitle;
			sliderIssuedTitle = (SiemensSansBold) rootView.findViewById(com.siemens.sagbtdlcappv2012.R.id.sliderIssuedTitle);
			sliderIssuedTitle.setText(LabelsDataManager.getInstance().getLabel("document_cover_slider_issued_title"));					
			SiemensSansBold sliderProdBrandTitle;
			sliderProdBrandTitle = (SiemensSansBold) rootView.findViewById(com.siemens.sagbtdlcappv2012.R.id.sliderProductBrandTitle);
			sliderProdBrandTitle.setText(LabelsDataManager.getInstance().getLabel("document_cover_slider_productbrand_title"));
			SiemensSansBold sliderBrochureOrderTitle = (SiemensSansBold) rootView.findViewById(com.siemens.sagbtdlcappv2012.R.id.sliderBrochureOrderTitle);
			sliderBrochureOrderTitle.setText(LabelsDataManager.getInstance().getLabel("document_cover_slider_brochure_order_no_title"));
			SiemensSansBold sliderAssetTypeTitle = (SiemensSansBold) rootView.findViewById(com.siemens.sagbtdlcappv2012.R.id.sliderAssetTypeTitle);
			sliderAssetTypeTitle.setText(LabelsDataManager.getInstance().getLabel("document_cover_slider_asset_type_title"));
			SiemensSansBold sliderSubtitlesTitle = (SiemensSansBold) rootView.findViewById(com.siemens.sagbtdlcappv2012.R.id.sliderSubtitles);
			sliderSubtitlesTitle.setText(LabelsDataManager.getInstance().getLabel("document_cover_slider_size"));
			SiemensSansBold sliderKeywordsTitle = (SiemensSansBold) rootView.findViewById(com.siemens.sagbtdlcappv2012.R.id.sliderKeywordsTitle);
			sliderKeywordsTitle.setText(LabelsDataManager.getInstance().getLabel("document_cover_slider_keywords_title"));
		} catch (Exception e) {
		}
		
		// Uses the same label keys as the block above but targets the cover view ids, so a layout
		// holding either set, or both, gets its captions.
		try {
			SiemensSansBold docCoverLangTitle;
			docCoverLangTitle = (SiemensSansBold) rootView.findViewById(com.siemens.sagbtdlcappv2012.R.id.docCoverLangTitle);
			docCoverLangTitle.setText(LabelsDataManager.getInstance().getLabel("document_cover_slider_language_title"));
			SiemensSansBold docCoverIssuedTitle;
			docCoverIssuedTitle = (SiemensSansBold) rootView.findViewById(com.siemens.sagbtdlcappv2012.R.id.docCoverIssuedTitle);
			docCoverIssuedTitle.setText(LabelsDataManager.getInstance().getLabel("document_cover_slider_issued_title"));
			SiemensSansBold docCoverProductBrandTitle;
			docCoverProductBrandTitle = (SiemensSansBold) rootView.findViewById(com.siemens.sagbtdlcappv2012.R.id.docCoverProductBrand);
			docCoverProductBrandTitle.setText(LabelsDataManager.getInstance().getLabel("document_cover_slider_productbrand_title"));

			SiemensSansBold docCoverBrochureOrderTitle = (SiemensSansBold) rootView.findViewById(com.siemens.sagbtdlcappv2012.R.id.docCoverBrochureOrder);
			docCoverBrochureOrderTitle.setText(LabelsDataManager.getInstance().getLabel("document_cover_slider_brochure_order_no_title"));
			SiemensSansBold docCoverAssetTypeTitle = (SiemensSansBold) rootView.findViewById(com.siemens.sagbtdlcappv2012.R.id.docCoverAssetType);
			docCoverAssetTypeTitle.setText(LabelsDataManager.getInstance().getLabel("document_cover_slider_asset_type_title"));
			SiemensSansBold docCoverSubtitlesTitle = (SiemensSansBold) rootView.findViewById(com.siemens.sagbtdlcappv2012.R.id.docCoverSubtitles);
			docCoverSubtitlesTitle.setText(LabelsDataManager.getInstance().getLabel("document_cover_slider_size"));
			SiemensSansBold docCoverKeywordsTitle = (SiemensSansBold) rootView.findViewById(com.siemens.sagbtdlcappv2012.R.id.docCoverKeywords);
			docCoverKeywordsTitle.setText(LabelsDataManager.getInstance().getLabel("document_cover_slider_keywords_title"));						
		} catch (Exception e) {
		}

		// Each value view is cast to SiemensSansRoman, unlike the caption views, which are cast to
		// SiemensSansBold.
		SiemensSansRoman sliderLanguage;
		sliderLanguage = (SiemensSansRoman) rootView.findViewById(com.siemens.sagbtdlcappv2012.R.id.sliding_drawer_language);
		SiemensSansRoman sliderIssued;
		sliderIssued = (SiemensSansRoman) rootView.findViewById(com.siemens.sagbtdlcappv2012.R.id.sliding_drawer_issued);
		SiemensSansRoman sliderProductBrand;
		sliderProductBrand = (SiemensSansRoman) rootView
				.findViewById(com.siemens.sagbtdlcappv2012.R.id.sliding_drawer_product_brand);
		SiemensSansRoman sliderOrderNo;
		sliderOrderNo = (SiemensSansRoman) rootView
				.findViewById(com.siemens.sagbtdlcappv2012.R.id.sliding_drawer_order_no);
		
		SiemensSansRoman sliderAssetType;
		sliderAssetType = (SiemensSansRoman) rootView
				.findViewById(com.siemens.sagbtdlcappv2012.R.id.sliding_drawer_asset_type);
		SiemensSansRoman sliderAssetSize;
		sliderAssetSize = (SiemensSansRoman) rootView
				.findViewById(com.siemens.sagbtdlcappv2012.R.id.sliding_drawer_asset_size);
		SiemensSansRoman sliderKeywords;
		sliderKeywords = (SiemensSansRoman) rootView
				.findViewById(com.siemens.sagbtdlcappv2012.R.id.sliding_drawer_keywords);
		
		// Language, issued date, brand, order number, type and keywords are passed through
		// unchanged. Only the asset size below is converted first.
		fillText(sliderLanguage, document.getLanguage());
		fillText(sliderIssued, document.getIssued());
		fillText(sliderProductBrand, document.getBrand());
		fillText(sliderOrderNo, document.getOrderNo());
		fillText(sliderAssetType, document.getType());
		fillText(sliderKeywords, document.getKeywords());
		
		// Stays null when the asset size is missing, empty or not a number, so it is shown as "-"
		// instead of aborting the fill; the parse error is only logged.
		Long assetSize=null;
		try{
			// For example, "2048" parses to 2048 and is handed to StorageUtil.getFormattedSize
			// together with the activity. A null string or a value such as "12.5" throws
			// NumberFormatException and goes to the catch block.
			assetSize = Long.parseLong(document.getAssetSize());
		}catch(Exception ex){
			LogHelper.logEvent("Error on convert asset size: "+ex.toString());
		}		
		// The ternary avoids calling the formatter with a null size and hands null straight to
		// fillText.
		fillText(sliderAssetSize, assetSize == null ? null : StorageUtil.getFormattedSize(activity,assetSize));
	}

	/**
	 * Writes str only when StringUtil.isValid accepts it, otherwise the fixed "-" placeholder. The
	 * rule for what counts as valid lives in StringUtil, so every value field shares one fallback.
	 */
	private static void fillText(SiemensSansRoman textView, String str) {
		if (StringUtil.isValid(str))
			textView.setText(str);
		else
			textView.setText("-");
	}
}
