/*
 * Drives the quick setup wizard under Robolectric the way a user would. start() launches
 * SplashScreen from the launcher intent, advances the main looper, and waits until an activity
 * start is recorded. After that, open() builds each page from the intent the previous page
 * started, so next() only clicks a button and follows that intent. Pages are wired by hand because
 * Robolectric records started intents but does not launch them. Assertions read labels, chooser
 * options, the latest alert dialog and the values PreferencesManager saved.
 */
package com.siemens.sagbtdlcappv2012.quick_setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.AppRunner;
import com.siemens.sagbtdlcappv2012.R;
import com.siemens.sagbtdlcappv2012.Search;
import com.siemens.sagbtdlcappv2012.SplashScreen;
import com.siemens.sagbtdlcappv2012.model.SubOrganizationsDataManager;
import com.siemens.sagbtdlcappv2012.util.FileManager;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;

/** The quick setup wizard, from the first start to Search. */
@RunWith(RobolectricTestRunner.class)
public class QuickSetupTest {

	/**
	 * Set by start() and kept so the back-button test can pause, stop and restart the splash
	 * around the first page's back press; each test calls start() before this is used.
	 */
	private ActivityController<SplashScreen> splash;

	/**
	 * Runs before every test, so each one begins from start() in the same way StartApp does.
	 */
	@Before
	public void setUp() throws Exception {
		AppRunner.reset();
	}

