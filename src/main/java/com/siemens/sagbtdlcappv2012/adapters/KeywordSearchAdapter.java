package com.siemens.sagbtdlcappv2012.adapters;

import android.content.Context;

import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.model.DocumentType;
import com.siemens.sagbtdlcappv2012.util.StringUtil;

import java.util.List;

/**
 * Rows of document types found, each as "name (count)".
 */
public class KeywordSearchAdapter extends TitleListAdapter<DocumentType>
{
	public KeywordSearchAdapter(Context context, List<DocumentType> list)
	{
		super(context, list, R.layout.keyword_search_list_row, R.id.keyword_list_row_title);
	}

	@Override
	protected String getTitle(DocumentType documentType)
	{
		// The parser may leave the name null or whitespace, and the count missing.
		String text = (documentType.getName() == null) ? "" : documentType.getName().trim();
		// The count is appended only when isValid accepts it. For example, name "Flyer" with count
		// " 12 " gives "Flyer (12)"; without a count the row shows just "Flyer".
		if (StringUtil.isValid(documentType.getRecordCount())) {
			text += " (" + documentType.getRecordCount().trim() + ")";
		}
		return text;
	}
}
