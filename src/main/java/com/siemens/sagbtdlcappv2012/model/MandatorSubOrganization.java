/*
 * Serializable record for one sub-organization of a mandator, holding display data, a default
 * language filter, a start tree id, the owning mandator id, imprint links and contact-mail fields.
 * The imprint, contact-mail and language-filter getters turn an unset value into an empty string.
 * The remaining getters return null when unset.
 */
package com.siemens.sagbtdlcappv2012.model;

import java.io.Serializable;

public class MandatorSubOrganization implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String description;
	private String imageFile;
	private String defaultLanguageFilter;
	private String startTreeID;

	/**
	 * Holds the owning mandator's id; SubOrganizationsDataManager.getSuborganizationById matches
	 * on this field.
	 */
	private String mandatorId;

	private String imprintCorporateInformationLink;
	private String imprintTermsOfUseLink;
	private String imprintPrivacyPolicyLink;

	private String imprintContactEmailTo;
	private String imprintContactEmailCC;
	private String imprintContactEmailSubject;
	
	/**
	 * Set to null, and no getter replaces it with a default.
	 */
	private String staticName = null;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getImprintContactEmailSubject() {
		// Writes an empty string back into the field on first read, so after any getter call the
		// field stays non-null until a setter writes null again.
		if (imprintContactEmailSubject == null) imprintContactEmailSubject = "";
		return imprintContactEmailSubject;
	}

	public void setImprintContactEmailSubject(String imprintContactEmailSubject) {
		this.imprintContactEmailSubject = imprintContactEmailSubject;
	}

	public String getImprintCorporateInformationLink() {
		if (imprintCorporateInformationLink == null) imprintCorporateInformationLink = "";
		return imprintCorporateInformationLink;
	}

	public void setImprintCorporateInformationLink(String imprintCorporateInformationLink) {
		this.imprintCorporateInformationLink = imprintCorporateInformationLink;
	}

	public String getMandatorId()
	{
		return mandatorId;
	}

	public void setMandatorId(String mandatorId)
	{
		this.mandatorId = mandatorId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getImageFile()
	{
		return imageFile;
	}

	public void setImageFile(String imageFile)
	{
		this.imageFile = imageFile;
	}

	public String getDefaultLanguageFilter()
	{
		// Returns an empty string rather than null, so callers can compare it or test its length
		// without a null check. The value is also written back to the field.
		if(defaultLanguageFilter == null){
			defaultLanguageFilter = "";
		}
		return defaultLanguageFilter;
	}

	public void setDefaultLanguageFilter(String defaultLanguageFilter)
	{
		this.defaultLanguageFilter = defaultLanguageFilter;
	}

	/**
	 * Returns null when never set, unlike the imprint getters.
	 */
	public String getStartTreeID()
	{
		return startTreeID;
	}

	public void setStartTreeID(String startTreeID)
	{
		this.startTreeID = startTreeID;
	}

	public String getImprintTermsOfUseLink() {
		if (imprintTermsOfUseLink == null) imprintTermsOfUseLink = "";
		return imprintTermsOfUseLink;
	}

	public void setImprintTermsOfUseLink(String imprintTermsOfUseLink) {
		this.imprintTermsOfUseLink = imprintTermsOfUseLink;
	}

	public String getImprintPrivacyPolicyLink() {
		if (imprintPrivacyPolicyLink == null) imprintPrivacyPolicyLink = "";
		return imprintPrivacyPolicyLink;
	}

	public void setImprintPrivacyPolicyLink(String imprintPrivacyPolicyLink) {
		this.imprintPrivacyPolicyLink = imprintPrivacyPolicyLink;
	}

	public String getImprintContactEmailTo() {
		// An empty result means either that no recipient was set or that an empty one was; this
		// getter cannot tell the two apart.
		if (imprintContactEmailTo == null) imprintContactEmailTo = "";
		return imprintContactEmailTo;
	}

	public void setImprintContactEmailTo(String imprintContactEmailTo) {
		this.imprintContactEmailTo = imprintContactEmailTo;
	}

	public String getImprintContactEmailCC() {
		if (imprintContactEmailCC == null) imprintContactEmailCC = "";
		return imprintContactEmailCC;
	}

	public void setImprintContactEmailCC(String imprintContactEmailCC) {
		this.imprintContactEmailCC = imprintContactEmailCC;
	}

	public String getStaticName() {
		return staticName;
	}

	public void setStaticName(String staticName) {
		this.staticName = staticName;
	}

}
