/*
 * Singleton registry of mandators, added one at a time or replaced as a whole. Lookup by exact
 * name returns the first match or null.
 */
package com.siemens.sagbtdlcappv2012.model;

import java.util.ArrayList;

public class MandatorDataManager {

	private static MandatorDataManager instance;

	private ArrayList<Mandator> mandators;

	private MandatorDataManager()
	{
		mandators = new ArrayList<Mandator>();
	}

	public static MandatorDataManager getInstance()
	{
		if (instance == null)
		{
			instance = new MandatorDataManager();
		}
		return instance;
	}

	public void clear()
	{
		// Drops the singleton, so the next getInstance starts with a new empty list.
		instance = null;
	}

	public void addMandator(Mandator mandator)
	{
		mandators.add(mandator);
	}

	public Mandator getMandator(String name)
	{
		Mandator mandator = null;

		for (Mandator m : mandators)
		{
			if (m.getName().equals(name))
			{
				mandator = m;
				break;
			}
		}

		return mandator;
	}

	public void setMandators(ArrayList<Mandator> mandators)
	{
		this.mandators = mandators;
	}
	
	public ArrayList<Mandator> getMandators()
	{
		return mandators;
	}

}
