/*
 * Robolectric tests of keyword search, starting from a Search screen that setUp builds fresh for
 * each test. A suggestion or the magnifier opens KeywordSearch, which lists document types with
 * counts. A type row opens a detail list that the option popups sort by title or date and filter
 * by language. The helpers split up those steps: list waits for an adapter, rows draws each title
 * through the adapter, sortBy and filter drive the popups, and openType chains a search with a tap
 * on the first row. Further tests cover blank input, a term with no hits, cancelling a pending
 * request and parsing asset XML directly.
 */
package com.siemens.sagbtdlcappv2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.coverflow.CoverFlow;
import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.xml.KeywordSearchDetailParser;

/** The keyword search and the documents of one type, from Search against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KeywordSearchTest {

	/**
	 * Set in setUp before every test and used by openType and the tests as the starting screen.
	 */
	private Activity search;

	@Before
	public void setUp() throws Exception {
		AppRunner.reset();
		search = AppRunner.startSetUp(0, 0);
	}

	@Test
	public void suggestionOpensTypesWithCountsThatTheLanguageFilterRefines() throws Exception {
		final AutoCompleteTextView field = search.findViewById(R.id.search_keyword_edit_text);
		field.setText("contr");
		// Moves the main looper clock 600 ms forward so work posted with a delay up to then runs
		// before waiting for the popup.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		AppRunner.waitUntil(() -> field.isPopupShowing());
		assertEquals("controller", field.getAdapter().getItem(0));
		// Committing the completion stands for the user picking the suggestion, which starts
		// KeywordSearch.
		field.onCommitCompletion(new CompletionInfo(0, 0, "controller"));

		Activity keyword = AppRunner.next();
		assertTrue(keyword instanceof KeywordSearch);
		ListView list = list(keyword, R.id.keyword_search_list_view);
		// Counts 2 + 1 + 1 + 1 add up to the 5 documents shown in the bar.
		assertEquals(Arrays.asList("Brochure (2)", "Catalog (1)", "Manual (1)", "Data sheet (1)"), rows(list));
		assertEquals("5 documents", bar(keyword));
		// the search ran, so its button offers to clear the field
		ImageView button = keyword.findViewById(R.id.keyword_search_button);
		// getCreatedFromResId tells which drawable resource the button now shows.
		assertEquals(R.drawable.keyword_search_action_cancel, shadowOf(button.getDrawable()).getCreatedFromResId());

		// the segment's default filter (en,de,fr) checks all three; keep English only
		filter(keyword, "English=true German=true French=true");
		// With English alone left, the bar reaches "2 documents", which matches the rows Brochure
		// (1) and Catalog (1).
		AppRunner.waitUntil(() -> bar(keyword).equals("2 documents"));
		assertEquals(Arrays.asList("Brochure (1)", "Catalog (1)"), rows(list));
	}

	@Test
	public void typeRowListsItsDocumentsResortedAndFiltered() throws Exception {
		Activity detail = openType("solutions");
		assertEquals("Brochure", title(detail.getWindow().getDecorView(), R.id.top_tab_navigation_title));
		ListView list = list(detail, R.id.keyword_search_detail_list_view);
		// The default title order puts "Fire Safety Solutions" before "Solutions CVC pour
		// bâtiments".
		assertEquals(Arrays.asList("Fire Safety Solutions", "Solutions CVC pour bâtiments"), rows(list));
		assertTrue(bar(detail).startsWith("2 documents") && bar(detail).endsWith("sorted by title"));

		// Row 0 of the sort popup is the date order here, as the bar's new ending shows.
		sortBy(detail, 0);
		AppRunner.waitUntil(() -> bar(detail).endsWith("sorted by date"));
		assertEquals(Arrays.asList("Solutions CVC pour bâtiments", "Fire Safety Solutions"), rows(list));

		// The detail filter starts with English and French checked; keeping English drops the
		// French brochure and leaves one row.
		filter(detail, "English=true French=true");
		AppRunner.waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("Fire Safety Solutions"), rows(list));

		// performItemClick with a null view still calls the list's item click listener for
		// position 0.
		list.performItemClick(null, 0, 0);
		Activity cover = AppRunner.next();
		assertTrue(cover instanceof DocumentCover);
		assertEquals("Fire Safety Solutions", title(cover.getWindow().getDecorView(), R.id.top_tab_navigation_title));
	}

	@Test
	public void emptyFieldToastsAndANoMatchTermListsNothing() throws Exception {
		// Search's brochures load with dialogs of their own; they end first, so the last dialog is this search's
		AppRunner.waitUntil(() -> ((CoverFlow) search.findViewById(R.id.coverflowReflect)).getCount() > 0);
		AutoCompleteTextView field = search.findViewById(R.id.search_keyword_edit_text);
		// Whitespace only counts as empty: a toast appears and no activity is started.
		field.setText("  ");
		search.findViewById(R.id.search_magnifier_image).performClick();
		assertEquals("Please enter a keyword", ShadowToast.getTextOfLatestToast());
		// Asks the application rather than Search for started activities, so a start from any
		// context would be caught.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		field.setText("zeppelin");
		search.findViewById(R.id.search_magnifier_image).performClick();
		Activity keyword = AppRunner.next();
		// A term with no hits still opens KeywordSearch, with an empty adapter and a zero count.
		assertEquals(0, list(keyword, R.id.keyword_search_list_view).getAdapter().getCount());
		assertEquals("0 documents", bar(keyword));
		// An error alert raised by the search would be the latest dialog and still showing.
		assertFalse("no error alert", ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void sortChoiceIsKeptForTheNextList() throws Exception {
		Activity detail = openType("solutions");
		// Waits for the list to be filled before the sort popup is opened.
		list(detail, R.id.keyword_search_detail_list_view);
		sortBy(detail, 0);
		// Finishing the screen and opening the type again shows the date order outlives the screen
		// it was chosen on.
		detail.finish();

		Activity again = openType("solutions");
		ListView list = list(again, R.id.keyword_search_detail_list_view);
		assertTrue(bar(again).endsWith("sorted by date"));
		assertEquals("Solutions CVC pour bâtiments", rows(list).get(0));
	}

	/** Searches the term from Search and taps the first type row. */
	private Activity openType(String term) throws Exception {
		((AutoCompleteTextView) search.findViewById(R.id.search_keyword_edit_text)).setText(term);
		search.findViewById(R.id.search_magnifier_image).performClick();
		Activity keyword = AppRunner.next();
		list(keyword, R.id.keyword_search_list_view).performItemClick(null, 0, 0);
		return AppRunner.next();
	}

	private static String bar(Activity a) {
		// Looks the count bar up from the window's decor view rather than the activity's content.
		return title(a.getWindow().getDecorView(), R.id.number_of_documents_text_view);
	}

	/** Taps the options button and the popup's item. */
	private static void sortBy(Activity a, int row) {
		// The sort popup shows up as the latest dialog, and its list row is tapped as the user's
		// choice.
		AppRunner.option(a, R.id.search_document_option_sort);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, row, row);
	}

	/** Opens the language filter, checks its rows ("name=checked"), keeps only the first checked, OK. */
	private static void filter(Activity a, String expected) {
		AppRunner.option(a, R.id.search_document_option_filter_language);
		Dialog d = ShadowDialog.getLatestDialog();
		ListView langs = d.findViewById(R.id.dialog_list);
		List<String> seen = new ArrayList<>();
		// Builds each row through the adapter and reads its check box before setting it, so only
		// row 0 is left checked.
		for (int i = 0; i < langs.getAdapter().getCount(); i++) {
			CheckBox box = langs.getAdapter().getView(i, null, langs).findViewById(R.id.custom_dialog_multiple_choice_check_box);
			seen.add(langs.getAdapter().getItem(i) + "=" + box.isChecked());
			box.setChecked(i == 0);
		}
		// The expected string is the state found on opening, for example "English=true
		// French=true", not the state after the change.
		assertEquals(expected, String.join(" ", seen));
		d.findViewById(R.id.dialog_ok_button).performClick();
	}

	private static ListView list(Activity a, int id) throws Exception {
		final ListView list = a.findViewById(id);
		// A non-null adapter marks the list as loaded; polling until then keeps the callers from
		// reading an empty list.
		AppRunner.waitUntil(() -> list.getAdapter() != null);
		return list;
	}

	/** The title text of each row, as the adapter draws it. */
	private static List<String> rows(ListView list) {
		// The type list and the detail list use different title ids, chosen here by the list's own
		// id.
		int title = list.getId() == R.id.keyword_search_list_view ? R.id.keyword_list_row_title : R.id.keyword_detail_list_row_title;
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows come from getView rather than from child views, so rows not laid out on screen
			// are counted too.
			out.add(title(list.getAdapter().getView(i, null, list), title));
		}
		return out;
	}

	private static String title(android.view.View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void cancellingTheLoadingEndsTheSearch() throws Exception {
		// Waits until more than one brochure is stored and no dialog shows, so the dialog taken
		// below belongs to this search.
		AppRunner.waitUntil(() -> PreferencesManager.getBrochuresDocuments(search).size() > 1 && !ShadowDialog.getLatestDialog().isShowing());
		// the request stays pending, so the user cancels while it runs
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		((AutoCompleteTextView) search.findViewById(R.id.search_keyword_edit_text)).setText("fire");
		search.findViewById(R.id.search_magnifier_image).performClick();
		Activity keyword = AppRunner.next();
		// Back on the loading dialog cancels it; idling runs whatever the cancellation posts.
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = keyword.findViewById(R.id.keyword_search_list_view);
		// A set adapter shows the cancelled search still reached its end with an empty list.
		assertNotNull("the search ended", list.getAdapter());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void anAssetWithAnEmptyThumbnailOrAnEncodedSourceIsListedAsServed() throws Exception {
		// A1 has an empty thumbnail element and A2 a source URL with %20 in it.
		String xml = "<DLC><DLC.Assets>"
				+ "<DLC.Asset><DC.Identifier>A1</DC.Identifier><DC.Source.Thumbnail></DC.Source.Thumbnail></DLC.Asset>"
				+ "<DLC.Asset><DC.Identifier>A2</DC.Identifier><DC.Source>https://downloads.example/dlc/files/Fire%20Safety.pdf</DC.Source></DLC.Asset>"
				+ "</DLC.Assets></DLC>";
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		// Calls parseXml on the root element directly, so no download takes place.
		List<?> docs = new KeywordSearchDetailParser(search, null, false, false, null).parseXml(root);

		assertEquals(2, docs.size());
		// The source is kept as served, %20 included, with no decoding.
		assertEquals("https://downloads.example/dlc/files/Fire%20Safety.pdf", ((Document) docs.get(1)).getSource());
	}
}
