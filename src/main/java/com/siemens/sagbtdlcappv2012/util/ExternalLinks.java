package com.siemens.sagbtdlcappv2012.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;

/**
 * Opens web links and e-mails in external applications.
 * 
 * 
 */
public class ExternalLinks {

	/**
	 * Open a URL that is sent via parameter in an external browser.
	 * 
	 * @param activity
	 *            - Activity who requested the call.
	 * @param url
	 *            - The web link URL who the application will try to open in the external browser.
	 */
	public static void openWeblink(Activity activity, String url) {
		if (StringUtil.isValid(url)) {
			String urlToOpen = url.trim();

			// An address starting with "www" has no scheme, and an Intent needs one to find a
			// browser.
			boolean hasTheWwwPrefix = urlToOpen.regionMatches(true, 0, "www", 0, 3);

			if (hasTheWwwPrefix) {
				urlToOpen = "http://" + urlToOpen;
			}

			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlToOpen));
				activity.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(activity, LabelsDataManager.getInstance().getLabel("external_link_weblink_error"),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, LabelsDataManager.getInstance().getLabel("external_link_weblink_error"),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Open a default e-mail application editing the subject, message and reference.
	 * 
	 * @param activity
	 *            - Activity who requested the call.
	 * @param email
	 *            - The e-mail where the message will be sent to.
	 * @param ccMail
	 *            - E-mail of a third person who need to know what is going on.
	 * @param subject
	 *            - The e-mail subject.
	 * @param message
	 *            - The e-mail message.
	 */
	public static void sendEmail(Activity activity, String email, String ccMail, String subject, String message) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		// The extras take arrays; a null ccMail is still wrapped as a one-element array.
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		i.putExtra(Intent.EXTRA_CC, new String[] { ccMail });
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT, message);

		try {
			// The chooser lets the user pick the mail app; the type limits it to e-mail handlers.
			activity.startActivity(Intent.createChooser(i, "Send Mail"));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(activity, LabelsDataManager.getInstance().getLabel("send_email_error_message"), Toast.LENGTH_SHORT)
					.show();

			LogHelper.logEvent(activity.getClass().getSimpleName() + ": Error on send e-mail: " + ex.toString());
		}
	}
}
