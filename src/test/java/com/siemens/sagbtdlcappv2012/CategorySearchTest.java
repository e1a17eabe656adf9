/*
 * Tests the category search screens end to end under Robolectric. Each test sets up the app
 * through AppRunner and taps Search's category button. It then walks down the levels by clicking
 * list rows and opening each started intent as a new activity. Every level's controller is pushed
 * on a stack, so back() can finish and destroy the newest level first. That lets the tests check
 * the tracked category path and the shared category tree as levels close. Row texts are read from
 * the adapter's views once a level's list has an adapter, with the main looper run while waiting.
 */
package com.siemens.sagbtdlcappv2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.model.CategoryDataManager;
import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.util.TrackingHelper;

/** The category search from the root to the documents. */
@RunWith(RobolectricTestRunner.class)
public class CategorySearchTest {

	/**
	 * Controllers of the opened levels, newest on top; back() pops from here, so levels are left
	 * in reverse order of opening, as a real back stack would.
	 */
	private final Deque<ActivityController<? extends Activity>> opened = new ArrayDeque<>();

	@Before
	public void setUp() throws Exception {
		AppRunner.reset();
		CategoryDataManager.getInstance().clear(); // the tree of an earlier test's root that was never left
	}

	@Test
	public void walksFromTheRootToTheDocumentsOfALeaf() throws Exception {
		// Organisation and country are indexes into the mandator list; the rows asserted in this
		// test hold for the first organisation and its first country.
		CategorySearch root = openRoot(0, 0);
		assertEquals("Categories", ((TextView) root.findViewById(R.id.top_tab_navigation_title)).getText().toString());
		assertEquals(List.of("Automation", "Building technologies"), rows(root));
		// tap returns the level that the clicked row opened, so nested calls walk down one level
		// each: root, then Building technologies, then HVAC.
		CategorySearch hvac = tap(tap(root, "Building technologies"), "HVAC");
		assertEquals(List.of("Air handling", "Room thermostats"), rows(hvac));
		CategorySearch leaf = tap(hvac, "Room thermostats");
		// A leaf opens CategorySearchDocument, which open() can cast to CategorySearch; it lists
		// document types with their counts instead of subcategories.
		assertTrue(leaf instanceof CategorySearchDocument);
		assertEquals(List.of("Flyer (1)", "Manual (1)"), rows(leaf));
		assertEquals("2 documents", count(leaf));
		assertEquals("Building technologies@!/HVAC@!/Room thermostats", TrackingHelper.categoryPath);

		// A type row on a leaf opens one more level, which lists that type's documents.
		CategorySearch manuals = tap(leaf, "Manual (1)");
		assertEquals(List.of("Thermostat Installation Manual"), rows(manuals));
		assertEquals("1 document, sorted by title", count(manuals));
		// click rather than tap: a document row starts DocumentCover, which is not a
		// CategorySearch, so its intent is only inspected and not launched.
		Intent cover = click(manuals, "Thermostat Installation Manual");
		assertEquals(DocumentCover.class.getName(), cover.getComponent().getClassName());
		assertEquals("A1009", ((Document) cover.getSerializableExtra("clicked_document")).getId());
	}

	@Test
	public void backRestoresTheUpperLevelAndTheRootClearsTheTreeOnLeaving() throws Exception {
		CategorySearch automation = tap(openRoot(0, 0), "Automation");
		tap(automation, "Controllers");
		// Only the Controllers level is popped; the Automation activity is still open, so its list
		// can be asserted again directly.
		back();
		assertEquals("Automation", TrackingHelper.categoryPath);
		assertEquals(List.of("Controllers", "Drives"), rows(automation));
		// Reopening the same row builds a fresh level and extends the tracked path again.
		CategorySearch controllers = tap(automation, "Controllers");
		assertEquals(List.of("Compact controllers", "Modular controllers"), rows(controllers));
		assertEquals("Automation@!/Controllers", TrackingHelper.categoryPath);
		back();
		back();
		assertEquals("", TrackingHelper.categoryPath);
		// With only the root open, the shared tree still holds its 10 entries for this data.
		assertEquals(10, CategoryDataManager.getInstance().get().size());
		back();
		// Leaving the root empties the tree; setUp's clear covers tests that end without leaving
		// it.
		assertEquals(0, CategoryDataManager.getInstance().get().size());
	}

