package com.siemens.sagbtdlcappv2012.util;

import com.siemens.sagbtdlcappv2012.model.UserAgentManager;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 
 * This HttpFactory creates a single shared HTTP client to access the Internet,
 * with connection and socket time outs and the application's user agent.
 * 
 */

public class HttpFactory {

	/**
	 * Both timeouts are in milliseconds, so each is 60 seconds.
	 */
	private static final int SOCKET_TIMEOUT = 60000;
	private static final int CONNECTION_TIMEOUT = 60000;
	private static HttpFactory instance;
	private HttpParams httpParameters;
	private DefaultHttpClient httpclient;

	// Parameters to the HTTP protocol
	private void setTimeOut(HttpParams params) {
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
	}

	private HttpFactory() {
		httpParameters = new BasicHttpParams();
		setTimeOut(httpParameters);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
		schemeRegistry.register(new Scheme("https", sslSocketFactory,443));			
		// A thread-safe connection manager is needed because one client instance is shared by
		// every caller.
		ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);
		httpclient = new DefaultHttpClient(cm, httpParameters);
		// The user agent is read once, when the client is built; clear must be called for a
		// changed user agent to take effect.
		httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, UserAgentManager.getInstance().getUserAgent());
	}

	/**
	 * An instance of HTTP client.
	 * 
	 * @return a DefaultHttpClient
	 */
	public static DefaultHttpClient getClient() {
		// The instance is created lazily without synchronization, so two threads calling this at
		// the same time could each build a client.
		if (instance == null) {
			instance = new HttpFactory();
		}

		return instance.httpclient;
	}

	/**
	 * Returns null until getClient has been called, and again after clear.
	 */
	public static HttpFactory getInstance() {
		return instance;
	}
	
	// Drops the shared client so that the next call creates a new one
	public static void clear(){
		instance = null;
	}

}
