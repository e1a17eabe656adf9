/*
 * Holds one shared list of Document objects in a lazily created singleton. Callers can replace it,
 * append to it, clear it and look entries up by position or by id. Lookups scan in list order and
 * return the first match or null.
 */
package com.siemens.sagbtdlcappv2012.model;

import java.util.ArrayList;
import java.util.HashMap;

public class BrochuresDocumentDataManager {
	
	private static BrochuresDocumentDataManager instance;
	/**
	 * Starts empty. setDocuments stores the caller's list itself, so later add and clear calls
	 * change that same list.
	 */
	private ArrayList<Document> documents = new ArrayList<Document>();
	
	private BrochuresDocumentDataManager() {
	}
	
	public static BrochuresDocumentDataManager getInstance() {
		if (instance == null) {
			instance = new BrochuresDocumentDataManager();
		}
		return instance;
	}
	
	
	
	public void clear() {
		documents.clear();
	}
	
	
	/**
	 * A position past the end gives null instead of an exception; with a size of 3, position 3
	 * returns null.
	 */
	public Document get(int position) {
		return ((position <= (documents.size() - 1)) ? documents.get(position): null);
	}
	
	public void setDocuments(ArrayList<Document> documents) {
		this.documents = documents;
	}
	
	public Document get(String documentId) {
		Document document = null;
		for (Document d: documents) {
			if (d.getId().equals(documentId)) {
				document = d;
				break;
			}
		}
		return document;
	}
	
	public void add(Document doc) {
		documents.add(doc);
	}
	
	public ArrayList<Document> getDocuments() {
		return documents;
	}
	
	/**
	 * Keeps the manager's list order and looks only at the map's keys; its values are never read.
	 */
	public ArrayList<Document> getDocumentsWhoHaveIdSavedOnTheMap(HashMap<String, Document> documentIdsMap) {
		ArrayList<Document> docs = new ArrayList<Document>();
		for (Document d: documents) {			
			if (documentIdsMap.containsKey(d.getId())) {
				docs.add(d);
			}			
		}
		return docs;
	}
	

}
