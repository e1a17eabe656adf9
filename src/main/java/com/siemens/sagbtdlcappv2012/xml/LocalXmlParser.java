/*
 * Reads the XML file at FileManager's path and turns it into the app's lookup data: interface
 * languages, FAQs, label texts, mandators with their segments, and document languages. Each public
 * method parses the whole file again through getRootXmlElement, so nothing is cached and a change
 * to the file shows on the next call. Texts are chosen by getLabel from "translation" elements,
 * keyed by the interface language from PreferencesManager or by a given code, with English as the
 * fallback. When the file cannot be read or parsed the root is null, and each method then returns
 * an empty collection.
 */
package com.siemens.sagbtdlcappv2012.xml;

import android.app.Activity;

import com.siemens.sagbtdlcappv2012.model.DocumentLanguage;
import com.siemens.sagbtdlcappv2012.model.Faq;
import com.siemens.sagbtdlcappv2012.model.Mandator;
import com.siemens.sagbtdlcappv2012.model.MandatorSubOrganization;
import com.siemens.sagbtdlcappv2012.util.FileManager;
import com.siemens.sagbtdlcappv2012.util.LogHelper;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LocalXmlParser {

	/**
	 * Maps each "language" element's "iso" attribute to its text, searching the whole tree; if two
	 * elements share an iso code, the later one in document order wins.
	 */
	public static HashMap<String, String> getLanguages( Activity context ) {
		Element root = getRootXmlElement( context );
		HashMap<String, String> languages = new HashMap<String, String>();
		
		if ( root != null ) {
			NodeList items = root.getElementsByTagName( "language" );
			int nItems = items.getLength();
			
			for ( int i = 0; i < nItems; i++ ) {
				Element item = (Element) items.item( i );
				String language = item.getTextContent();
				String langCode = item.getAttribute( "iso" );
				
				languages.put(langCode, language);
			}
		}
		
		return languages;
	}
	
	public static ArrayList<Faq> getFaqs( Activity context ) {
		String langCode = PreferencesManager.getInterfaceLanguage(context);
		ArrayList<Faq> faqs = new ArrayList<Faq>();
		Element root = getRootXmlElement( context );
		
		if ( root != null ) {
			NodeList items = root.getElementsByTagName( "faq" );
			int nItems = items.getLength();
			
			for ( int i = 0; i < nItems; i++ ) {
				Element item = (Element) items.item( i );
				NodeList question = item.getElementsByTagName( "question" );
				NodeList answer = item.getElementsByTagName( "answer" );
				
				// Only an faq with exactly one "question" and one "answer" descendant is kept; any
				// other is skipped, so the list can be shorter than the number of faq elements.
				if ( question.getLength() == 1 
						&& answer.getLength() == 1 ) {
					
					Faq faq = new Faq();
					Element questionElement = (Element) question.item(0);
					Element answerElement = (Element) answer.item(0);
					
					// Searches all descendants of the question, not only its direct children, so
					// nested translation elements also reach getLabel.
					NodeList translations = questionElement.getElementsByTagName("translation");
					String label = getLabel(langCode, translations);
					
					if ( StringUtil.isValid(label) ) {
						faq.setQuestion(label);
					} else {
						// With no usable translation in the interface language or English, the
						// literal "faq" is shown, for the question and the answer alike.
						faq.setQuestion("faq");
					}
					
					translations = answerElement.getElementsByTagName("translation");
					label = getLabel(langCode, translations);
					
					if ( StringUtil.isValid(label) ) {
						faq.setAnswerText(label);
					} else {
						faq.setAnswerText("faq");
					}
					
					faqs.add(faq);
				}
			}
		}
		
		return faqs;
	}
	
	/**
	 * Uses the given language code rather than the stored interface language; a label with no
	 * usable text maps to its own id.
	 */
	public static HashMap<String, String> getLabelsFromLanguage( Activity context, String langCode ) {
		Element root = getRootXmlElement( context );
		HashMap<String, String> labels = new HashMap<String, String>();
		
		if ( root != null ) {
			NodeList items = root.getElementsByTagName( "label" );
			int nItems = items.getLength();
			
			for ( int i = 0; i < nItems; i++ ) {
				Element item = (Element) items.item( i );
				String labelKey = item.getAttribute( "id" );;
				NodeList translations = item.getElementsByTagName("translation");
				String value = getLabel(langCode, translations);
				
				if ( StringUtil.isValid(value) ) {
					labels.put(labelKey, value);
				} else {
					labels.put(labelKey, labelKey);
				}
			}
		}
		
		return labels;
	}
	
	/**
	 * Returns the first non-empty translation whose "language-iso" equals currentIso, otherwise
	 * the first non-empty English one, otherwise null. Items that are not "translation" elements
	 * are skipped, so an element's own child nodes can be passed. A null currentIso throws
	 * NullPointerException when items is not empty.
	 */
	public static String getLabel( String currentIso, NodeList items ) {
		int nItems = items.getLength();
		String textContent;
		
		for ( int i = 0; i < nItems; i++ ) {
			// Checking the node name first keeps the cast on the next line from failing when text
			// or comment nodes from getChildNodes are passed in.
			if ( !items.item(i).getNodeName().equals("translation") ) {
				continue;
			}
			Element element = (Element) items.item(i);
			String lang = element.getAttribute("language-iso");
			
			if ( lang.equals( currentIso ) ) {
				textContent = element.getTextContent();
				
				if ( StringUtil.isValid(textContent) ) {
					return textContent;
				}
			}
		}
		
		// Fall back to the English translation
		for ( int i = 0; i < nItems; i++ ) {
			if ( !items.item(i).getNodeName().equals("translation") ) {
				continue;
			}
			Element element = (Element) items.item(i);
			
			// Example: currentIso "fr" with translations de="Hilfe" and en="Help" finds no match
			// in the first pass and returns "Help" here; with no en entry either, the method
			// returns null.
			if ( element.getAttribute("language-iso").equals("en") ) {
				textContent = element.getTextContent();
				
				if ( StringUtil.isValid(textContent) ) {
					return textContent;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Builds one Mandator per "client" element, with its segments as sub organizations and all
	 * texts in the interface language.
	 */
	public static ArrayList<Mandator> getMandators( Activity context ) {
		String langCode = PreferencesManager.getInterfaceLanguage(context);
		Element root = getRootXmlElement( context );
		ArrayList<Mandator> mandators = new ArrayList<Mandator>();
		
		if ( root != null ) {
			// Names come from each element's own "translation" children only; a search of all
			// descendants would also reach those of its segments and imprint entries.
			NodeList items = root.getElementsByTagName( "client" );
			int nItems = items.getLength();
			
			for ( int i = 0; i < nItems; i++ ) {
				Element item = (Element) items.item(i);
				String clientId = item.getAttribute("id");
				Mandator mandator = new Mandator();
				
				mandator.setId(clientId);
				
				NodeList translations = item.getChildNodes();
				String label = getLabel(langCode, translations);
				
				// If the mandator name is valid, sets this name
				// Otherwise, sets the client id as mandator name
				if ( StringUtil.isValid(label) ) {
					mandator.setName(label);
				} else {
					mandator.setName(clientId);
				}
				
				// Segments are searched at any depth below the client, not only among its direct
				// children.
				NodeList subOrg = item.getElementsByTagName("segment");
				int nSub = subOrg.getLength();
				
				for ( int j = 0; j < nSub; j++ ) {
					Element subOrgElement = (Element) subOrg.item(j);
					String subId = subOrgElement.getAttribute("id");
					
					MandatorSubOrganization subOrganization = new MandatorSubOrganization();
					subOrganization.setId(subId);
					subOrganization.setMandatorId(subId);

                    NodeList defaultLangElement = subOrgElement.getElementsByTagName("DefaultLanguageFilter");

                    // The filter is set only when exactly one such element exists below the
                    // segment; with none or several, the setter is not called.
                    if ( defaultLangElement.getLength() == 1 ) {
                        subOrganization.setDefaultLanguageFilter(defaultLangElement.item(0).getTextContent().trim());
                    }
					
					// Direct children again, for the same reason as the client name: the segment's
					// descendants include the imprint entries' translations.
					translations = subOrgElement.getChildNodes();
					label = getLabel(langCode, translations);
					
					// If the sub organization name is valid, sets this name
					// Otherwise, sets the sub organization id as sub organization name
					if ( StringUtil.isValid(label) ) {
						subOrganization.setName(label);
					} else {
						subOrganization.setName(subId);
					}
					
					// Each imprint value comes from imprintLabel, which returns an empty string
					// when the tag or a usable translation is missing, so these setters never
					// receive null.
					subOrganization.setImprintCorporateInformationLink(imprintLabel( subOrgElement, "corporate_information", langCode));
					subOrganization.setImprintPrivacyPolicyLink(imprintLabel( subOrgElement, "privacy_policy", langCode));
					subOrganization.setImprintTermsOfUseLink(imprintLabel( subOrgElement, "terms_of_use", langCode));
					
					subOrganization.setImprintContactEmailTo(imprintLabel( subOrgElement, "contact", langCode ));
					
					mandator.addSubOrganization(subOrganization);
				}
				
				mandators.add(mandator);
			}
		}
		
		return mandators;
	}
	
	/**
	 * One DocumentLanguage per "asset_language" element, named by its translation or by its iso
	 * code when none is usable, each given its own new empty map.
	 */
	public static ArrayList<DocumentLanguage> getDocumentLanguages( Activity context ) {
		ArrayList<DocumentLanguage> langs = new ArrayList<DocumentLanguage>();
		Element root = getRootXmlElement( context );
		
		LogHelper.logEvent("Root: " + root);
		
		if ( root != null ) {
			String langCode = PreferencesManager.getInterfaceLanguage(context);
			LogHelper.logEvent("code: " + langCode);
			NodeList items = root.getElementsByTagName("asset_language");
			int nItems = items.getLength();
			LogHelper.logEvent("nLangs: " + nItems);
			for ( int i = 0; i < nItems; i++ ) {
				Element item = (Element) items.item(i);
				String iso = item.getAttribute("iso");
				NodeList translations = item.getElementsByTagName("translation");
				String value = getLabel(langCode, translations);
				
				if ( StringUtil.isValid(value) ) {
					langs.add( new DocumentLanguage(value, iso, new HashMap<String, String>()) );
				} else {
					langs.add( new DocumentLanguage(iso, iso, new HashMap<String, String>()) );
				}
			}
		}
		
		return langs;
	}
	
	/**
	 * Takes the first element with tag key among all descendants of elementNode and returns its
	 * translation, or "" when either is missing.
	 */
	private static String imprintLabel( Element elementNode, String key, String langCode ) {
		NodeList imprintElement = elementNode.getElementsByTagName( key );
		
		if ( imprintElement != null 
				&& imprintElement.getLength() > 0 ) {
			NodeList translations = ( (Element) imprintElement.item(0) ).getElementsByTagName("translation");
			String label = getLabel(langCode, translations);
			
			if ( StringUtil.isValid(label) ) {
				return label;
			} else {
				return "";
			}
		} else {
			return "";
		}
	}
	
	/**
	 * Builds a new DocumentBuilder and parses the file on every call; any failure, such as a
	 * missing file or malformed XML, is logged and turned into a null return, which callers treat
	 * as no data.
	 */
	private static Element getRootXmlElement( Activity context ) {
		Element documentElement;
		
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder;
			dBuilder = dbFactory.newDocumentBuilder();
			File xmlFile = new File( FileManager.getXmlFilePath(context) );
			Document dom = dBuilder.parse( xmlFile );
			documentElement = dom.getDocumentElement();
		} catch (Exception e) {
			LogHelper.logEvent("Error on retrieve the root element of the local xml: " + e.toString());
			documentElement = null;
		}

		return documentElement;
	}
	
}
