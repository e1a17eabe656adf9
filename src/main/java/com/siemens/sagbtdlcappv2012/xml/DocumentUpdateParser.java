/*
 * Requests its asset size endpoint and returns a list with exactly one string: the text of the
 * first CurrentAssetSize element. Any later matches are ignored.
 */
package com.siemens.sagbtdlcappv2012.xml;

import android.app.Activity;

import com.siemens.sagbtdlcappv2012.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DocumentUpdateParser extends XmlHandler {
	
	private static final String REDIRECT_NAME = "dlc_iphone_assetsize";
	
	public DocumentUpdateParser(Activity activity,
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
		ArrayList<String> updateSize = null;
		
		try {			
			updateSize = new ArrayList<String>();
			
			NodeList items = rootElement.getElementsByTagName("CurrentAssetSize");
			try {
				// item(0) is null when no element matches, and getFirstChild is null for an empty
				// element. In either case the exception falls into the catch below.
				String value = items.item(0).getFirstChild().getNodeValue();
				updateSize.add(value);				
			} catch(Exception e) {
				// A missing size is recorded as an empty string, so the list keeps its single
				// entry.
				updateSize.add("");
			}
						
		} catch(Exception e) {
			LogHelper.logEvent(getClass().getSimpleName()+" : Error on parsiong file: " + e.toString());
			updateSize = new ArrayList<String>();
		}
		
		return updateSize;
	}

}
