/*
 * Holds the event code string used to report extension errors.
 */
package com.elsarix.extension.gyroscope.events;

public class ExtensionEvent 
{
	public static String ERROR				= "extension:error";
}
