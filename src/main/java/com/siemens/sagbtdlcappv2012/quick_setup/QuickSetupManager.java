/*
 * Keeps one process-wide list of quick setup activities, added as each screen is created, so the
 * finish step can close them all with clearStack. clearStack finishes each activity but leaves the
 * list filled. clear drops the singleton, so the next getInstance call starts with a new, empty
 * list.
 */
package com.siemens.sagbtdlcappv2012.quick_setup;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 
 * Manager for quick setup activities
 * 
 */
public class QuickSetupManager
{

	private static QuickSetupManager instance;

	private ArrayList<Activity> stack;

	private QuickSetupManager()
	{
		stack = new ArrayList<Activity>();
	}

	public void addOnStack(Activity activity)
	{
		this.stack.add(activity);
	}

	public void clearStack()
	{
		try
		{
			for (Activity a : stack)
			{
				a.finish();
			}
		}
		catch (Exception e)
		{

		}
	}

	public static QuickSetupManager getInstance()
	{
		if (instance == null)
		{
			instance = new QuickSetupManager();
		}
		return instance;
	}

	public void clear()
	{
		instance = null;
	}
}
