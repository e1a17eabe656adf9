/*
 * Requests the "dlc" endpoint and returns a DocumentType for each typed child of every
 * DLC.ObjectTypes element. It also refreshes the shared DocumentLanguageDataManager singleton,
 * looks up a name for each language code in the response, and passes the codes that have a valid
 * name to setDocumentLanguages. Finally it runs LanguagesParser on the same root. The language
 * lookup swallows its own errors, while a failure while reading types or inside LanguagesParser
 * returns an empty type list.
 */
package com.siemens.sagbtdlcappv2012.xml;

import android.app.Activity;

import com.siemens.sagbtdlcappv2012.model.DocumentLanguage;
import com.siemens.sagbtdlcappv2012.model.DocumentLanguageDataManager;
import com.siemens.sagbtdlcappv2012.model.DocumentType;
import com.siemens.sagbtdlcappv2012.util.LogHelper;
import com.siemens.sagbtdlcappv2012.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class KeywordSearchParser extends XmlHandler {
	
	private static final String REDIRECT_NAME = "dlc";
	
	public KeywordSearchParser(Activity activity,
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
		ArrayList<DocumentType> types = new ArrayList<DocumentType>();		
		try {
			NodeList items = rootElement.getElementsByTagName("DLC.ObjectTypes");	    	    
			int nItems = items.getLength();
					
			for(int i=0; i<nItems; i++) {
				Node item = items.item(i);			
				NodeList properties = item.getChildNodes();
				
				for(int j=0; j< properties.getLength(); j++) {
					// A new DocumentType is made for every child node, including whitespace text
					// nodes. Those never have a Recordcount child, so they are never added.
					DocumentType type = new DocumentType();
					Node typeNode = properties.item(j);
					NodeList typeProperties = properties.item(j).getChildNodes();					
					String typeName = "";
					
					try {
						typeName = typeNode.getFirstChild().getNodeValue();
					} catch(Exception e) {
						
					}
					
					if(!typeName.equals("")) {
						type.setName(typeName);						
					}
					
					for(int l=0; l< typeProperties.getLength(); l++) {						
						Node n = typeProperties.item(l);
						String nodeName = n.getNodeName();
						String value = "";
						try {
							value =  n.getFirstChild().getNodeValue();	
						} catch(Exception e) {
							// Whitespace text nodes have no children, so a stack trace is printed
							// and value stays empty.
							e.printStackTrace();
						}
						
						if(!value.equals("")) {
							if(nodeName.equals("DLC.ObjectTypes.Type.ID")) {
								type.setId(value);
							} else if(nodeName.equals("DLC.ObjectTypes.Type.Recordcount")) {
								type.setRecordCount(value);
								types.add(type);								
							}
						}
					}
				}				
			}
			
			/**
			 * Trying to parse the document languages,
			 * if fails doesn't matter.
			 */
			try {					
				// The refresh runs before the getLanguageNameByCode lookups below, which go
				// through the same singleton.
				DocumentLanguageDataManager.getInstance().refreshDocLanguagesAccordingCurrentLanguage(activity);					
				NodeList langNodes = rootElement.getElementsByTagName("DLC.AssetLanguages.Language.LanguageCode");
				
				int nLangs = langNodes.getLength();
				ArrayList<DocumentLanguage> languagesArray = new ArrayList<DocumentLanguage>();
				
				for(int i=0; i<nLangs; i++) {
					Element el = (Element) langNodes.item(i);
					// Surrounding whitespace is trimmed before the code is looked up.
					String code = el.getTextContent().trim();
					
					String langName	= DocumentLanguageDataManager.getInstance().getLanguageNameByCode(code);
									
					// Codes whose name StringUtil.isValid rejects are dropped, and each kept entry
					// gets an empty translation map.
					if(StringUtil.isValid(langName)) {
						languagesArray.add(new DocumentLanguage(langName, code, new HashMap<String, String>()));
					}
				}
				
				// setDocumentLanguages is only called when at least one code was recognised, so
				// the manager is never handed an empty list from here.
				if(languagesArray.size() > 0) {
					DocumentLanguageDataManager.getInstance().setDocumentLanguages(languagesArray);
				}
							
				
			} catch(Exception e) {}
			
			// This call sits outside the inner try, so an exception from it reaches the outer
			// catch and discards the parsed types.
			LanguagesParser.parseLanguageDocuments(activity, rootElement);
				
		} catch(Exception e) {
			LogHelper.logEvent(getClass().getSimpleName()+" : Error on parsiong file: " + e.toString());
			types = new ArrayList<DocumentType>();
		}
		
		return types;
	}	

}
