/*
 * Sets the camera focus point from two numeric arguments and returns whether the device accepted
 * it.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.util.FREUtils;

public class CameraSetFocusPointOfInterestFunction implements FREFunction
{
	public static String TAG = CameraSetFocusPointOfInterestFunction.class.getSimpleName();

	/**
	 *
	 * @param context
	 * @param args
	 * @return success
	 */
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" );
		
		FREObject freResult = null;
		
		// A coordinate stays 0.0 unless its read succeeds before any failure. For example, if only
		// the second read throws, x keeps its value, y stays 0.0, and the device is still called
		// with both.
		double x 			= 0.0;
		double y			= 0.0;
		
		try
		{
			x = args[0].getAsDouble();
			y = args[1].getAsDouble();
		}
		catch (Exception e)
		{
			FREUtils.handleException(context, e);
		}
		
		Boolean success  = false;
		
		try 
		{
			CameraContext ctx = (CameraContext)context;
			success 		= ctx.getCameraDevice().setFocusPoint( x, y );
		}
		catch (Exception e)
		{
			FREUtils.handleException(context, e);
		}
		
		
		// Only a failure here returns null; failures in the steps above still produce a Boolean.
		try
		{
			freResult = FREObject.newObject( success );
		}
		catch (Exception e)
		{
			FREUtils.handleException(context, e);
		}
		
		return freResult;
	}

}
