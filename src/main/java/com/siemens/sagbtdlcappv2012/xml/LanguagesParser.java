/*
 * Reads the asset languages of a response. For each DLC.AssetLanguages.Language child of a
 * DLC.AssetLanguages element, it takes the code from the first word of the element's leading text.
 * The name comes from the child translation whose tag ends in the interface language code,
 * capitalized. capitalize upper-cases the first character and lower-cases the rest. Errors inside
 * the loop are logged, not thrown.
 */
package com.siemens.sagbtdlcappv2012.xml;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.siemens.sagbtdlcappv2012.model.DocumentLanguage;
import com.siemens.sagbtdlcappv2012.util.LanguageHelper;
import com.siemens.sagbtdlcappv2012.util.LogHelper;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LanguagesParser {
	
	public static void parseLanguageDocuments(Activity activity, Element rootElement) {
		
		// This code picks which translation child is read, as the suffix of
		// DLC.AssetLanguages.Language.<code>. It is computed outside the try, so a failure here
		// propagates to the caller.
		String langCode			= LanguageHelper.getLanguageCodeByInterfaceLanguagePosition(activity);					
		ArrayList<DocumentLanguage> docLanguages = new ArrayList<DocumentLanguage>();
		
		try {
			NodeList items = rootElement.getElementsByTagName("DLC.AssetLanguages");	    	    
			int nItems = items.getLength();
													
			for(int i=0; i<nItems; i++) {
				
				Node item = items.item(i);
				NodeList properties = item.getChildNodes();					
				
				for(int j=0; j< properties.getLength(); j++) {
					
					Node property = properties.item(j);
					String nodeName = property.getNodeName();					
					String value = "";
					
					try {
						value =  property.getFirstChild().getNodeValue();	
					} catch(Exception e) {						
						
					}
					
					// loading the language information				
					if(!value.equals("")) {
						if(nodeName.equals("DLC.AssetLanguages.Language")) {								
							String name = "";
							String code = "";
							
							try {
								// For leading text "de German", code is "de" and the fallback name
								// is "German". A single word serves as both.
								String words[] = value.split(" ");
								name = words[words.length-1];
								code = words[0];
							} catch(Exception e) {
								LogHelper.logEvent("LanguageParser.java: Error on split language");
							}														
							NodeList languageChildren = property.getChildNodes();
															
							for(int l = 0; l< languageChildren.getLength(); l++) {
								Node nd = languageChildren.item(l);
								String ndName = nd.getNodeName();									
								// The tag comparison ignores case, so the suffix can differ in
								// case from langCode.
								if(ndName.equalsIgnoreCase("DLC.AssetLanguages.Language."+langCode)) {
									try {
										String vl = nd.getFirstChild().getNodeValue();
																																				
										DocumentLanguage doc = new DocumentLanguage(capitalize(vl),
																				  code,
																				  null);// no translations
										
										docLanguages.add(doc);	
									} catch(Exception e) {										
										
										// A matching child without text falls back to the last
										// word of the leading text as the name.
										DocumentLanguage doc = new DocumentLanguage(capitalize(name),
																				  code,
																				  null);
										
										docLanguages.add(doc);	
									}
								}
							}																															
						}					
					}
				}
			}	    	    				
		} catch(Exception e) {
			LogHelper.logEvent("LanguagesPareser: error on parse languages: " + e.toString());
		}
	}
	
	@SuppressLint("DefaultLocale")
	public static String capitalize(String s) {
	    // Empty input is returned unchanged, since substring(0, 1) would throw on it. For example,
	    // "gERMAN" becomes "German".
	    if (s.length() == 0) return s;
	    return s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
	}

}
