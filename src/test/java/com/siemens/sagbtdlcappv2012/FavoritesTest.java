/*
 * Robolectric tests of the favourites screen, driven through the openTab, option and confirm
 * helpers imported from DocumentsTest. The first test reads a row title and a row subtitle and
 * switches to remove mode from the options menu. It then checks the first row, confirms, and
 * compares the stored favourites and documents maps, the list size and the count bar. It ends by
 * tapping a row in remove mode and expecting DocumentCover to start. The second test removes a row
 * and expects a zero count with the options and remove bars hidden.
 */
package com.siemens.sagbtdlcappv2012;

import static com.siemens.sagbtdlcappv2012.DocumentsTest.confirm;
import static com.siemens.sagbtdlcappv2012.DocumentsTest.openTab;
import static com.siemens.sagbtdlcappv2012.DocumentsTest.option;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.util.PreferencesManager;

/** Favourites. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	@Before
	public void setUp() throws Exception {
		AppRunner.reset();
	}

	@Test
	public void listsFavouritesByTitleAndRemovesOne() throws Exception {
		// The two tests pass different third arguments ("12" here, "14" below) to openTab and so
		// start from different favourites lists.
		Activity favs = openTab(R.id.bottom_tab_navigation_favorites_layout, true, "12");
		ListView list = favs.findViewById(R.id.favorites_list_view);
		assertEquals("Compact Controller Overview", text(list.getChildAt(0), R.id.favorites_list_row_title));
		assertEquals("Modulare Steuerungen für große Anlagen.", text(list.getChildAt(1), R.id.favorites_list_row_subtitle));

		option(favs, R.id.favorites_options_remove_from);
		list.getChildAt(0).findViewById(R.id.favorites_list_row_check_box).performClick();
		confirm(favs, R.id.favorites_remove_from_favorites_button);

		// Only A1002 is left as a favourite after removing row 0, while the documents map keeps
		// its two entries, so removal here touches the favourites map alone.
		assertEquals("[A1002]", PreferencesManager.getFavoritesMap(favs).keySet().toString());
		assertEquals(2, PreferencesManager.getMyDocumentsMap(favs).size());
		assertEquals(1, list.getCount());
		assertEquals("1 document", text(favs.getWindow().getDecorView(), R.id.number_of_documents_text_view));

		option(favs, R.id.favorites_options_remove_from);
		// In remove mode a tap on the row layout, not its check box, still starts DocumentCover.
		list.getChildAt(0).findViewById(R.id.favorites_list_layout).performClick();
		assertEquals(DocumentCover.class.getName(), shadowOf(favs).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void removingTheLastFavouriteLeavesAnEmptyListWithoutOptions() throws Exception {
		Activity favs = openTab(R.id.bottom_tab_navigation_favorites_layout, true, "14");
		option(favs, R.id.favorites_options_remove_from);
		((ListView) favs.findViewById(R.id.favorites_list_view)).getChildAt(0).findViewById(R.id.favorites_list_row_check_box).performClick();
		confirm(favs, R.id.favorites_remove_from_favorites_button);

		assertEquals("0 documents", text(favs.getWindow().getDecorView(), R.id.number_of_documents_text_view));
		assertFalse(favs.findViewById(R.id.top_tab_navigation_more_layout).isShown());
		assertFalse(favs.findViewById(R.id.favorites_remove_from_favorites_layout).isShown());
	}

	/**
	 * Throws a ClassCastException if the view under that id is not a TextView, and a
	 * NullPointerException if parent has no view with that id.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
