/*
 * Singleton holding one user-agent string, which is null until setUserAgent runs.
 */
package com.siemens.sagbtdlcappv2012.model;

public class UserAgentManager {
	
	private static UserAgentManager instance;
	
	private String userAgent = null;
	
	
	private UserAgentManager(){}
	
	
	public static UserAgentManager getInstance() {
		if (instance == null)
			instance = new UserAgentManager();
		return instance;
	}
	
	public void setUserAgent(String ua) {
		userAgent = ua;
	}
	
	public String getUserAgent() {
		return userAgent;
	}
	
	public void clear() {
		// The next getInstance starts with a null user agent again.
		instance = null;
	}

}
