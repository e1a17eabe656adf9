/*
 * Requests the "dlc_assetsize" endpoint and returns, as strings, the text of each CurrentAssetSize
 * element in document order. Elements without text are skipped, and any failure gives an empty
 * list.
 */
package com.siemens.sagbtdlcappv2012.xml;

import android.app.Activity;

import com.siemens.sagbtdlcappv2012.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CheckForUpdatesParser extends XmlHandler {
	
	private static final String REDIRECT_NAME = "dlc_assetsize";
	
	public CheckForUpdatesParser(Activity activity,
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
		ArrayList<String> documentsSize = new ArrayList<String>();
		try {			
			NodeList items = rootElement.getElementsByTagName("CurrentAssetSize");	    	    
			int nItems = items.getLength();
												
			for(int i=0; i<nItems; i++) {								
				Node item = items.item(i);						
				String nodeName = item.getNodeName();					
				String value = "";
				try {
					// An element such as <CurrentAssetSize/> has no first child, so this throws,
					// value stays empty and the element is left out.
					value =  item.getFirstChild().getNodeValue();	
				} catch(Exception e) {
					
				}
				
				// For <CurrentAssetSize>120</CurrentAssetSize> followed by <CurrentAssetSize/>,
				// the result is ["120"].
				if(!value.equals("")) {
					if(nodeName.equals("CurrentAssetSize")) {										
						documentsSize.add(value);
					}					
				}				
			}			
			
		} catch(Exception e) {
			LogHelper.logEvent(getClass().getSimpleName()+" : Error on parsiong file: " + e.toString());
			documentsSize = new ArrayList<String>();
		}
		
		return documentsSize;
	}

}
