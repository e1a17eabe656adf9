package com.siemens.sagbtdlcappv2012;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.siemens.sagbtdlcappv2012.model.Mandator;
import com.siemens.sagbtdlcappv2012.util.ClearSingletons;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.xml.LocalXmlParser;

import stubs.CatalogServer;

/**
 * Drives the app under Robolectric as Android would: activities start from the intents the app
 * builds, background tasks run against the stand-in catalogue server.
 */
public final class AppRunner {

	private AppRunner() {
	}

	/**
	 * Starts the stand-in server, lets background tasks of an earlier test end, and empties the
	 * app's shared managers.
	 */
	public static void reset() throws InterruptedException {
		CatalogServer.start();
		ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// At most 1000 checks 20 ms apart, about 20 s. After that the reset goes on anyway, even
		// with tasks still running.
		for (int i = 0; i < 1000 && background.getActiveCount() > 0; i++) {
			Thread.sleep(20);
		}
		// The managers are emptied only after the wait, so a task of an earlier test that ends
		// late cannot fill them again.
		ClearSingletons.clear();
	}

	/** The manifest's launcher intent. */
	public static Intent launcherIntent() {
		Application app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** Creates, starts and resumes the activity that the intent names. */
	public static Activity launch(Intent intent) {
		try {
			// The intent must name a component, or this throws a NullPointerException. A class
			// that is not an Activity fails with a ClassCastException.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Opens the activity that the app started last, or returns null when it started none. */
	public static Activity next() {
		// Each call takes the started intent off the queue, so a second call returns the next one
		// or null.
		Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return it == null ? null : launch(it);
	}

	/** Runs the main looper, background tasks going on meanwhile, until the condition holds. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Gives up after 20 s. A condition already true returns at once, without idling the
		// looper.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Background tasks post their results to the main looper, which runs them only when
			// idled here. The sleep gives the worker threads time.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Lets the splash wait its 2 s and download, then opens the screen it started. */
	public static Activity startApp() throws Exception {
		launch(launcherIntent());
		// Moves the paused looper's clock 2 s ahead so the splash's delayed step runs.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		final Activity[] opened = new Activity[1];
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return (opened[0] = next()) != null;
			}
		});
		return opened[0];
	}

	/**
	 * A first start, then the choices the quick setup saves (organisation and country by index, 15
	 * latest brochures), then a second start: returns the screen it opens (Search).
	 */
	public static Activity startSetUp(int organization, int country) throws Exception {
		Activity setup = startApp();
		// The organisation and country are indexes in the parser's order; an index out of range
		// throws.
		Mandator mandator = LocalXmlParser.getMandators(setup).get(organization);
		PreferencesManager.saveMandator(setup, mandator);
		PreferencesManager.saveSuborganization(setup, mandator.getSubOrganizations().get(country));
		PreferencesManager.setNumberOfDocumentsToBeLoadedOnSearch(setup, "15");
		PreferencesManager.saveOnPreferencesText(setup, PreferencesManager.QUICK_SETUP_DONE, "done");
		// Cleared so the second start reads the saved choices instead of the first start's state.
		ClearSingletons.clear();
		return startApp();
	}

	/** Taps the top bar's options button and the popup's item, as the user would. */
	public static void option(Activity activity, int itemId) {
		activity.findViewById(R.id.top_tab_navigation_more_button).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// Calls the popup's listener directly. An item id the menu lacks hands it null.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row with this text in the chooser dialog on screen and lets the dialog close. */
	public static void choose(String option) {
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// There is no break, so every row with this text is tapped.
			if (list.getAdapter().getItem(i).equals(option)) {
				shadowOf(list).performItemClick(i);
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The window must be laid out; a width or height of 0 makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
