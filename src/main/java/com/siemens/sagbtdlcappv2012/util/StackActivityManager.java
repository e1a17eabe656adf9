package com.siemens.sagbtdlcappv2012.util;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Process-wide list of open activities; lastActivity is the most recently added one still on the
 * stack and survives clearStack.
 */
public class StackActivityManager {
	private static StackActivityManager instance;

	private Activity lastActivity;
	
	private ArrayList<Activity> activities = new ArrayList<Activity>();

	private StackActivityManager(){};

	/**
	 * Lazy creation is not synchronized, so it expects calls from one thread.
	 */
	public static StackActivityManager getInstance(){
		if( instance == null ){
			instance = new StackActivityManager();
		}
		return instance;
	}

	public void addOnStack(Activity activity){
		lastActivity = activity;
		activities.add(activity);
	}
	 
	public ArrayList<Activity> getStack(){
		return this.activities;
	}

	/**
	 * Compares by identity and finishes only the first matching entry; nothing happens when the
	 * activity is absent.
	 */
	public void removeFromStack(Activity removeActivity){
		int size = activities.size();
		 
		for(int i=0; i<size; i++){
			if( removeActivity == activities.get(i) ){
				activities.remove(i);
				// The screen added before it becomes the last one again
				if (removeActivity == lastActivity) {
					lastActivity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
				}

				removeActivity.finish();
				removeActivity = null;

				// Stop after the first match
				i=size;
			}
		}
	}

	/**
	 * Everything but lastActivity is finished, then the list holds only lastActivity, which may be
	 * null if none was added.
	 */
	public void clearStack(){

		// Finish every activity except the last one added
		try {
			int size = activities.size();
	
			for(int i=0; i<size; i++){
				Activity nextActivity = activities.get(i);
				if( nextActivity != lastActivity ){
					nextActivity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		activities.clear();
		activities = new ArrayList<Activity>();
		activities.add(lastActivity);
		System.gc();
	}
	
	/**
	 * After this getStack returns null until getInstance creates a new instance.
	 */
	public void clear(){
		activities.clear();
		activities = null;
		instance = null;
	}

}
