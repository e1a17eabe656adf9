/*
 * Shows a splash image, then after two seconds runs a background task that refreshes the stored
 * configuration XML and reports whether a usable copy exists. With a copy, it sets the interface
 * language and labels, refreshes document languages, and opens either quick setup (after loading
 * mandators from the local XML) or Search. Without a copy, it shows an offline dialog and closes.
 * mNeedsToCloseOnResume makes the splash clear singletons and finish when the user comes back to
 * it after the next screen has opened.
 */
package com.siemens.sagbtdlcappv2012;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.siemens.sagbtdlcappv2012.model.DocumentLanguageDataManager;
import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.model.MandatorDataManager;
import com.siemens.sagbtdlcappv2012.quick_setup.QuickSetupWelcomeFeatures;
import com.siemens.sagbtdlcappv2012.util.ClearSingletons;
import com.siemens.sagbtdlcappv2012.util.Configuration;
import com.siemens.sagbtdlcappv2012.util.DialogManager;
import com.siemens.sagbtdlcappv2012.util.Downloader;
import com.siemens.sagbtdlcappv2012.util.FileManager;
import com.siemens.sagbtdlcappv2012.util.InternetConnection;
import com.siemens.sagbtdlcappv2012.util.LogHelper;
import com.siemens.sagbtdlcappv2012.util.PreferencesManager;
import com.siemens.sagbtdlcappv2012.util.ScreenHelper;
import com.siemens.sagbtdlcappv2012.xml.LocalXmlParser;

import java.io.File;

public class SplashScreen extends Activity {

	private Handler mHandler;
	private Runnable mRunnable;
	/**
	 * Set just before the next screen starts; onResume then finishes the splash when it comes to
	 * the front again.
	 */
	private boolean mNeedsToCloseOnResume = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);

		// Ten-inch tablets get tablet-sized icon and title images.
		if (ScreenHelper.isTabletTenInch(this)) {
			((ImageView) findViewById(R.id.splashSiemensIcon)).setImageResource(R.drawable.ic_siemens_tablet);
			((ImageView) findViewById(R.id.splashTitle)).setImageResource(R.drawable.ic_title_tablet);
		}

		// Reset the flag properly in the initial activity
		Configuration.applicationNeedsToBeClosed = false;

		// Splash waiting time
		mHandler = new Handler();
		mRunnable = new Runnable() {

			@Override
			public void run() {
				new InitialXmlVerifierTask().execute();
			}
		};
		// The XML task starts only after this 2000 ms delay.
		mHandler.postDelayed(mRunnable, 2000);
	}

	@Override
	public void onBackPressed() {
		// Removing the pending runnable keeps the XML task from starting after the user has backed
		// out.
		mHandler.removeCallbacks(mRunnable);
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Close this activity once the next screen (quick setup or search)
		// was opened
		if (mNeedsToCloseOnResume) {
			// Shared singletons are cleared before the splash finishes.
			ClearSingletons.clear();
			finish();
		}
	}

	private void openQuickSetup() {
		mNeedsToCloseOnResume = true;

		Intent it = new Intent(this, QuickSetupWelcomeFeatures.class);
		startActivity(it);
		overridePendingTransition(R.anim.quick_setup_animation, R.anim.no_animation);
	}

	private class InitialXmlVerifierTask extends AsyncTask<String, Integer, Boolean> {

		// Address of the initial XML
		private String url = "https://downloads.example/dlc/AppConnectV3.aspx?dsf=dlc_clients_segment_language_label_faq";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			boolean hasFileOnDisk;

			// Verifies if the stored xml is outdated
			File xmlFile = new File(FileManager.getXmlFilePath(SplashScreen.this));

			// Whenever no new file is moved into place on this path, the result falls back to
			// whether a stored XML file exists.
			if (InternetConnection.isInternetConnected(SplashScreen.this, false)) {
				long storedXmlLastModifiedDate = xmlFile.lastModified();
				long serverFileLastModifiedDate = 0;
				if (storedXmlLastModifiedDate != serverFileLastModifiedDate || serverFileLastModifiedDate == 0) {
					LogHelper.logEvent("Initial XML is out dated... downloading");

					// The download goes to a temporary file and is moved to the final path only if
					// it succeeds, so a failed download leaves the stored XML untouched.
					File tmpFile = new File(FileManager.getTmpXmlFilePath(SplashScreen.this));
					boolean isTmpDownloaded = Downloader.downloadAndStoreFile(SplashScreen.this, tmpFile, url, null);
					if (isTmpDownloaded) {
						boolean isMovedWithSuccess = FileManager.moveXmlFromTempToFinalFolder(SplashScreen.this);
						if (isMovedWithSuccess) {
							File storedFile = new File(FileManager.getXmlFilePath(SplashScreen.this));
							storedFile.setLastModified(serverFileLastModifiedDate);
							LogHelper.logEvent("Initial XML is up to date");
						}
						// Once the download succeeds, the result is the outcome of the move alone.
						hasFileOnDisk = isMovedWithSuccess;
					} else {
						hasFileOnDisk = xmlFile.exists();
					}
				} else {
					LogHelper.logEvent("Fail on compair date");
					hasFileOnDisk = xmlFile.exists();
				}
			} else {
				LogHelper.logEvent("Had no internet connection");
				hasFileOnDisk = xmlFile.exists();
			}

			return hasFileOnDisk;
		}

		@Override
		protected void onPostExecute(Boolean hasFileOnDisk) {
			// Runs on the main thread, so it can open activities and dialogs.
			LogHelper.logEvent("XML Exists: " + hasFileOnDisk);
			if (hasFileOnDisk) {
				// Setup the initial language
				setupInterfaceLanguage();
				// Runs after the interface language is stored and its labels are loaded.
				setupDocumentLanguages();

				// When the stored flag equals the empty string, mandators are parsed from the
				// local XML for quick setup; otherwise Search opens.
				if (PreferencesManager.getPreferences(SplashScreen.this, "quick_setup_is_done").equals("")) {

					MandatorDataManager.getInstance().setMandators(LocalXmlParser.getMandators(SplashScreen.this));
					openQuickSetup();
				} else {
					openSearch();
				}
			} else {
				// Without a stored XML the app cannot continue; pressing OK closes the splash.
				DialogManager.showAlertDialogWithNeutralCallBack(SplashScreen.this, 0, "Offline", "The connection to the server could not be established. You only have access to your local documents and favorites.", "OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}

				});
			}
		}

		@SuppressLint("InlinedApi")
		private void openSearch() {
			mNeedsToCloseOnResume = true;
			Intent it = new Intent(SplashScreen.this, Search.class);

			// These flags clear the existing task so that Search starts as the root of a fresh
			// one.
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(it);
		}

		// Setup Language variable
		private void setupInterfaceLanguage() {
			// English is written only when the stored language is empty; an existing choice is
			// kept.
			if (PreferencesManager.getInterfaceLanguage(SplashScreen.this).equals("")) {

				String chosenLanguage = "en";

				PreferencesManager.setInterfaceLanguage(SplashScreen.this, chosenLanguage);
			}

			// Labels load in both cases, for whichever language is stored now.
			LabelsDataManager.getInstance().loadLabelsFromCurrentLanguage(SplashScreen.this);
		}

		// Setup Document Languages variable
		private void setupDocumentLanguages() {
			DocumentLanguageDataManager.getInstance().refreshDocLanguagesAccordingCurrentLanguage(SplashScreen.this);
		}
	}
}
