/*
 * Robolectric tests of the cover flow of latest brochures on Search. loaded waits until the flow
 * has items and then settles it. settle steps the main looper one task at a time while moving the
 * system clock, so scroll animations run to their end. touch sends one synthetic gesture through
 * the given x positions. The tests check the title and "n of 6" counter, the arrows, swipes and
 * taps, and how stored brochures and their thumbnail and cover files are kept or replaced across
 * restarts.
 */
package com.siemens.sagbtdlcappv2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.siemens.sagbtdlcappv2012.coverflow.CoverFlow;
import com.siemens.sagbtdlcappv2012.model.Document;
import com.siemens.sagbtdlcappv2012.util.ClearSingletons;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;

/** The latest brochures in Search's cover flow. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() throws Exception {
		AppRunner.reset();
	}

	/** Search once its brochures are loaded and shown (the load rebuilds the views). */
	private static Activity loaded(Activity search) throws Exception {
		AppRunner.waitUntil(() -> flow(search).getCount() > 0);
		settle();
		return search;
	}

	private static CoverFlow flow(Activity search) {
		return search.findViewById(R.id.coverflowReflect);
	}

	/** Runs the main looper task by task with the clock moving, so the cover flow's scrolls end. */
	private static void settle() {
		// 150 steps of 10 ms cover 1.5 s of clock time, and each step runs at most one task.
		for (int i = 0; i < 150; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	private static String shown(Activity search) {
		return ((TextView) search.findViewById(R.id.search_coverflow_title)).getText() + " / "
				+ ((TextView) search.findViewById(R.id.search_coverflow_current_cover_text)).getText();
	}

	private static void touch(CoverFlow flow, float... xs) {
		// Every event of the gesture carries the same down time t, as one gesture needs.
		long t = SystemClock.uptimeMillis();
		int y = flow.getHeight() / 2;
		for (int i = 0; i < xs.length; i++) {
			// The first x is DOWN, the last is UP and any between are MOVE, so two equal xs make a
			// tap with no movement.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Each event comes 20 ms after the last, which gives a swipe its speed.
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			flow.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, xs[i], y, 0));
		}
		settle();
	}

	@Test
	public void coversOfTheLatestBrochuresShowAndATapOpensItsDocument() throws Exception {
		Activity search = loaded(AppRunner.startSetUp(0, 0));

		assertEquals(6, flow(search).getCount());
		assertEquals("Solutions CVC pour bâtiments / 1 of 6", shown(search));
		ImageView cover = flow(search).getSelectedView().findViewById(R.id.cover_editable_image);
		assertTrue(cover.getWidth() > 0 && cover.getHeight() > 0);
		assertNotNull(cover.getDrawable());

		search.findViewById(R.id.search_right_arrow).performClick();
		settle();
		assertEquals("Smart Room Thermostat Flyer / 2 of 6", shown(search));
		// DOWN and UP both at x=160 at mid-height form a tap on the selected cover, the second
		// brochure.
		touch(flow(search), 160, 160);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DocumentCover.class.getName(), opened.getComponent().getClassName());
		// The started intent carries the tapped document as the serializable extra
		// "clicked_document", here A1003.
		assertEquals("A1003", ((Document) opened.getSerializableExtra("clicked_document")).getId());
	}

	@Test
	public void arrowsStopAtTheEndsAndSwipesMoveAfterATap() throws Exception {
		Activity search = loaded(AppRunner.startSetUp(0, 0));
		// At the first cover the left arrow leaves the selection on 1 of 6.
		search.findViewById(R.id.search_left_arrow).performClick();
		settle();
		assertEquals("Solutions CVC pour bâtiments / 1 of 6", shown(search));

		touch(flow(search), 160, 160);
		assertTrue(flow(search).isClicked());
		// Moves from 250 to 175 in five 15-pixel steps, which clears the tapped state and moves
		// the selection forward.
		touch(flow(search), 250, 235, 220, 205, 190, 175);
		assertFalse(flow(search).isClicked());
		// Whatever cover the swipe stops on, the counter reads its position plus one.
		assertEquals(flow(search).getSelectedItemPosition() + 1 + " of 6", shown(search).split(" / ")[1]);
		assertTrue(flow(search).getSelectedItemPosition() > 0);

		touch(flow(search), 160, 160);
		search.findViewById(R.id.search_right_arrow).performClick();
		settle();
		assertEquals(flow(search).getSelectedItemPosition() + 1 + " of 6", shown(search).split(" / ")[1]);
	}

	@Test
	public void cachedCoversAreKeptWhileUnchangedAndReplacedWhenTheListChanges() throws Exception {
		Activity search = loaded(AppRunner.startSetUp(0, 0));
		File dir = search.getFilesDir();
		HashMap<String, Document> cached = PreferencesManager.getBrochuresDocuments(search);
		assertEquals(6, cached.size());
		// Backdates A1003's stored modified stamp and sets both thumbnail file times to 0, so the
		// next start shows which files get rewritten.
		cached.get("A1003").setModified("2000-01-01T00:00:00");
		PreferencesManager.saveBrochuresDocuments(search, cached);
		new File(dir, "thumbnail_A1010").setLastModified(0);
		new File(dir, "thumbnail_A1003").setLastModified(0);

		ClearSingletons.clear();
		search = loaded(AppRunner.startApp());
		// A1010, unchanged, keeps time 0, while A1003 with a changed stamp gets a new thumbnail
		// and its served stamp back.
		assertEquals(0, new File(dir, "thumbnail_A1010").lastModified());
		assertTrue(new File(dir, "thumbnail_A1003").lastModified() > 0);
		assertEquals("2014-11-05T09:00:00", PreferencesManager.getBrochuresDocuments(search).get("A1003").getModified());

		// Limiting the load to one brochure leaves only A1010 after the restart and deletes both
		// files of A1003.
		PreferencesManager.setNumberOfDocumentsToBeLoadedOnSearch(search, "1");
		ClearSingletons.clear();
		search = loaded(AppRunner.startApp());
		assertEquals("Solutions CVC pour bâtiments / 1 of 1", shown(search));
		assertEquals("[A1010]", PreferencesManager.getBrochuresDocuments(search).keySet().toString());
		assertFalse(new File(dir, "thumbnail_A1003").exists());
		assertFalse(new File(dir, "cover_A1003").exists());
	}
}
