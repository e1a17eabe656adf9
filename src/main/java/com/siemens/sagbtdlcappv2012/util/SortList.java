package com.siemens.sagbtdlcappv2012.util;

import com.siemens.sagbtdlcappv2012.model.Document;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SortList {

	/**
	 * Sorts the list in place by title, ignoring case; documents without a title come first.
	 * Equal titles (e.g. one brochure in two languages) are ordered by id, so the order does not
	 * depend on the order of the map the list was built from.
	 */
	public static void sortDocumentByTitle(ArrayList<Document> documents) {
		Collections.sort(documents, new Comparator<Document>() {

			@Override
			public int compare(Document first, Document second) {
				int result = compareText(first.getTitle(), second.getTitle());
				return (result != 0) ? result : compareText(first.getId(), second.getId());
			}
		});
	}

	private static int compareText(String first, String second) {
		if (first == null || second == null) {
			// Same rule as Category.compareTo: both null gives 0, and null sorts before any text.
			return (first == null ? 0 : 1) - (second == null ? 0 : 1);
		}
		int result = first.compareToIgnoreCase(second);
		// Texts equal except for case fall back to an exact comparison, so "ABC" comes before
		// "abc" and the order is total.
		return (result != 0) ? result : first.compareTo(second);
	}
}
