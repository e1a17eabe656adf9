/*
 * Serializable mandator with an id, a name, a separate static name and its own list of
 * sub-organizations, which can be added to and searched by name.
 */
package com.siemens.sagbtdlcappv2012.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Mandator implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String staticName;

	/**
	 * Both constructors create this list and no setter replaces it, so it is never null. The
	 * getter returns the live list.
	 */
	private ArrayList<MandatorSubOrganization> subOrganizations;

	public Mandator()
	{
		subOrganizations = new ArrayList<MandatorSubOrganization>();
	}
	
	
	public Mandator(String name) {
		this.name = name;
		subOrganizations = new ArrayList<MandatorSubOrganization>();
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public void addSubOrganization(MandatorSubOrganization subOrganization)
	{
		this.subOrganizations.add(subOrganization);
	}
	
	/**
	 * Returns the first sub-organization whose name equals the argument exactly, or null when none
	 * matches or the list is empty.
	 */
	public MandatorSubOrganization getSubOrganization(String name) {
		MandatorSubOrganization subOrganization = null;
		for (MandatorSubOrganization organization: subOrganizations) {
			if (organization.getName().equals(name)) {
				subOrganization = organization;
				break;
			}
		}
		
		return subOrganization;
	}

	public ArrayList<MandatorSubOrganization> getSubOrganizations()
	{
		return subOrganizations;
	}

	public String getStaticName() {
		return staticName;
	}

	public void setStaticName(String staticName) {
		this.staticName = staticName;
	}

}
