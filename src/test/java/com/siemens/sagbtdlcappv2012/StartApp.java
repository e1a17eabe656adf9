package com.siemens.sagbtdlcappv2012;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;

/**
 * The app's start here (not a test; the README's start command runs it): the stand-in server
 * starts, SplashScreen opens from the launcher intent and runs through its wait and download,
 * and the screen it opens is named and saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppRunner.reset();
		Activity opened = AppRunner.startApp();
		// The path is relative, so the file is written under the JVM's working directory, not a
		// fixed place.
		File shot = new File("target/start-screen.png");
		AppRunner.screenshot(opened, shot);
		System.out.println("Opened " + opened.getClass().getSimpleName() + "; screenshot " + shot.getAbsolutePath());
	}
}
