package com.siemens.sagbtdlcappv2012;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.siemens.sagbtdlcappv2012.model.UserAgentManager;
import com.siemens.sagbtdlcappv2012.util.LanguageHelper;
import com.siemens.sagbtdlcappv2012.util.LogHelper;
import com.siemens.sagbtdlcappv2012.util.StringUtil;

/**
 * Base for all activities: applies the user's interface language before any view work, then makes
 * sure a user agent is known.
 */
public abstract class BaseActivity extends FragmentActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Language is set first so any views built during setup use the chosen locale.
		setupViews();
		setupUserAgent();
	}

	/**
	 * Set User Agent configurations.
	 */
	private void setupUserAgent()
	{
		LogHelper.logEvent(this.getClass().getSimpleName() + ": Setup User Agent => Current UA set: \n" + UserAgentManager.getInstance().getUserAgent());

		String ua = UserAgentManager.getInstance().getUserAgent();
		// The user agent is taken from a throwaway WebView only when none is stored yet, so that
		// WebView is created once per stored value rather than on each activity.
		if (!StringUtil.isValid(ua))
		{
			WebView w = new WebView(this);
			UserAgentManager.getInstance().setUserAgent(w.getSettings().getUserAgentString());
			LogHelper.logEvent(this.getClass().getSimpleName() + ": Setup User Set: " + UserAgentManager.getInstance().getUserAgent());
		}
	}

	/**
	 * Link the views with interface, attaching same actions, parameters and configuration in every view.
	 */
	public void setupViews()
	{
		setupInterfaceLanguage();
	}

	/**
	 * Define the interface language and set other settings according user's chosen language.
	 */
	public void setupInterfaceLanguage()
	{
		LanguageHelper.changeInterfaceLanguageAccordingUserSettings(this);
	}
}
