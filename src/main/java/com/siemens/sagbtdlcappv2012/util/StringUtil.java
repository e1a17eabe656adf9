/*
 * Treats a string as valid only when it is non-null and, once trimmed, neither empty nor "null" in
 * any letter case.
 */
package com.siemens.sagbtdlcappv2012.util;

public class StringUtil {

	public static boolean isValid(String string) {
		boolean isValid = false;
		
		if (string != null){
			String trimmedString = string.trim();

			if (trimmedString.equals("") || trimmedString.equalsIgnoreCase("null") ) {
				isValid = false;	
			}
			else {
				isValid = true;
			}
		}
		
		
		return isValid;
	}
}
