/*
 * Handler for the suggest request: builds its URL with the fixed redirect name and collects the
 * text of each "Title" child of every "suggest_item" in the response into a list of strings.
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

public class SuggestParser extends XmlHandler {
	
	private static final String REDIRECT_NAME = "dlc_suggest_direct";
	
	public SuggestParser(
			Activity activity, 
			OnParseEnds onParseEndsListener, 
			boolean showAlertOnGetXmlError, 
			boolean showAlertOnGetErrorOnParsing, 
			HashMap<String, String> parameters) {
		
		super(activity, onParseEndsListener, showAlertOnGetXmlError, showAlertOnGetErrorOnParsing, parameters);
	}

	@Override
	public List<?> parseXml(Element rootElement) {
		ArrayList<String> array = new ArrayList<String>();
		try {
			// Matches suggest_item at any depth; only its direct children are checked for the
			// Title name.
			NodeList items = rootElement.getElementsByTagName("suggest_item");
			int nItems = items.getLength();
			
			for (int i = 0; i < nItems; i++) {
				Node item = items.item(i);
				NodeList properties = item.getChildNodes();

				for (int j = 0; j < properties.getLength(); j++) {
					Node property = properties.item(j);
					String nodeName = property.getNodeName();
					String value = "";
					
					try {
						value = property.getFirstChild().getNodeValue();
					} catch (Exception e) {
						// Nodes without a text child keep the empty value
					}

					// An item with several Title children adds each of them, and a Title with no
					// text child adds an empty string.
					if (nodeName.equals("Title")) {
						array.add(value);
					}
				}
				
			}
		} catch (Exception e) {
			// An exception here ends the loop, but the titles gathered so far are still returned;
			// the list is never null, so XmlParser reports success.
			LogHelper.logEvent(getClass().getSimpleName()
					+ " : Error on parsiong file: " + e.toString());
		}

		return array;
	}

	@Override
	public String getUrl() {
		// The parameters field is passed as is, so buildUrlWithParameters adds its dsf entry to
		// that same map when it is not null.
		return this.buildUrlWithParameters( REDIRECT_NAME, parameters );
	}

}
