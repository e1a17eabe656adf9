/*
 * Robolectric tests of the first launch. The launcher intent must point at SplashScreen, and a
 * start with network stores the XML file, opens the quick setup welcome screen and loads its
 * labels. With no active network and no stored XML, an "Offline" alert appears and its neutral
 * button finishes the splash. A third test checks that the app lands on Search after setup.
 */
package com.siemens.sagbtdlcappv2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.siemens.sagbtdlcappv2012.custom_views.SiemensSlabBold;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.quick_setup.QuickSetupWelcomeFeatures;
import com.siemens.sagbtdlcappv2012.util.FileManager;

/** The first start. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Before
	public void setUp() throws Exception {
		AppRunner.reset();
	}

	@Test
	public void firstStartStoresTheXmlAndOpensTheQuickSetupWithItsLabels() throws Exception {
		assertEquals(SplashScreen.class.getName(), AppRunner.launcherIntent().getComponent().getClassName());
		Activity opened = AppRunner.startApp();

		assertTrue(opened instanceof QuickSetupWelcomeFeatures);
		// A non-empty file at the XML path shows the downloaded XML was written to storage.
		assertTrue(new File(FileManager.getXmlFilePath(opened)).length() > 0);
		SiemensSlabBold title = opened.findViewById(R.id.qsWelcomeFeatureTitle);
		assertEquals("Welcome", title.getText().toString());
		// The title view must have a typeface set, and the same text must come from the label
		// manager below.
		assertNotNull(title.getTypeface());
		assertEquals("Welcome", LabelsDataManager.getInstance().getLabel("quick_setup_welcome_title"));
	}

	@Test
	public void offlineWithoutStoredXmlShowsOfflineAndCloses() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null active network info makes the app see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		final Activity splash = AppRunner.launch(AppRunner.launcherIntent());
		// Two seconds of looper time let the splash's delayed work run before polling for the
		// dialog.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		AppRunner.waitUntil(() -> ShadowDialog.getLatestDialog() != null);

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Offline", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Pressing the neutral button is what finishes the splash, after idling runs its effects.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void startAfterTheQuickSetupOpensSearch() throws Exception {
		assertTrue(AppRunner.startSetUp(0, 0) instanceof Search);
	}
}
