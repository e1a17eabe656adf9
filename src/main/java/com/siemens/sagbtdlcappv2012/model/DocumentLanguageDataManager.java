/*
 * Caches the document languages in a singleton. refresh fills the list from the local XML parser
 * and sorts it by display value. Lookups map display value to code and code to display value, each
 * returning the first match.
 */
package com.siemens.sagbtdlcappv2012.model;

import android.app.Activity;

import com.siemens.sagbtdlcappv2012.xml.LocalXmlParser;

import java.util.ArrayList;
import java.util.Collections;

public class DocumentLanguageDataManager
{

	private static DocumentLanguageDataManager instance;
	/**
	 * Null until refresh or set runs. Only getDocumentLanguages replaces a null with an empty
	 * list, so the lookups and add need one of those calls first.
	 */
	private ArrayList<DocumentLanguage> documentLanguages;

	private DocumentLanguageDataManager()
	{
	}

	public static DocumentLanguageDataManager getInstance()
	{
		if (instance == null)
		{
			instance = new DocumentLanguageDataManager();
		}
		return instance;
	}
	
	public void refreshDocLanguagesAccordingCurrentLanguage(Activity activity) {
		documentLanguages = LocalXmlParser.getDocumentLanguages(activity);
		// Sorting uses DocumentLanguage.compareTo, which orders by display value.
		Collections.sort(documentLanguages);
	}
	
	public void clear() {
		// The next getInstance returns a new manager whose list is null again.
		instance = null;
	}

	public void setDocumentLanguages(ArrayList<DocumentLanguage> documentLanguages)
	{
		this.documentLanguages = documentLanguages;
	}

	public void add(DocumentLanguage doc)
	{
		documentLanguages.add(doc);
	}

	public DocumentLanguage get(String languageCode)
	{
		DocumentLanguage lang = null;
		for (DocumentLanguage d : documentLanguages)
		{
			if (d.getLanguageCode().equals(languageCode))
			{
				lang = d;
				break;
			}
		}
		return lang;
	}
	
	/**
	 * Exact, case-sensitive match on display value; when nothing matches it returns an empty
	 * string, not null.
	 */
	public String getLanguageCodeByName(String languageName)
	{
		String lang = "";
		for (DocumentLanguage d : documentLanguages)
		{
			if (d.getAssetMetaValue().equals(languageName))
			{
				lang = d.getLanguageCode();
				break;
			}
		}
		return lang;
	}

	public ArrayList<DocumentLanguage> getDocumentLanguages()
	{		
		if (documentLanguages == null) {
			documentLanguages = new ArrayList<DocumentLanguage>();
		}
		return documentLanguages;
	}

	/**
	 * Unlike get, this code comparison ignores case, and a miss returns null.
	 */
	public String getLanguageNameByCode(String code)
	{
		String lang = null;
		for (DocumentLanguage doc : documentLanguages)
		{
			if (doc.getLanguageCode().equalsIgnoreCase(code))
			{
				lang = doc.getAssetMetaValue();
				break;
			}
		}
		return lang;
	}

}
