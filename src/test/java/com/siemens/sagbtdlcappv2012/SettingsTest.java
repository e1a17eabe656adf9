/*
 * Robolectric tests of the Settings tab, opened in setUp from Search once more than one brochure
 * is stored and no dialog shows. row clicks a settings row and peeks at the started intent without
 * using it up. open uses up that intent and builds the target activity with Robolectric, so its
 * lifecycle can be driven and its result passed back by receiveResult. ok presses the neutral
 * button of the latest alert and idles. The tests cover changing and discarding the language,
 * changing the organisation, the default screen choice, FAQ rows and the document language
 * message.
 */
package com.siemens.sagbtdlcappv2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;

/** The Settings tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private Activity settings;
	/**
	 * Keeps the intent of the last screen opened by open, which is needed to hand its result back
	 * to settings.
	 */
	private Intent started;

	@Before
	public void setUp() throws Exception {
		AppRunner.reset();
		Activity search = AppRunner.startSetUp(0, 0);
		// Search's brochures load behind a loading dialog, which the user waits for.
		AppRunner.waitUntil(() -> PreferencesManager.getBrochuresDocuments(search).size() > 1 && !ShadowDialog.getLatestDialog().isShowing());
		search.findViewById(R.id.bottom_tab_navigation_settings_layout).performClick();
		settings = AppRunner.next();
	}

	private Intent row(int position) {
		shadowOf((ListView) settings.findViewById(R.id.settings_list_view)).performItemClick(position);
		// peekNextStartedActivity leaves the intent queued, so open can still take it afterwards.
		return shadowOf(settings).peekNextStartedActivity();
	}

	/** Opens the screen the row starts, keeping its controller to end it as Android would. */
	private ActivityController<? extends Activity> open(int position) throws Exception {
		started = row(position);
		// Takes the queued intent so later checks of started activities do not see it again.
		shadowOf(settings).getNextStartedActivity();
		// Builds the screen from the started intent, extras included, and setup runs it through
		// create, start and resume.
		return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
	}

	private static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void savedLanguageRelabelsSettings() throws Exception {
		Activity language = open(0).get();
		language.findViewById(R.id.quick_setup_show_more).performClick();
		AppRunner.choose("Deutsch");
		language.findViewById(R.id.activity_settings_interface_language_next_button).performClick();
		ok();

		assertTrue(language.isFinishing());
		// The result is passed back by hand, as Android would do on return, after which the
		// settings labels appear in German.
		shadowOf(settings).receiveResult(started, shadowOf(language).getResultCode(), shadowOf(language).getResultIntent());
		assertEquals("Einstellungen", ((TextView) settings.findViewById(R.id.top_tab_navigation_title)).getText().toString());
		assertEquals("Sprache der App", ((ListView) settings.findViewById(R.id.settings_list_view)).getAdapter().getItem(0));
		assertEquals("de", PreferencesManager.getInterfaceLanguage(settings));
	}

	@Test
	public void savedOrganizationAndCountryAreStoredAndBrochuresReload() throws Exception {
		Activity org = open(1).get();
		org.findViewById(R.id.quick_setup_show_more).performClick();
		AppRunner.choose("Energy");
		AppRunner.choose("Austria");
		ok(); // not all documents will be shown
		org.findViewById(R.id.activity_settings_organization_next_button).performClick();
		ok();
		// Saving triggers a brochure reload, so the test polls until the screen has finished.
		AppRunner.waitUntil(() -> org.isFinishing());

		// The stored ids and the single brochure A1008 are the ones served for Energy in Austria.
		assertEquals("20", PreferencesManager.getMandator(org).getId());
		assertEquals("202", PreferencesManager.getSuborganization(org).getId());
		assertEquals(Set.of("A1008"), PreferencesManager.getBrochuresDocuments(org).keySet());
	}

	@Test
	public void leavingWithoutSaveKeepsTheLanguage() throws Exception {
		ActivityController<? extends Activity> language = open(0);
		language.get().findViewById(R.id.quick_setup_show_more).performClick();
		AppRunner.choose("Deutsch");
		language.get().onBackPressed();
		// Drives the screen through pause, stop and destroy after Back to show that none of these
		// steps saves the choice.
		language.pause().stop().destroy();

		assertEquals("en", PreferencesManager.getInterfaceLanguage(settings));
		// The label cache still holds English as well as the stored preference.
		assertEquals("Settings", LabelsDataManager.getInstance().getLabel("settings_action_bar_title"));
	}

	@Test
	public void defaultScreenChoiceReloadsBrochuresAndFaqAnswersExpand() throws Exception {
		// Row 2 opens a choice dialog instead of a screen; choosing stores "1" and the brochures
		// reload down to a single one.
		row(2);
		AppRunner.choose("Show the latest brochure");
		assertEquals("1", PreferencesManager.getNumberOfDocumentsToBeLoadedOnSearch(settings));
		AppRunner.waitUntil(() -> PreferencesManager.getBrochuresDocuments(settings).size() == 1);

		Activity faq = open(3).get();
		LinearLayout rows = faq.findViewById(R.id.settings_faq_container);
		View first = rows.getChildAt(0);
		assertEquals("How do I keep a document on my device?", ((TextView) first.findViewById(R.id.faq_list_row_title)).getText().toString());
		// The full height is read before the rows collapse.
		int full = first.getHeight();
		faq.onWindowFocusChanged(true); // the window gains focus, as on a device
		// Once the window has focus and a second of looper time passes, the rows shrink below full
		// height; the tap below expands only the first one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(first.getLayoutParams().height < full);
		first.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(full, first.getLayoutParams().height);
		assertTrue(rows.getChildAt(1).getLayoutParams().height < full);
	}

	@Test
	public void documentLanguageScreenShowsItsMessage() {
		// Launched directly with an intent rather than from a settings row.
		Activity language = AppRunner.launch(new Intent(settings, SettingsDocumentsLanguage.class));
		assertEquals("Choose the language of your documents.",
				((TextView) language.findViewById(R.id.settingsDocumentLanguageMessage)).getText().toString());
	}
}
