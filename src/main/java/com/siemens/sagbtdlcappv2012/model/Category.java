package com.siemens.sagbtdlcappv2012.model;

/**
 * One node of the category tree; the root level has the parent id "0".
 */
public class Category implements Comparable<Category>
{
	private String name;
	private String treeId;
	private String parentId;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Id of this node, which is the parent id of its children.
	 */
	public String getTreeId()
	{
		return treeId;
	}

	public void setTreeId(String treeId)
	{
		this.treeId = treeId;
	}

	public String getParentId()
	{
		return parentId;
	}

	public void setParentId(String parentId)
	{
		this.parentId = parentId;
	}

	@Override
	public int compareTo(Category another)
	{
		// By name, ignoring case; a category without a name sorts first.
		if (name == null || another.getName() == null)
		{
			// Both null gives 0, only this name null gives -1, and only the other null gives 1.
			return (name == null ? 0 : 1) - (another.getName() == null ? 0 : 1);
		}
		// Names that differ only in case compare as 0, so a stable sort keeps their input order.
		return name.compareToIgnoreCase(another.getName());
	}
}
