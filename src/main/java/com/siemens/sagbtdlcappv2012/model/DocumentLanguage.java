/*
 * Pairs a language's display value with its code and a map of codes, and orders instances by that
 * display value so lists of them can be sorted.
 */
package com.siemens.sagbtdlcappv2012.model;

import java.util.HashMap;

public class DocumentLanguage implements Comparable<DocumentLanguage>
{

	private String assetMetaValue;
	private String languageCode;
	private HashMap<String, String> languageCodes;

	public DocumentLanguage(String assetMetaValue, String languageCode, HashMap<String, String> languageCodes)
	{
		this.assetMetaValue = assetMetaValue;
		this.languageCode = languageCode;
		this.languageCodes = languageCodes;
	}

	public DocumentLanguage()
	{
		super();
	}

	public String getAssetMetaValue()
	{
		return assetMetaValue;
	}

	public void setAssetMetaValue(String assetMetaValue)
	{
		this.assetMetaValue = assetMetaValue;
	}

	public String getLanguageCode()
	{
		return languageCode;
	}

	public void setLanguageCode(String languageCode)
	{
		this.languageCode = languageCode;
	}

	public HashMap<String, String> getLanguageCodes() {
		return languageCodes;
	}

	public void setLanguageCodes(HashMap<String, String> languageCodes) {
		this.languageCodes = languageCodes;
	}
	
	/**
	 * Looks the key up in the languageCodes map, so an unknown key gives null. The map must be set
	 * first, because the no-argument constructor leaves it null.
	 */
	public String getLanguageCode(String languageCode) {
		return languageCodes.get(languageCode);
	}
	
	/**
	 * Case-sensitive natural string order on assetMetaValue; both values must be non-null.
	 */
	@Override
	public int compareTo(DocumentLanguage another) {
		return assetMetaValue.compareTo(another.getAssetMetaValue());
	}

}
