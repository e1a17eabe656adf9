package com.siemens.sagbtdlcappv2012.util;

/**
 * Class responsible for log system messages.
 * 
 */
public class LogHelper {

	/**
	 * Tag kept for log output although logEvent currently writes nothing.
	 */
	private static final String LOG_TAG = "SAGBTDLCAPPV2012";

	/**
	 * Entry point for application log messages; logging is currently
	 * disabled, so the message is discarded.
	 * 
	 * @param message
	 *            message to be logged
	 */
	public static void logEvent(String message) {
	}

}
