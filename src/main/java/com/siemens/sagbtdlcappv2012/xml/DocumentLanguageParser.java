/*
 * Requests its language endpoint and builds one DocumentLanguage for each "asset_language" element
 * found anywhere under the root. LanguageCode is copied as it is, while AssetMetaValue is reduced
 * to its last space-separated word. Other child elements do not affect the result. Any failure
 * returns an empty list instead of the languages read so far.
 */
package com.siemens.sagbtdlcappv2012.xml;

import android.app.Activity;

import com.siemens.sagbtdlcappv2012.model.DocumentLanguage;
import com.siemens.sagbtdlcappv2012.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DocumentLanguageParser extends XmlHandler {
	
	private static final String REDIRECT_NAME = "dlc_iphone_asset_languages";
	
	public DocumentLanguageParser(Activity activity,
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
		ArrayList<DocumentLanguage> docLanguages = new ArrayList<DocumentLanguage>();
		
		try {			
			NodeList items = rootElement.getElementsByTagName("asset_language");	    	    
			int nItems = items.getLength();
												
			for(int i=0; i<nItems; i++) {
				
				Node item = items.item(i);				
				NodeList properties = item.getChildNodes();				
				HashMap<String, String> codes = new HashMap<String, String>();
								
				DocumentLanguage documentLanguage = new DocumentLanguage();
				for(int j=0; j< properties.getLength(); j++) {
					
					Node property = properties.item(j);
					String nodeName = property.getNodeName();					
					String value = "";
					
					try {
						// Whitespace text nodes and empty elements have no first child, so this
						// throws and value stays empty.
						value =  property.getFirstChild().getNodeValue();	
					} catch(Exception e) {						
						
					}
					
					// loading the language information				
					if(!value.equals("")) {
						if(nodeName.equals("AssetMetaValue")) {
							// The value is split on single spaces and only the last word is
							// stored: "Language German" stores "German", and a value with no
							// spaces is stored whole.
							String[] words = value.split(" ");
							documentLanguage.setAssetMetaValue(words[words.length-1]);
						} else if(nodeName.equals("LanguageCode")) {
							documentLanguage.setLanguageCode(value);
						} else {
							codes.put(nodeName, value);
						}					
					}
				}
												
				// This is added even when neither field was found, so the list holds one entry per
				// asset_language element.
				docLanguages.add(documentLanguage);
			}	    	    
			
		} catch(Exception e) {
			LogHelper.logEvent(getClass().getSimpleName()+" : Error on parsiong file: " + e.toString());
			docLanguages = new ArrayList<DocumentLanguage>();
		}
		
		return docLanguages;
	}	

}
