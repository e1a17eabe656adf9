/*
 * Requests the "dlc_new_flyer_brochures" endpoint and turns its XML into Document objects by
 * delegating to DocumentParserUtil.parseDocuments. An exception thrown there is logged, and the
 * method then returns an empty list, so the caller still gets a list rather than null.
 */
package com.siemens.sagbtdlcappv2012.xml;

import android.app.Activity;

import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

public class BrochuresAndFlyersParser extends XmlHandler {
	
	private static final String REDIRECT_NAME = "dlc_new_flyer_brochures";
	
	public BrochuresAndFlyersParser(Activity activity,
			OnParseEnds onParseEndsListener, boolean showAlertOnGetXmlError,
			boolean showAlertOnGetErrorOnParsing,
			HashMap<String, String> parameters) {
		super(activity, onParseEndsListener, showAlertOnGetXmlError,
				showAlertOnGetErrorOnParsing, parameters);		
	}
	
	@Override
	public String getUrl() {
		// The inherited URL builder combines the endpoint name with the inherited parameters map.
		return buildUrlWithParameters(REDIRECT_NAME, parameters);
	}	
		
	@Override
	public List<?> parseXml(Element rootElement) {				
		ArrayList<Document> documents = new ArrayList<Document>();
		try {
			documents = DocumentParserUtil.parseDocuments(rootElement);			
		} catch(Exception e) {			
			LogHelper.logEvent(getClass().getSimpleName()+" : Error on parsing file: " + e.toString());
			documents = new ArrayList<Document>();
		}
		
		return documents;
	}

}
