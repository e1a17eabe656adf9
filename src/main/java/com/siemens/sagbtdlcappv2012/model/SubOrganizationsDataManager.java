/*
 * Singleton list of sub-organizations, filled one at a time or replaced as a whole. It can be
 * searched by exact name or by owning mandator id, and each search returns the first match in list
 * order or null.
 */
package com.siemens.sagbtdlcappv2012.model;

import java.util.ArrayList;

public class SubOrganizationsDataManager
{

	private static SubOrganizationsDataManager instance;

	private ArrayList<MandatorSubOrganization> subOrganizations;

	private SubOrganizationsDataManager()
	{
		subOrganizations = new ArrayList<MandatorSubOrganization>();
	}

	public static SubOrganizationsDataManager getInstance()
	{
		if (instance == null)
		{
			instance = new SubOrganizationsDataManager();
		}
		return instance;
	}

	public void clear()
	{
		// The next getInstance builds a new manager with an empty list.
		instance = null;
	}

	public void setSubOrganizations(ArrayList<MandatorSubOrganization> subOrganizations)
	{
		this.subOrganizations = subOrganizations;
	}

	public void addSubOrganization(MandatorSubOrganization subOrganization)
	{
		subOrganizations.add(subOrganization);
	}

	public MandatorSubOrganization getSuborganization(String name)
	{
		MandatorSubOrganization subOrganization = null;

		for (MandatorSubOrganization m : subOrganizations)
		{
			if (m.getName().equals(name))
			{
				subOrganization = m;
				break;
			}
		}

		return subOrganization;
	}

	/**
	 * Compares the argument with each entry's getMandatorId, not getId. When a mandator owns
	 * several sub-organizations, only the first in the list is returned.
	 */
	public MandatorSubOrganization getSuborganizationById(String mandatorId)
	{
		MandatorSubOrganization subOrganization = null;

		for (MandatorSubOrganization m : subOrganizations)
		{
			if (m.getMandatorId().equals(mandatorId))
			{
				subOrganization = m;
				break;
			}
		}

		return subOrganization;
	}

	public ArrayList<MandatorSubOrganization> getSubOrganizations()
	{
		return subOrganizations;
	}

}