	@Test
	public void leafWithoutDocumentsInTheFilterShowsNoTypes() throws Exception {
		// With organisation index 1, the Air handling leaf has no documents, so it shows no type
		// rows and a zero count.
		CategorySearch leaf = tap(tap(tap(openRoot(1, 0), "Building technologies"), "HVAC"), "Air handling");
		assertTrue(leaf instanceof CategorySearchDocument);
		assertEquals(List.of(), rows(leaf));
		assertEquals("0 documents", count(leaf));
	}

	@Test
	public void languageFilterOfALeafNarrowsItsTypesAndIsHandedToTheDocuments() throws Exception {
		CategorySearch leaf = tap(tap(tap(openRoot(0, 0), "Automation"), "Controllers"), "Compact controllers");
		assertEquals(List.of("Brochure (1)", "Data sheet (1)", "Manual (1)"), rows(leaf));
		// The language filter is an option in the leaf's popup, and it opens a multiple-choice
		// dialog.
		AppRunner.option(leaf, R.id.search_document_option_filter_language);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView languages = dialog.findViewById(R.id.dialog_list);
		// Sets each row's check box so that only the German row ends up checked.
		for (int i = 0; i < languages.getAdapter().getCount(); i++) {
			ViewGroup row = (ViewGroup) languages.getAdapter().getView(i, null, languages);
			((CheckBox) row.findViewById(R.id.custom_dialog_multiple_choice_check_box)).setChecked("German".equals(languages.getAdapter().getItem(i)));
		}
		dialog.findViewById(R.id.dialog_ok_button).performClick();
		// The leaf reloads its types in the background after OK, so the test waits until only one
		// row is left.
		AppRunner.waitUntil(() -> leaf.mList.getAdapter().getCount() == 1);
		assertEquals(List.of("Manual (1)"), rows(leaf));
		assertEquals("1 document", count(leaf));
		// The Manual level is given the leaf's filter, so it lists only the German document.
		assertEquals(List.of("Kompaktsteuerung Handbuch"), rows(tap(leaf, "Manual (1)")));
	}

	/**
	 * Sets up the app with the chosen organisation and country, taps Category search on the Search
	 * screen this returns, and opens the level that the tap started.
	 */
	private CategorySearch openRoot(int organization, int country) throws Exception {
		AppRunner.startSetUp(organization, country).findViewById(R.id.search_category_search_button).performClick();
		return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/**
	 * Builds the activity class that the intent names, then takes it through create, start and
	 * resume with setup(). The controller is kept for back(), and the cast fails if the screen is
	 * not a CategorySearch.
	 */
	private CategorySearch open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		opened.push(Robolectric.buildActivity(type, intent).setup());
		return (CategorySearch) opened.peek().get();
	}

	/** Back on the top level: it finishes and is destroyed. */
	private void back() {
		ActivityController<? extends Activity> top = opened.pop();
		// onBackPressed only finishes the activity. The pause, stop and destroy calls below run
		// the rest of the lifecycle, so whatever a level does then has happened before the next
		// assertion.
		top.get().onBackPressed();
		assertTrue(top.get().isFinishing());
		top.pause().stop().destroy();
	}

	private CategorySearch tap(CategorySearch level, String row) throws Exception {
		return open(click(level, row));
	}

	private static Intent click(CategorySearch level, String row) throws Exception {
		// rows waits for the list to load, so the index matches what is shown; row must be one of
		// the level's row texts.
		int i = rows(level).indexOf(row);
		level.mList.performItemClick(null, i, i);
		// getNextStartedActivity consumes the intent, so each started intent is read once.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The row texts of a level once its list has loaded. */
	private static List<String> rows(CategorySearch level) throws Exception {
		ListView list = level.mList;
		AppRunner.waitUntil(() -> list.getAdapter() != null);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
			// The label is taken from the row group's next-to-last child, so each row view must
			// have at least two children.
			rows.add(((TextView) row.getChildAt(row.getChildCount() - 2)).getText().toString());
		}
		return rows;
	}

	/**
	 * Reads the document count that a leaf or document level shows above its list.
	 */
	private static String count(Activity level) {
		return ((TextView) level.findViewById(R.id.number_of_documents_text_view)).getText().toString();
	}
}
