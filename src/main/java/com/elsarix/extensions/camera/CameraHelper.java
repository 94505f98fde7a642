/*
 * Maps the extension's mode names to Camera.Parameters constants, case-sensitively. Any other name
 * gives null, so callers can reject it.
 */
package com.elsarix.extensions.camera;

import android.hardware.Camera;

/**
 * Turns the extension's mode names into Camera.Parameters values; null for an unknown name
 */
public class CameraHelper
{
	public static String GetFocusModeFromMode( String mode )
	{
		// A null mode also gives null, since equals is called on the literal.
		if ("auto".equals( mode )) 			return Camera.Parameters.FOCUS_MODE_AUTO;
		if ("continuous".equals( mode )) 	return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
		// "locked" means fixed focus, not a held auto focus.
		if ("locked".equals( mode )) 		return Camera.Parameters.FOCUS_MODE_FIXED;
		return null;
	}
	
	
	public static String GetWhiteBalanceModeFromMode( String mode )
	{
		if ("auto".equals( mode )) 			return Camera.Parameters.WHITE_BALANCE_AUTO;
		if ("daylight".equals( mode )) 		return Camera.Parameters.WHITE_BALANCE_DAYLIGHT;
		// "cloudy" maps to cloudy daylight.
		if ("cloudy".equals( mode )) 		return Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT;
		if ("fluorescent".equals( mode )) 	return Camera.Parameters.WHITE_BALANCE_FLUORESCENT;
		if ("incandescent".equals( mode )) 	return Camera.Parameters.WHITE_BALANCE_INCANDESCENT;
		return null;
	}
}
