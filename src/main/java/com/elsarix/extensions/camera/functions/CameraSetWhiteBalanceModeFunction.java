/*
 * Sets the camera white balance mode from a string argument and returns whether the device
 * accepted it.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.CameraHelper;
import com.elsarix.extensions.camera.util.FREUtils;

public class CameraSetWhiteBalanceModeFunction implements FREFunction
{
	public static String TAG = CameraSetWhiteBalanceModeFunction.class.getSimpleName();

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
		// a failed device call still returns false.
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
			// CameraHelper.GetWhiteBalanceModeFromMode converts the ActionScript string into the
			// value setWhiteBalanceMode takes before the device sees it.
			success 		= ctx.getCameraDevice().setWhiteBalanceMode( CameraHelper.GetWhiteBalanceModeFromMode( mode ) );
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
