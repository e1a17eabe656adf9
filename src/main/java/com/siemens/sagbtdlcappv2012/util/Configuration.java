/*
 * Holds app-wide constants plus one mutable static flag, applicationNeedsToBeClosed, which starts
 * false.
 */
package com.siemens.sagbtdlcappv2012.util;

public class Configuration {

    public static final String CURRENT_APP_VERSION = "1";
    public static final String RELEASED_DATE = "23/01/2015";

    public static final boolean IS_LOGGING_ENABLED = false;

    public static final int NEW_ANDROID_VERSION = 11;

    public static boolean applicationNeedsToBeClosed = false;

}
