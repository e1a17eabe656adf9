/*
 * Requests the "dlc_category" endpoint and turns each "category" element, at any depth, into a
 * Category. Its name, tree id and parent id come from the text of the Name, TreeId and ParentId
 * children, and other children are ignored. A failure anywhere discards the categories read so far
 * and returns an empty list.
 */
package com.siemens.sagbtdlcappv2012.xml;

import android.app.Activity;

import com.siemens.sagbtdlcappv2012.model.Category;
import com.siemens.sagbtdlcappv2012.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CategoryParser extends XmlHandler {

	private static final String REDIRECT_NAME = "dlc_category";
		
	public CategoryParser(Activity activity,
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
		ArrayList<Category> categories = null;
		try {
			categories = new ArrayList<Category>();
						
			NodeList items = rootElement.getElementsByTagName("category");	    	    
			int nItems = items.getLength();
												
			for(int i=0; i<nItems; i++) {
				
				Node item = items.item(i);				
				NodeList properties = item.getChildNodes();
				
				Category cat = new Category();
				
				for(int j=0; j< properties.getLength(); j++) {
					
					Node property = properties.item(j);
					String nodeName = property.getNodeName();					
					String value = "";
					
					try {
						// A child without a text node, such as a whitespace node between elements,
						// has a null first child. The call then throws, and the empty default is
						// kept, so a present but empty Name sets an empty name.
						value =  property.getFirstChild().getNodeValue();	
					} catch(Exception e) {						
						
					}
					
					// loading the category information
					if(nodeName.equals("Name")) {
						cat.setName(value);
					}
					
					if(nodeName.equals("TreeId")) {
						cat.setTreeId(value);
					}
					
					if(nodeName.equals("ParentId")) {
						cat.setParentId(value);
					}										
				}
				
				// Each category element gives one entry, even when none of the three children
				// exists, in which case the fields are left unset.
				categories.add(cat);
			}	    	    
			
		} catch(Exception e) {
			LogHelper.logEvent(getClass().getSimpleName()+" : Error on parsiong file: " + e.toString());
			// Partly built results are dropped, so a caller never receives a half-read list.
			categories = new ArrayList<Category>();
		}
		
		return categories;
	}	

}
