/*
 * Starts the device vibrating, either once for a set time or from a pattern of durations. The
 * first argument is always read as the duration. When more arguments are given, the second is read
 * as an array of durations and the third as a repeat index. Whichever form results is passed to
 * the Vibrator held by the extension's stored context. The result is a Boolean telling whether a
 * vibrator was found, or null when any step throws.
 */
package com.elsarix.extension.vibration.functions;

import android.os.Vibrator;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.vibration.VibrationContext;
import com.elsarix.extension.vibration.VibrationExtension;

/**
 * Vibrates the device for a specified time period or using a vibration pattern
 */
public class VibrationVibrateFunction implements FREFunction
{
	public static String TAG = "com.elsarix.Vibration::VibrationVibrateFunction";

	/**
	 *
	 * @param context
	 * @param args
	 * @return success
	 */
	public FREObject call( FREContext context, FREObject[] args )
	{
		Log.i(TAG, "call()");
		
		FREObject freResult = null;
		
		long[] pattern 	= null;
		int duration 	= 0;
		// -1 tells Vibrator.vibrate(long[], int) to play the pattern once; any other value is the
		// pattern index to repeat from.
		int repeat		= -1;
		
		try
		{
			duration = args[0].getAsInt();
			
			// Any extra argument switches to pattern mode, and the duration read above then goes
			// unused.
			if (args.length > 1)
			{
				repeat = args[2].getAsInt();
				FREArray durations = (FREArray)args[1];
				pattern = new long[(int) durations.getLength()];
				for (int i = 0; i < (int)durations.getLength(); i++)
				{
					pattern[i] = durations.getObjectAt(i).getAsInt();
				}			
			}
			
			VibrationContext ctx = (VibrationContext)VibrationExtension.context;
			Vibrator vibrateService = ctx.getVibrateService();
			if (vibrateService != null)
			{
				if (pattern != null) 
				{
					Log.d(TAG,"vibrating with specified pattern");
					vibrateService.vibrate(pattern,repeat);
				}
				else
				{
					Log.d(TAG,"vibrating for duration "+Integer.toString(duration));
					vibrateService.vibrate(duration);
				}
				freResult = FREObject.newObject(true);
			}
			else
			{
				Log.e(TAG,"vibrator is null!");
			}
			
			if (freResult == null)
			{
				freResult = FREObject.newObject(false);
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage());
		}
		
		return freResult;
	}

}
