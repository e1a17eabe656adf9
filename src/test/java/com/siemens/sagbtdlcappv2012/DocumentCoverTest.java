/*
 * Tests the document cover screen. setUp does a full set-up start and waits until Search has
 * brochures and its loading dialog has closed. It then taps the first cover in the cover flow and
 * opens the DocumentCover that this tap started. Tests act through the options popup, the cover
 * image and dialogs. They check toasts, started intents, the PDF in the files directory, and the
 * My Documents and favourites maps in preferences. Some tests stop the catalogue server or drop
 * the network to follow the failure paths. One pauses background tasks so it can cancel a download
 * before it runs.
 */
package com.siemens.sagbtdlcappv2012;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.coverflow.CoverFlow;
import com.siemens.sagbtdlcappv2012.custom_views.DownloadProgressDialog;
import com.siemens.sagbtdlcappv2012.model.BrochuresDocumentDataManager;
import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.util.FileManager;
import com.siemens.sagbtdlcappv2012.util.ImageHelper;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;

import stubs.CatalogServer;

/** The document cover, opened from a brochure in Search. */
@RunWith(RobolectricTestRunner.class)
public class DocumentCoverTest {

	/**
	 * Menu titles as the popup shows them; titles() is compared with these to see which actions
	 * the cover offers in each state.
	 */
	private static final String MAIL = "Send by e-mail", ADD = "Add to My Documents", FAVORITE = "Set as favorites";
	private DocumentCover cover;
	private Document doc;

	@Before
	public void setUp() throws Exception {
		AppRunner.reset();
		Search search = (Search) AppRunner.startSetUp(0, 0);
		// As a user would: the brochures are there and their loading dialog has gone.
		AppRunner.waitUntil(() -> !BrochuresDocumentDataManager.getInstance().getDocuments().isEmpty()
				&& !ShadowDialog.getLatestDialog().isShowing());
		// The first brochure, which matches the cover at index 0 that the next line taps.
		doc = BrochuresDocumentDataManager.getInstance().get(0);
		((CoverFlow) search.findViewById(R.id.coverflowReflect)).performItemClick(null, 0, 0);
		// Opens the intent started by the cover-flow click; the cast needs it to be DocumentCover.
		cover = (DocumentCover) AppRunner.next();
	}

	@Test
	public void addToMyDocumentsStoresThePdfAndListsIt() throws Exception {
		assertEquals(doc.getTitle(), ((TextView) cover.findViewById(R.id.sliding_drawer_title)).getText().toString());
		// add returns the toast that ends the download; the document's title appears in it within
		// quotes.
		assertEquals("\"" + doc.getTitle() + "\" was added to My Documents", add());
		assertTrue(PreferencesManager.getMyDocumentsMap(cover).containsKey(doc.getId()));
		// The stored file's length equals the size the document declares, so the whole PDF was
		// written.
		assertEquals(Long.parseLong(doc.getAssetSize()), pdf().length());
	}

	@Test
	public void aTapOnTheCoverOpensThePdfThroughTheProvider() throws Exception {
		// Without a registered viewer, no activity would match the application/pdf view intent.
		registerPdfViewer();
		cover.findViewById(R.id.document_cover_image).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Open document", shadowOf(ask).getTitle().toString());
		// The document is not stored yet, so confirming downloads it before the viewer intent is
		// sent; the test waits for that intent.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.waitUntil(() -> app().peekNextStartedActivity() != null);
		// viewed() reads through the intent's content URI, and the length shows the provider
		// serves the downloaded file.
		assertEquals(Long.parseLong(doc.getAssetSize()), viewed().length);

		add();
		// After storing, no dialog is confirmed, so viewed() only passes if the stored copy is
		// opened at once.
		cover.findViewById(R.id.document_cover_image).performClick();
		// The bytes read through the provider equal the stored PDF's bytes.
		assertArrayEquals(Files.readAllBytes(pdf().toPath()), viewed());
	}

