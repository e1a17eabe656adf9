/*
 * Base for the request handlers that XmlParser drives: a subclass supplies the request URL and
 * turns the parsed root element into a list, and this class reports the outcome to an OnParseEnds
 * listener. Request URLs are built from a fixed server address and a map of query parameters. The
 * two error paths differ only in which flag decides whether an alert dialog with localized labels
 * is shown; both then pass a failure message and an empty list to the listener, if one is set.
 */
package com.siemens.sagbtdlcappv2012.xml;

import android.app.Activity;

import com.siemens.sagbtdlcappv2012.model.LabelsDataManager;
import com.siemens.sagbtdlcappv2012.util.DialogManager;
import com.siemens.sagbtdlcappv2012.util.LogHelper;

import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

public abstract class XmlHandler {
	
	public static final String SERVER_URL = "https://www.dlc-downloads.example/dlc/AppConnectV3.aspx";
	/**
	 * Query parameters for getUrl; may be null, and when it is not, buildUrlWithParameters adds a
	 * dsf entry to this same map.
	 */
	protected HashMap<String, String> parameters;
	protected OnParseEnds onParseEndsListener = null;
	protected Activity activity;
	protected boolean showAlertOnGetXmlError;
	protected boolean showAlertOnGetErrorOnParsing;
	
	public XmlHandler( 
			Activity activity,
			OnParseEnds onParseEndsListener, 
			boolean showAlertOnGetXmlError,
			boolean showAlertOnGetErrorOnParsing,
			HashMap<String, String> parameters ) {
		this.activity = activity;
		this.onParseEndsListener = onParseEndsListener;
		this.showAlertOnGetXmlError = showAlertOnGetXmlError;
		this.showAlertOnGetErrorOnParsing = showAlertOnGetErrorOnParsing;
		this.parameters = parameters;
	}
	
	public abstract String getUrl();
	public abstract List<?> parseXml( Element rootElement );
	
	/**
	 * Joins the pairs with & in the map's iteration order, which a HashMap does not fix, and
	 * form-encodes only the lf value with URLEncoder. Example: lf="a b" and dsf="x" give
	 * "?lf=a+b&dsf=x" or the same pairs in the reverse order.
	 */
	protected String buildUrlWithParameters( String redirectName, HashMap<String, String> parameters ) {
		if ( parameters == null ) {
			parameters = new HashMap<String, String>();
		}
		
		// Added before the size check, so the map is never empty and a query string always follows
		// the server address.
		parameters.put("dsf", redirectName);
		
		String finalUrl = SERVER_URL;
		
		if ( parameters != null 
				&& parameters.size() > 0 ) {
			finalUrl += "?";
			Set<String> keysSet = parameters.keySet();
			int count = 0;
			int nKeys = keysSet.size();
			
			for ( String key : keysSet ) {
				String value = parameters.get(key);
				
				if ( key.equals("lf") ) {
					try {
                        value = URLEncoder.encode(parameters.get(key), "UTF-8");
					} catch (Exception e) {
						LogHelper.logEvent( getClass().getSimpleName() + ": error on encode url: " + e.toString());
					}
				}
				
				finalUrl += key + "=" + value;
				
				// No & after the last pair; count tracks the position because a Set has no index.
				if ( count != nKeys - 1 ) {
					finalUrl += "&";
				}
				
				count++;
			}
		}
		
		try {
			URL url = new URL(finalUrl);
			// Rebuilding through the multi-argument URI constructor quotes characters that are not
			// legal in a URI, such as spaces in values other than lf; on failure the unquoted
			// string is kept and returned.
			finalUrl = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef()).toURL().toString();
		} catch (Exception e) {
			LogHelper.logEvent( getClass().getSimpleName() + ": error on encode url: " + e.toString());
		}
		
		LogHelper.logEvent( getClass().getSimpleName() + ": REQUEST URL: " + finalUrl );
		
		return finalUrl;
	}
	
	/**
	 * Success carries no message; the list is whatever parseXml returned.
	 */
	public void onParsedWithSuccess( List<?> parsedObjects ) {
		if ( onParseEndsListener != null ) {
			onParseEndsListener.onParseEnds(true, null, parsedObjects);
		}
	}
	
	/**
	 * XmlParser calls this for no connection, a status other than OK, or an IOException; the first
	 * two pass a null exception, which gives the generic message.
	 */
	public void onGetXmlError( Exception exception ) {
		if ( showAlertOnGetXmlError ) {
			DialogManager.showAlertDialog(activity, 
				0, 
				LabelsDataManager.getInstance().getLabel( "request_error_dialog_title" ), 
				LabelsDataManager.getInstance().getLabel( "request_error_dialog_message" ), 
				LabelsDataManager.getInstance().getLabel( "request_error_dialog_text_button" ) );
		}
		
		if ( onParseEndsListener != null ) {
			if ( exception != null ) {
				onParseEndsListener.onParseEnds(false, exception.toString(), new ArrayList<Object>());
			} else {
				onParseEndsListener.onParseEnds(false, "Error on parser objects", new ArrayList<Object>());
			}
		}
	}
	
	/**
	 * Called when the handler returns null, on a non-IO exception, or after a cancel; reported
	 * like onGetXmlError but gated by showAlertOnGetErrorOnParsing.
	 */
	public void onGetErrorOnParsingXml( Exception exception ) {
		if ( showAlertOnGetErrorOnParsing ) {
			DialogManager.showAlertDialog(activity, 
				0, 
				LabelsDataManager.getInstance().getLabel( "request_error_dialog_title" ), 
				LabelsDataManager.getInstance().getLabel( "request_error_dialog_message" ), 
				LabelsDataManager.getInstance().getLabel( "request_error_dialog_text_button" ) );
		}
		
		if ( onParseEndsListener != null ) {
			if ( exception != null ) {
				onParseEndsListener.onParseEnds(false, exception.toString(), new ArrayList<Object>());
			} else {
				onParseEndsListener.onParseEnds(false, "Error on parser objects", new ArrayList<Object>());
			}
		}
	}
	
	/**
	 * Interface used to notify the parsing of xml is done
	 */
	public interface OnParseEnds {
		/**
		 * Method that will be called when the parsing is done
		 * 
		 * @param isSuccess - Indicates if the parsing was successful
		 * @param parserExceptionMessage - Message of the exception, if isSuccess is false
		 * @param parsedObjects - If isSuccess is true, will contain the objects retrieved
		 */
		public void onParseEnds( boolean isSuccess, String parserExceptionMessage, List<?> parsedObjects );
	}
	
}
