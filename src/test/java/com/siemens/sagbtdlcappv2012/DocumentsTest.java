/*
 * Tests the My Documents screen. openTab sets up the app and fetches keyword results for the given
 * type ids with the app's own parser. It downloads and stores those documents the way
 * DocumentCover does, then taps a bottom tab in Search and opens the screen this started. Tests
 * act through the options popup and the bottom confirm buttons. They check the stored map, the
 * favourites, the PDFs on disk and the cover-flow or list views. The catalogue server's revise and
 * stop calls make a newer version appear or make downloads fail during update checks.
 */
package com.siemens.sagbtdlcappv2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.coverflow.CoverFlow;
import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.util.DocumentDownloader;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.xml.KeywordSearchDetailParser;
import com.siemens.sagbtdlcappv2012.xml.XmlParser;

import stubs.CatalogServer;

/** My Documents. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

	@Before
	public void setUp() throws Exception {
		AppRunner.reset();
	}

	@Test
	public void tabShowsStoredDocumentsAndDeletesOne() throws Exception {
		// The type ids are sent as sotid with the keyword controller; for this data they yield
		// three documents.
		Activity docs = openTab(R.id.bottom_tab_navigation_documents_layout, false, "12", "14");
		TextView title = docs.findViewById(R.id.documents_coverflow_title);
		TextView position = docs.findViewById(R.id.documents_coverflow_current_cover_text);
		assertEquals("Compact Controller Overview", title.getText().toString());
		// The position counts from 1 and shows the total stored.
		assertEquals("1 of 3", position.getText().toString());
		assertTrue("the cover mode fills the screen, its title shows", title.getHeight() > 0);

		// Delete mode shows a check box on the selected cover; checking it and confirming removes
		// that document.
		option(docs, R.id.documents_options_delete_document);
		View box = ((CoverFlow) docs.findViewById(R.id.documents_coverflow_reflect)).getSelectedView().findViewById(R.id.cover_editable_checkbox);
		assertTrue(box.isShown());
		box.performClick();
		confirm(docs, R.id.documents_remove_from_button);

		// A TreeSet sorts the ids, so the result does not depend on the HashMap's order.
		assertEquals("[A1002, A1004]", new java.util.TreeSet<String>(PreferencesManager.getMyDocumentsMap(docs).keySet()).toString());
		// The removed document's PDF is deleted too, and the cover flow moves on to the next
		// document.
		assertFalse(new File(docs.getFilesDir(), "document_A1001.pdf").exists());
		assertEquals("Drive Systems Catalog 2014", title.getText().toString());
		assertEquals("1 of 2", position.getText().toString());
		assertFalse(docs.findViewById(R.id.documents_remove_from_layout).isShown());
	}

	@Test
	public void checkForUpdatesFindsNoneThenDownloadsTheNewerVersion() throws Exception {
		// true also marks the stored documents as favourites, so an update can be checked in both
		// maps.
		Activity docs = openTab(R.id.bottom_tab_navigation_documents_layout, true, "12");
		String before = PreferencesManager.getMyDocumentsMap(docs).get("A1002").getAssetSize();
		option(docs, R.id.documents_options_check_updates);
		// With nothing changed on the server the check reports Up to date, and the neutral button
		// closes it.
		dialog("Up to date").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

		// Gives A1002 a newer version on the catalogue server.
		CatalogServer.get().revise("A1002");
		option(docs, R.id.documents_options_check_updates);
		AlertDialog found = dialog("Updates available");
		assertEquals("1 document has a newer version. Download it now?", shadowOf(found).getMessage().toString());
		found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("1 document was updated.", shadowOf(dialog("Update")).getMessage().toString());
		Document updated = PreferencesManager.getMyDocumentsMap(docs).get("A1002");
		assertNotEquals(before, updated.getAssetSize());
		// The stored size equals the new file's length, so the map entry and the file were
		// replaced together.
		assertEquals(String.valueOf(new File(docs.getFilesDir(), updated.getPdfFileName()).length()), updated.getAssetSize());
		// The favourites entry is updated too, not only My Documents.
		assertEquals(updated.getAssetSize(), PreferencesManager.getFavoritesMap(docs).get("A1002").getAssetSize());
	}

	@Test
	public void listModeIsKeptAndEachActionStartsWithNothingSelected() throws Exception {
		Activity docs = openTab(R.id.bottom_tab_navigation_documents_layout, false, "12", "14");
		docs.findViewById(R.id.top_tab_navigation_list_mode_button).performClick();
		// Gives the switch to list mode 600 ms of main-looper time to settle before positions are
		// measured.
		idle(600);
		assertEquals("the list mode starts below the top bar", top(docs, R.id.navigation_content_container), top(docs, R.id.number_of_documents_layout));
		ListView list = docs.findViewById(R.id.documents_list_view);
		option(docs, R.id.documents_options_delete_document);
		// Deletes the first row; the next action then works on the refreshed list of two.
		list.getChildAt(0).findViewById(R.id.documents_list_row_check_box).performClick();
		confirm(docs, R.id.documents_remove_from_button);
		option(docs, R.id.documents_options_set_as_favorites);
		list.getChildAt(1).findViewById(R.id.documents_list_row_check_box).performClick();
		confirm(docs, R.id.documents_remove_from_button);
		// Only A1002 is a favourite. A selection left over from the delete would have added
		// another document.
		assertEquals("[A1002]", PreferencesManager.getFavoritesMap(docs).keySet().toString());

		// Goes to Favorites and back to Documents, which opens a new Documents activity.
		docs.findViewById(R.id.bottom_tab_navigation_favorites_layout).performClick();
		AppRunner.next().findViewById(R.id.bottom_tab_navigation_documents_layout).performClick();
		Activity again = AppRunner.next();
		idle(600);
		// The new activity shows the list and not the cover flow, so the chosen mode outlives the
		// activity.
		assertTrue(again.findViewById(R.id.documents_list_view).isShown());
		assertFalse(again.findViewById(R.id.documents_coverflow_reflect).isShown());
	}

	/** Sets up the app, stores the "controller" documents of the types, taps the tab in Search and opens it. */
	static Activity openTab(int tab, boolean favourites, String... types) throws Exception {
		// Uses the first organisation and country.
		Activity search = AppRunner.startSetUp(0, 0);
		for (String type : types) {
			store(search, find(search, type), favourites);
		}
		// tab is a bottom-bar view on the Search screen, and the tap starts the screen that next()
		// opens.
		search.findViewById(tab).performClick();
		Activity opened = AppRunner.next();
		// Lets delayed main-looper work of the opened screen run before tests measure or tap it.
		idle(600);
		return opened;
	}

	/** Chooses an item of the options popup, as a tap on it does. */
	static void option(Activity a, int item) {
		AppRunner.option(a, item);
		// A second of looper time lets the popup close and the chosen mode take effect.
		idle(1000);
	}

	/** Taps the bottom bar's button and confirms its dialog. */
	static void confirm(Activity a, int button) {
		// Each bottom bar button asks for confirmation; the positive button is pressed at once.
		a.findViewById(button).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(1000);
	}

	private static int top(Activity a, int id) {
		int[] xy = new int[2];
		a.findViewById(id).getLocationOnScreen(xy);
		// Index 1 of the screen location is the top edge.
		return xy[1];
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}

	/** Waits for the dialog with the title to show. */
	private static AlertDialog dialog(String title) throws Exception {
		// Waits until the latest dialog is a showing AlertDialog with this title; String.valueOf
		// turns a missing title into "null", which never matches.
		AppRunner.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
				&& title.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The documents of one type that the keyword "controller" finds, read by the app's parser. */
	@SuppressWarnings("unchecked")
	private static List<Document> find(Activity a, String type) throws Exception {
		// Request parameters: the saved mandator and suborganisation ids, the type id and the
		// search term.
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("cid", PreferencesManager.getMandator(a).getId());
		p.put("sid", PreferencesManager.getSuborganization(a).getId());
		p.put("sotid", type);
		p.put("si", "controller");
		// A one-element array, so the callback lambda can hand back its result.
		final List<?>[] out = new List<?>[1];
		// The result list arrives through the callback, possibly later, hence the wait below.
		new XmlParser(a, new KeywordSearchDetailParser(a, (ok, error, result) -> out[0] = result, false, false, p), false, false).parse();
		AppRunner.waitUntil(() -> out[0] != null);
		return (List<Document>) out[0];
	}

	/** Downloads with the app's downloader, then stores in My Documents (and favourites) as DocumentCover does. */
	private static void store(Activity a, List<Document> docs, boolean favourites) throws Exception {
		final boolean[] done = new boolean[1];
		// The callback merges the downloads into the stored map, so documents stored earlier stay.
		new DocumentDownloader(a, new ArrayList<Document>(docs), (ok, error, got) -> {
			HashMap<String, Document> map = PreferencesManager.getMyDocumentsMap(a);
			for (Document d : got) {
				map.put(d.getId(), d);
			}
			// done becomes true only when the saves succeed, so a failed save ends in the wait's
			// timeout.
			done[0] = PreferencesManager.saveMyDocumentsMap(a, map) && (!favourites || PreferencesManager.setAsFavorites(a, got));
		}, false).start();
		AppRunner.waitUntil(() -> done[0]);
	}

	@Test
	public void coverModeOpenedEmptyShowsTheDocumentsItIsGivenLater() throws Exception {
		// No type ids: the tab opens with nothing stored, so cover mode starts empty.
		Documents docs = (Documents) openTab(R.id.bottom_tab_navigation_documents_layout, false);
		DocumentsCoverVisualization cover = (DocumentsCoverVisualization) docs.getSupportFragmentManager()
				.findFragmentById(R.id.documents_cover_fragment);
		store(docs, find(docs, "12"), false);
		ArrayList<Document> stored = new ArrayList<Document>(PreferencesManager.getMyDocumentsMap(docs).values());
		HashMap<String, Boolean> selected = new HashMap<String, Boolean>();
		for (Document d : stored) {
			selected.put(d.getId(), false);
		}
		// Hands the stored documents, all unselected, to the cover fragment directly.
		cover.updateAdapter(stored, selected);
		idle(600);

		assertTrue(docs.findViewById(R.id.documents_coverflow_reflect).isShown());
		assertEquals("1 of " + stored.size(), ((TextView) docs.findViewById(R.id.documents_coverflow_current_cover_text)).getText().toString());
	}

	@Test
	public void aFailedUpdateDownloadKeepsTheStoredVersion() throws Exception {
		Activity docs = openTab(R.id.bottom_tab_navigation_documents_layout, false, "12");
		Document before = PreferencesManager.getMyDocumentsMap(docs).get("A1002");
		CatalogServer.get().revise("A1002");
		option(docs, R.id.documents_options_check_updates);
		AlertDialog found = dialog("Updates available");
		// The server stops after updates were found but before the download is confirmed.
		CatalogServer.get().stop();
		found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The Update dialog still appears after the failed download.
		dialog("Update");
		assertEquals(before.getAssetSize(), PreferencesManager.getMyDocumentsMap(docs).get("A1002").getAssetSize());
		// Both the stored entry and the file on disk keep the old size.
		assertEquals(before.getAssetSize(), String.valueOf(new File(docs.getFilesDir(), before.getPdfFileName()).length()));
	}
}
