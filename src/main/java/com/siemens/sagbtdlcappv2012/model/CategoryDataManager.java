/*
 * Keeps one shared list of Category objects in a lazily created singleton and filters it by parent
 * id or tree id. Single lookups scan in order and return the first match or null. Filters return
 * new lists in the original order.
 */
package com.siemens.sagbtdlcappv2012.model;

import java.util.ArrayList;

public class CategoryDataManager {
	
	private static CategoryDataManager instance;
	private ArrayList<Category> categories = new ArrayList<Category>();
	
	private CategoryDataManager() {
	}
	
	public static CategoryDataManager getInstance() {
		if (instance == null) {
			instance = new CategoryDataManager();
		}
		return instance;
	}
	
	/**
	 * Drops the singleton instead of emptying the list. The next getInstance builds a fresh empty
	 * manager, while references already held keep the old data.
	 */
	public void clear() {
		instance = null;
	}
	
	
	/**
	 * A position at or beyond the size gives null; with 2 categories, position 2 returns null.
	 */
	public Category get(int position) {
		return ((position <= (categories.size() - 1)) ? categories.get(position): null);
	}
	
	public void set(ArrayList<Category> categories) {
		this.categories = categories;
		
	}
	
	public ArrayList<Category> getCategoriesWithParentId(String parentId) {
		ArrayList<Category> cat = new ArrayList<Category>();
		for (Category c: categories) {
			if (c.getParentId().equals(parentId)) {
				cat.add(c);
			}
		}
		return cat;
	}
	
	public ArrayList<Category> getCategoriesWithTreeId(String treeId) {
		ArrayList<Category> cat = new ArrayList<Category>();
		for (Category c: categories) {
			if (c.getTreeId().equals(treeId)) {
				cat.add(c);
			}
		}
		return cat;
	}
	
	/**
	 * Matches on tree id. If several categories share a tree id, only the first in list order is
	 * returned.
	 */
	public Category get(String treeId) {
		Category category = null;
		for (Category d: categories) {
			if (d.getTreeId().equals(treeId)) {
				category = d;
				break;
			}
		}
		return category;
	}
	
	public void add(Category category) {
		categories.add(category);
	}
	
	public ArrayList<Category> get() {
		return categories;
	}

}
