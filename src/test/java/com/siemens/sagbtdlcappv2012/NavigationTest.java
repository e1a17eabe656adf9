/*
 * Robolectric tests of the bottom tab bar and leaving the app. Four arrays line up by index: the
 * tab layout, the screen class it opens, the icon whose drawable name must end in "_selected", and
 * the hint toasted on a long press. The first test walks the tabs from the set-up Search screen,
 * checks each screen and its icons, and declines the leave dialog that Back shows on each, then
 * accepts it on the last. The second checks the hints, that Search's own tab starts nothing, and
 * that a category screen's top back button finishes it.
 */
package com.siemens.sagbtdlcappv2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ImageView;

/** The bottom tabs, Back on a tab root, the top bar's back. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * Index i of TABS pairs with SCREENS[i], ICONS[i] and HINTS[i], so all four arrays must change
	 * together.
	 */
	private static final int[] TABS = { R.id.bottom_tab_navigation_documents_layout, R.id.bottom_tab_navigation_favorites_layout,
			R.id.bottom_tab_navigation_imprint_layout, R.id.bottom_tab_navigation_settings_layout, R.id.bottom_tab_navigation_search_layout };
	private static final Class<?>[] SCREENS = { Documents.class, Favorites.class, Imprint.class, Settings.class, Search.class };
	private static final int[] ICONS = { R.id.bottom_tab_navigation_documents, R.id.bottom_tab_navigation_favorites,
			R.id.bottom_tab_navigation_imprint, R.id.bottom_tab_navigation_settings, R.id.bottom_tab_navigation_search };
	private static final String[] HINTS = { "My Documents", "Favorites", "Imprint", "Settings", "Search" };

	@Before
	public void setUp() throws Exception {
		AppRunner.reset();
	}

	private static String icon(Activity screen, int id) {
		ImageView icon = screen.findViewById(id);
		// Turns the icon's drawable back into its resource entry name so the selected state can be
		// read from the "_selected" suffix.
		return screen.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	private static AlertDialog back(Activity screen) {
		screen.onBackPressed();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idles the main looper so the button's effects, such as finishing, take place before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachTabOpensItsScreenAndBackOnItAsksBeforeLeaving() throws Exception {
		Activity screen = AppRunner.startSetUp(0, 0);
		for (int i = 0; i < TABS.length; i++) {
			screen.findViewById(TABS[i]).performClick();
			// The loop goes on from the screen just opened, so it ends on Search, the last entry.
			screen = AppRunner.next();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(SCREENS[i], screen.getClass());
			assertTrue(icon(screen, ICONS[i]).endsWith("_selected"));
			// The modulo wraps from the last tab to the first, so each check also looks at a
			// neighbour that must not be selected.
			assertFalse(icon(screen, ICONS[(i + 1) % ICONS.length]).endsWith("_selected"));

			AlertDialog exit = back(screen);
			assertEquals("Do you want to leave the app?", shadowOf(exit).getMessage().toString());
			press(exit, DialogInterface.BUTTON_NEGATIVE);
			assertFalse(screen.isFinishing());
		}
		// Only the positive button of the last dialog finishes the screen; the negative presses
		// above left each screen running.
		press(back(screen), DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void longPressShowsTheHintTheOwnTabStartsNothingAndTheTopBackCloses() throws Exception {
		Activity search = AppRunner.startSetUp(0, 0);
		for (int i = 0; i < TABS.length; i++) {
			// performLongClick returns true only if a long-click listener handled the press.
			assertTrue(search.findViewById(TABS[i]).performLongClick());
			assertEquals(HINTS[i], ShadowToast.getTextOfLatestToast());
		}
		search.findViewById(R.id.bottom_tab_navigation_search_layout).performClick();
		// Tapping the tab of the screen already shown starts nothing, so next returns null.
		assertNull(AppRunner.next());

		search.findViewById(R.id.search_category_search_button).performClick();
		Activity categories = AppRunner.next();
		assertTrue(icon(categories, R.id.bottom_tab_navigation_search).endsWith("_selected"));
		categories.findViewById(R.id.top_tab_navigation_back_button).performClick();
		assertTrue(categories.isFinishing());
	}
}
