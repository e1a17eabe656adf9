/*
 * Switches the app's interface language by locale code and holds two process-wide static fields.
 */
package com.siemens.sagbtdlcappv2012.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LanguageHelper {
	
	/**
	 * Captured once when the class loads. It holds a display name such as English, not a code, and
	 * changeInterfaceLanguage does not update it.
	 */
	public static String startedLanguage = Locale.getDefault().getDisplayLanguage();
	
	public static boolean needsToReloadQuickSetupInterfaces = false;

	public static void changeInterfaceLanguage(Context context, String languageCode) {
		Locale locale = new Locale(languageCode);
		// Sets both the JVM default locale and the resources configuration, so later formatting
		// and resource lookups use the new language; passing null keeps the current display
		// metrics.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		context.getResources().updateConfiguration(config, null);
	}

	public static void changeInterfaceLanguageAccordingUserSettings(Activity activity) {

		// position is 0 here, so the switch picks en.
		int position = 0;
		String code;

		switch (position) {
		case 0:
			code = "en";
			break;
		case 1:
			code = "de";
			break;
		case 2:
			code = "sv";
			break;
		case 3:
			code = "fr";
			break;
		default:
			code = "en";
			break;
		}

		changeInterfaceLanguage(activity, code);

	}
	
	public static String getLanguageCodeByInterfaceLanguagePosition(Activity activity){
		String code;
		// position is -1 here, which falls through to default and returns en.
		int position = -1;
		
		switch (position) {
		case 0:
			code = "en";
			break;
		case 1:
			code = "de";
			break;
		case 2:
			code = "sv";
			break;
		case 3:
			code = "fr";
			break;
		default:
			code = "en";
			break;
		}
		return code;
	}

}
