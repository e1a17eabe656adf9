/*
 * Requests the "dlc" endpoint and reads the same response twice. LanguagesParser first handles its
 * asset languages, then DocumentParserUtil turns its DLC.Asset entries into the Document list that
 * is returned. A parse error gives an empty list.
 */
package com.siemens.sagbtdlcappv2012.xml;

import android.app.Activity;

import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

public class KeywordSearchDetailParser extends XmlHandler {	
	
	private static final String REDIRECT_NAME = "dlc";
	
	public KeywordSearchDetailParser(Activity activity,
			OnParseEnds onParseEndsListener, boolean showAlertOnGetXmlError,
			boolean showAlertOnGetErrorOnParsing,
			HashMap<String, String> parameters) {
		super(activity, onParseEndsListener, showAlertOnGetXmlError,
				showAlertOnGetErrorOnParsing, parameters);		
	}
	
	@Override
	public String getUrl() {
		return buildUrlWithParameters(REDIRECT_NAME, parameters);
	}	
		
	@Override
	public List<?> parseXml(Element rootElement) {
		ArrayList<Document> documents = null;
		
		try {
			// first, parse the documents languages
			LanguagesParser.parseLanguageDocuments(activity, rootElement);
			documents = DocumentParserUtil.parseDocuments(rootElement);				
		} catch(Exception e) {
			LogHelper.logEvent(getClass().getSimpleName()+" : Error on parsing file: " + e.toString());
			documents = new ArrayList<Document>();
		}
		
		return documents;
	}	

}