	@Test
	public void wizardFromTheSplashToSearchSavesTheChoices() throws Exception {
		Activity features = start().get();
		Activity welcome = next(features, R.id.activity_quick_setup_welcome_feature_next_button).get();
		Activity language = next(welcome, R.id.activity_quick_setup_welcome_next_button).get();
		// German is chosen first, so the later pages are expected to show German titles and names.
		choose(language, "Deutsch");
		assertEquals("Sprache", text(language, R.id.qsInterfaceLanguageTitle));
		Activity org = next(language, R.id.activity_quick_setup_interface_language_next_button).get();
		assertEquals("Organisation", text(org, R.id.qsOrgTitle));
		choose(org, "Energie");
		// The cast expects the organization page to start QuickSetupCountry; getOptions gives the
		// countries offered for Energie, named in German.
		QuickSetupCountry country = (QuickSetupCountry) next(org, R.id.activity_quick_setup_organization_next_button).get();
		assertEquals(Arrays.asList("Vereinigtes Königreich", "Österreich"), country.getOptions());
		choose(country, "Österreich");
		// Choosing Österreich is expected to raise a dialog saying not every document is shown.
		assertEquals("Für diese Auswahl werden nicht alle Dokumente gezeigt.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Activity screen = next(country, R.id.activity_quick_setup_country_next_button).get();
		// Tapping the first layout picks the default screen before next is pressed.
		screen.findViewById(R.id.quick_setup_first_layout).performClick();
		Activity finish = next(screen, R.id.activity_quick_setup_default_screen_next_button).get();
		finish.findViewById(R.id.activity_quick_setup_finish_next_button).performClick();
		// A lambda cannot assign a local variable, so the one-element array holds the activity
		// AppRunner.next() returns.
		final Activity[] search = new Activity[1];
		AppRunner.waitUntil(() -> (search[0] = AppRunner.next()) != null);

		assertTrue(search[0] instanceof Search);
		assertTrue(search[0].getIntent().getBooleanExtra("needs_to_animate_finish_screen", false));
		assertEquals("Fertig. Starten Sie die Suche!", text(search[0], R.id.afinishMessage));
		// Both the first page and the finish page are expected to finish, so no wizard page stays
		// behind Search.
		assertTrue(features.isFinishing() && finish.isFinishing());
		assertEquals("de", PreferencesManager.getInterfaceLanguage(search[0]));
		// Energie and Österreich are expected to be stored as mandator 20 and suborganization 202.
		assertEquals("20", PreferencesManager.getMandator(search[0]).getId());
		assertEquals("202", PreferencesManager.getSuborganization(search[0]).getId());
		assertEquals("15", PreferencesManager.getNumberOfDocumentsToBeLoadedOnSearch(search[0]));
		assertEquals("done", PreferencesManager.getPreferences(search[0], PreferencesManager.QUICK_SETUP_DONE));
	}

	@Test
	public void nextWithoutChoosingKeepsEnglishTheFirstOrganizationAndItsGlobalCountry() throws Exception {
		Activity page = start().get();
		int[] buttons = { R.id.activity_quick_setup_welcome_feature_next_button, R.id.activity_quick_setup_welcome_next_button,
				R.id.activity_quick_setup_interface_language_next_button, R.id.activity_quick_setup_organization_next_button,
				R.id.activity_quick_setup_country_next_button };
		// Presses next on each page in turn without choosing anything; each pass replaces page
		// with the activity that button started.
		for (int button : buttons) {
			page = next(page, button).get();
		}

		assertTrue(page instanceof QuickSetupDefaultScreen);
		assertEquals("Default screen", text(page, R.id.defaultScreen));
		assertEquals("en", PreferencesManager.getInterfaceLanguage(page));
		assertEquals("BT", PreferencesManager.getMandator(page).getName());
		assertEquals("1", PreferencesManager.getSuborganization(page).getId());
		// Keeping the default country is expected to raise no warning dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backOnTheFirstPageLeavesTheAppWithTheWizardStillToDo() throws Exception {
		Activity features = start().get();
		// The splash is stopped before the back press and restarted after it, as when the user
		// returns to it; the asserts expect it to finish rather than reopen the wizard.
		splash.pause().stop();
		features.onBackPressed();
		splash.restart().resume();

		assertTrue(features.isFinishing());
		assertTrue(splash.get().isFinishing());
		// QUICK_SETUP_DONE stays empty here, unlike the "done" saved after a full run.
		assertEquals("", PreferencesManager.getPreferences(features, PreferencesManager.QUICK_SETUP_DONE));
	}

	@Test
	public void backToTheOrganizationThenAnotherOneOffersItsCountries() throws Exception {
		Activity page = start().get();
		page = next(page, R.id.activity_quick_setup_welcome_feature_next_button).get();
		page = next(page, R.id.activity_quick_setup_welcome_next_button).get();
		// The controller, not just the activity, is kept so the organization page can be stopped
		// and restarted around the back press on the country page.
		ActivityController<? extends Activity> org = next(page, R.id.activity_quick_setup_interface_language_next_button);
		Activity country = next(org.get(), R.id.activity_quick_setup_organization_next_button).get();
		choose(country, "Germany");
		org.pause().stop();
		country.onBackPressed();
		org.restart().resume();

		// Resuming after back is expected to set the resume-opening enter animation.
		assertEquals(R.anim.quick_setup_resume_opening_screen, shadowOf(org.get()).getPendingTransitionEnterAnimationResourceId());
		choose(org.get(), "Energy");
		country = next(org.get(), R.id.activity_quick_setup_organization_next_button).get();
		// After a new organization is chosen, the selection is expected to show that
		// organization's first country, not the earlier Germany.
		assertEquals("United Kingdom", text(country, R.id.quick_setup_selected_text));
		assertEquals(Arrays.asList("United Kingdom", "Austria"), ((QuickSetupCountry) country).getOptions());
	}

	/** The launcher's splash, kept to drive its life cycle, through to the first wizard page. */
	private ActivityController<? extends Activity> start() throws Exception {
		splash = Robolectric.buildActivity(SplashScreen.class, AppRunner.launcherIntent()).setup();
		// Advances the main looper by two seconds so posted delays run. The next line then waits,
		// because the first page is only started after that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// peek leaves the intent queued, so open() can still take it.
		AppRunner.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return open();
	}

	private static ActivityController<? extends Activity> next(Activity page, int button) throws Exception {
		page.findViewById(button).performClick();
		return open();
	}

	private static ActivityController<? extends Activity> open() throws Exception {
		// getNextStartedActivity removes the intent from Robolectric's queue, so each call follows
		// one new start. If nothing was started it returns null, and the next line then throws
		// NullPointerException.
		Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Builds the class named in the intent with that same intent, so the page sees the extras
		// the previous page put on it.
		return Robolectric.buildActivity(Class.forName(it.getComponent().getClassName()).asSubclass(Activity.class), it).setup();
	}

	/** Opens the page's chooser, taps the row with that text and lets the dialog close. */
	private static void choose(Activity page, String option) {
		// The show-more button opens the page's chooser; AppRunner.choose then picks the row by
		// its text.
		page.findViewById(R.id.quick_setup_show_more).performClick();
		AppRunner.choose(option);
	}

	private static String text(Activity page, int id) {
		// Throws ClassCastException if the view is not a TextView, and NullPointerException if the
		// id is not on the page.
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void theCountryPageOpensWithNoCountriesLoaded() throws Exception {
		Activity page = start().get();
		int[] buttons = { R.id.activity_quick_setup_welcome_feature_next_button, R.id.activity_quick_setup_welcome_next_button,
				R.id.activity_quick_setup_interface_language_next_button, R.id.activity_quick_setup_organization_next_button };
		for (int button : buttons) {
			page = next(page, button).get();
		}
		// The suborganization data is cleared after the country page has been reached. A fresh
		// country page is then built from the same intent, and it is expected to show an empty
		// selection.
		SubOrganizationsDataManager.getInstance().clear();
		Activity country = Robolectric.buildActivity(QuickSetupCountry.class, page.getIntent()).setup().get();

		assertEquals("", text(country, R.id.quick_setup_selected_text));
	}

	@Test
	public void anOrganizationWithoutItsOwnNameInTheLanguageIsNotNamedAfterItsCountry() throws Exception {
		Activity page = start().get();
		page = next(page, R.id.activity_quick_setup_welcome_feature_next_button).get();
		Activity language = next(page, R.id.activity_quick_setup_welcome_next_button).get();
		// the organization "Energy" has no German name of its own; its countries have
		Path xml = Paths.get(FileManager.getXmlFilePath(language));
		String text = new String(Files.readAllBytes(xml), StandardCharsets.UTF_8);
		Files.write(xml, text.replace("<translation language-iso=\"de\">Energie</translation>", "").getBytes(StandardCharsets.UTF_8));
		choose(language, "Deutsch");
		QuickSetupOrganization org = (QuickSetupOrganization) next(language, R.id.activity_quick_setup_interface_language_next_button).get();

		// Without its own German name, Energy is expected under its English name and not under a
		// German country name.
		assertEquals(Arrays.asList("BT", "Energy"), org.getOptions());
	}
}