	@Test
	public void theMenuFollowsTheDocumentsState() throws Exception {
		// Unstored: mail and add. Stored: add gives way to favourites. Once a favourite: mail
		// only.
		assertEquals(Arrays.asList(MAIL, ADD), titles(options()));
		options().performIdentifierAction(R.id.document_cover_options_send_by_email, 0);
		// The started intent carries the mail intent in EXTRA_INTENT, as a chooser intent does.
		Intent mail = app().getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(doc.getTitle(), mail.getStringExtra(Intent.EXTRA_SUBJECT));

		add();
		assertEquals(Arrays.asList(MAIL, FAVORITE), titles(options()));
		// Already stored: it becomes a favourite without a second download.
		int dialogs = ShadowDialog.getShownDialogs().size();
		options().performIdentifierAction(R.id.document_cover_options_add_to_favorites, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// An unchanged count of shown dialogs means no progress dialog was opened for the
		// favourite.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertTrue(PreferencesManager.getFavoritesMap(cover).containsKey(doc.getId()));
		assertEquals(Arrays.asList(MAIL), titles(options()));
	}

	@Test
	public void aCancelledDownloadStoresNothing() throws Exception {
		// Background tasks queue on this paused executor, so the test decides when each batch
		// runs.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		options().performIdentifierAction(R.id.document_cover_options_store_on_ebooks, 0);
		// Runs the tasks queued so far by the menu action; the latest dialog after this is the
		// progress dialog.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// The progress dialog shows; its download has not run yet.
		DownloadProgressDialog progress = (DownloadProgressDialog) ShadowDialog.getLatestDialog();
		// Cancel asks for confirmation in a further AlertDialog, which the next step confirms.
		progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The queued download only runs now, after the confirmed cancel, and must leave nothing
		// stored.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Download cancelled", ShadowToast.getTextOfLatestToast());
		assertFalse(PreferencesManager.getMyDocumentsMap(cover).containsKey(doc.getId()));
		assertFalse(pdf().exists());
		assertEquals(Arrays.asList(MAIL, ADD), titles(options()));
		// The cancel does not cut off a later download: a new start still stores the initial XML.
		ShadowPausedAsyncTask.overrideExecutor(null);
		// startApp runs the splash download again; a non-empty XML file shows downloads still work
		// after the cancel.
		AppRunner.startApp();
		assertTrue(new File(FileManager.getXmlFilePath(cover)).length() > 0);
	}

	@Test
	public void withoutTheServerOrANetworkNothingIsStored() throws Exception {
		CatalogServer.get().stop();
		// With the server stopped but a network present, the app reports a failed download.
		assertEquals("The download failed", add());
		ConnectivityManager cm = (ConnectivityManager) cover.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the app gives its own message instead.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("No internet connection", add());
		assertTrue(PreferencesManager.getMyDocumentsMap(cover).isEmpty());

		// A document not stored cannot be opened offline: no question, only the message.
		int dialogs = ShadowDialog.getShownDialogs().size();
		cover.findViewById(R.id.document_cover_image).performClick();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		// No viewer intent was started.
		assertNull(app().getNextStartedActivity());
	}

	/** Taps "Add to My Documents" and returns the toast that ends it. */
	private String add() throws Exception {
		// Counts toasts first, so the wait ends on a new toast and not on an earlier one with the
		// same text.
		int toasts = ShadowToast.shownToastCount();
		options().performIdentifierAction(R.id.document_cover_options_store_on_ebooks, 0);
		AppRunner.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
		return ShadowToast.getTextOfLatestToast();
	}

	private Menu options() {
		// Each call taps the options button again, so the returned menu reflects the cover's
		// current state.
		cover.findViewById(R.id.top_tab_navigation_more_button).performClick();
		return ShadowPopupMenu.getLatestPopupMenu().getMenu();
	}

	private static List<String> titles(Menu menu) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++) {
			titles.add(menu.getItem(i).getTitle().toString());
		}
		return titles;
	}

	private File pdf() {
		// Where a stored PDF is kept: the files directory plus the document's PDF file name.
		return new File(cover.getFilesDir(), doc.getPdfFileName());
	}

	private static ShadowApplication app() {
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
	}

	/** The bytes a PDF viewer reads from the intent the app started. */
	private byte[] viewed() throws Exception {
		// Consumes the started intent, which must be of type application/pdf.
		Intent view = app().getNextStartedActivity();
		assertEquals("application/pdf", view.getType());
		try (InputStream in = cover.getContentResolver().openInputStream(view.getData())) {
			return in.readAllBytes();
		}
	}

	/** A phone with a PDF viewer installed. */
	private void registerPdfViewer() throws Exception {
		// The viewer is registered by component and filter only; Robolectric records started
		// activities without launching them, so no such class has to exist.
		ComponentName viewer = new ComponentName("example.pdfviewer", "example.pdfviewer.View");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("application/pdf");
		shadowOf(cover.getPackageManager()).addActivityIfNotPresent(viewer);
		shadowOf(cover.getPackageManager()).addIntentFilterForActivity(viewer, filter);
	}

	@Test
	public void openedWithoutADocumentItSaysSoAndCloses() {
		// An intent without a clicked_document extra, for which the cover must report the problem
		// and finish.
		Activity empty = AppRunner.launch(new Intent(cover, DocumentCover.class));
		assertEquals("The document could not be loaded", ShadowToast.getTextOfLatestToast());
		assertTrue(empty.isFinishing());
	}

	@Test
	public void aFailedDownloadOpensNoPdf() throws Exception {
		registerPdfViewer();
		// The server is stopped before the download is confirmed, so the dialog closes with a
		// failure toast and no viewer intent.
		CatalogServer.get().stop();
		cover.findViewById(R.id.document_cover_image).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(app().getNextStartedActivity());
		assertEquals("The download failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedImagesLeaveNoFileOpen() throws Exception {
		Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Counts this process's open file descriptors. Forty saves that each left a file open
		// would add 40, beyond the allowance of 20.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 40; i++) {
			assertTrue(ImageHelper.saveBitmapOnInternalMemory(cover, image, "image" + i));
		}
		assertTrue(new File("/proc/self/fd").list().length < open + 20);
	}

	@Test
	public void anImageUrlWithCharactersAUriDoesNotAllowGivesNoImage() {
		// As the sample list has one: square brackets in the path.
		assertNull(ImageHelper.downloadImage(CatalogServer.FILES + "thumbs/p[ekm]89x89[ekm].png"));
	}
}
