/*
 * Robolectric tests of the imprint tab, reached after setup for an organisation and country index
 * once Search's brochures are stored and its loading dialog has closed. The tap helper clicks a
 * row of the imprint list and returns the next activity the imprint screen started, or null if it
 * started none. One test checks the web link, the mail address and the about screen's version,
 * date and storage figure. The other checks that a row with no link shows an error toast and
 * starts nothing.
 */
package com.siemens.sagbtdlcappv2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Formatter;
import android.widget.ListView;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;

/** The Imprint tab. */
@RunWith(RobolectricTestRunner.class)
public class ImprintTest {

	@Before
	public void setUp() throws Exception {
		AppRunner.reset();
	}

	/** Set up with the organisation and country, taps the Imprint tab. */
	private static Activity imprint(int organization, int country) throws Exception {
		Activity search = AppRunner.startSetUp(organization, country);
		// Search's brochures load behind a loading dialog, which the user waits for.
		AppRunner.waitUntil(() -> PreferencesManager.getBrochuresDocuments(search).size() > 0 && !ShadowDialog.getLatestDialog().isShowing());
		search.findViewById(R.id.bottom_tab_navigation_imprint_layout).performClick();
		return AppRunner.next();
	}

	private static Intent tap(Activity imprint, int row) {
		shadowOf((ListView) imprint.findViewById(R.id.imprint_list_view)).performItemClick(row);
		// getNextStartedActivity removes the intent from the queue, so each tap reads only the
		// intent it caused.
		return shadowOf(imprint).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void linksOpenTheSegmentsAddressesAndAboutShowsItsFigures() throws Exception {
		Activity imprint = imprint(0, 0);

		Intent web = tap(imprint, 0);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.bt.example/corporate", web.getDataString());
		// Row 3 wraps the mail intent in EXTRA_INTENT, and the address is the first entry of that
		// intent's EXTRA_EMAIL array.
		Intent mail = tap(imprint, 3).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("info@bt.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// The about intent is started as a real activity so its text views can be read.
		Activity about = AppRunner.launch(tap(imprint, 4));
		assertEquals("Version 1", text(about, R.id.about_version_text_view));
		assertEquals("January 23, 2015", text(about, R.id.about_date));
		// The expected figure is the sum of the cover and thumbnail file lengths of every stored
		// brochure in the files directory. A missing file has length 0, so the bytes > 0 check
		// keeps two zero totals from matching by accident.
		long bytes = 0;
		for (Document d : PreferencesManager.getBrochuresDocuments(about).values()) {
			bytes += new File(about.getFilesDir(), d.getCoverImageFileName()).length()
					+ new File(about.getFilesDir(), d.getThumbnailFileName()).length();
		}
		assertTrue(bytes > 0);
		// The screen must show the same string Formatter.formatFileSize gives for this context, so
		// units and rounding match exactly.
		assertEquals(Formatter.formatFileSize(about, bytes), text(about, R.id.about_document_storage));
	}

	@Test
	public void aSegmentWithoutALinkShowsAnErrorAndOpensNothing() throws Exception {
		Activity imprint = imprint(1, 1); // Energy, Austria: no privacy policy link

		// A null intent means the tap on row 2 started no activity at all.
		assertNull(tap(imprint, 2));
		assertEquals("The link could not be opened", ShadowToast.getTextOfLatestToast());
	}
}
