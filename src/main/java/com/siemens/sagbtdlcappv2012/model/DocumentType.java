/*
 * Serializable document type holding an id, a name and a record count kept as text, sorted by name
 * without regard to case.
 */
package com.siemens.sagbtdlcappv2012.model;

import com.siemens.sagbtdlcappv2012.util.StringUtil;

import java.io.Serializable;

public class DocumentType implements Serializable, Comparable<DocumentType>
{

	private static final long serialVersionUID = -6411623032717056728L;
	private String id;
	private String name;
	private String recordCount;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getRecordCount()
	{
		return recordCount;
	}

	public void setRecordCount(String recordCount)
	{
		this.recordCount = recordCount;
	}

	/**
	 * True when any of the three fields fails StringUtil.isValid; all three must pass for false.
	 */
	public boolean isEmpty()
	{
		if (!StringUtil.isValid(id) || !StringUtil.isValid(name) || !StringUtil.isValid(recordCount))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public int compareTo(DocumentType another)
	{
		// Both names must be non-null.
		return name.compareToIgnoreCase(another.getName());
	}
}
