/*
 * Holds the event code strings for gyroscope updates and orientation.
 */
package com.elsarix.extension.gyroscope.events;

public class GyroscopeEvents
{
	public static String UPDATE		 	= "gyroscope:update";
	public static String ORIENTATION 	= "gyroscope:orientation";
}
