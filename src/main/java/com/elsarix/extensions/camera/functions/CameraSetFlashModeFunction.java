/*
 * Sets the camera flash mode from a string argument and returns whether the device accepted it.
 * Reading the argument, calling the device and wrapping the result each have their own try. A
 * failed read leaves the mode empty, and a failed device call leaves the result false. Only a
 * failed wrap returns null.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.util.FREUtils;

public class CameraSetFlashModeFunction implements FREFunction
{
	public static String TAG = CameraSetFlashModeFunction.class.getSimpleName();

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
		
		String mode = "";
		
		try
		{
			mode = args[0].getAsString();
		}
		catch (Exception e)
		{
			FREUtils.handleException(context, e);
		}
		
		Boolean success  = false;
		
		try 
		{
			// Getting the device creates it and adds its view if none exists yet.
			CameraContext ctx = (CameraContext)context;
			// The string is passed to the device unchanged, not converted through CameraHelper.
			success 		= ctx.getCameraDevice().setFlashMode( mode );
		}
		catch (Exception e)
		{
			FREUtils.handleException(context, e);
		}
		
		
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
