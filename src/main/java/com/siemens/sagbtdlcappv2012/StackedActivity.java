/*
 * Abstract navigation activity that leaves setupContent for each subclass to implement.
 */
package com.siemens.sagbtdlcappv2012;

public abstract class StackedActivity extends NavigationActivity {

	@Override
	public abstract void setupContent();

}
