/*
 * Reports whether the device has any camera at all by counting Android cameras. It answers without
 * a CameraContext, an opened camera or any argument.
 */
package com.elsarix.extensions.camera.functions;

import android.hardware.Camera;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.util.FREUtils;

public class CameraIsSupportedFunction implements FREFunction
{
	public static String TAG = CameraIsSupportedFunction.class.getSimpleName();

	/**
	 *
	 * @param context
	 * @param args
	 * @return supported
	 */
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" );
		
		FREObject freResult = null;
		
		try
		{
			// Zero cameras gives false, and the count is read afresh on each call.
			freResult = FREObject.newObject( Camera.getNumberOfCameras() > 0 );
		}
		catch (Exception e)
		{
			FREUtils.handleException(context, e);
		}
		
		return freResult;
	}

}
