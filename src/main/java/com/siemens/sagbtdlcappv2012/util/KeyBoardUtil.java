/*
 * Hides the soft keyboard from the window that holds the given text field.
 */
package com.siemens.sagbtdlcappv2012.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtil {

	public static void hide(Activity activity, EditText editTextReference) {
		// Any exception, such as one from a null activity or field, is swallowed, so callers see
		// no error.
		try {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editTextReference.getWindowToken(), 0);
		} catch (Exception e) {

		}
	}
}
