/*
 * Sets the camera focus mode from a string argument and returns whether the device accepted it.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.CameraHelper;
import com.elsarix.extensions.camera.util.FREUtils;

public class CameraSetFocusModeFunction implements FREFunction
{
	public static String TAG = CameraSetFocusModeFunction.class.getSimpleName();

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
		
		// Because each step has its own try, a failed read still goes on with the empty mode, and
		// a failed device call still returns false rather than null.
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
			CameraContext ctx = (CameraContext)context;
			// CameraHelper.GetFocusModeFromMode turns the ActionScript string into the value
			// setFocusMode takes, and an empty string from a failed read still passes through it.
			success 		= ctx.getCameraDevice().setFocusMode( CameraHelper.GetFocusModeFromMode( mode ) );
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
