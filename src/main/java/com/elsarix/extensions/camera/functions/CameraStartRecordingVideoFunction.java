/*
 * Starts video recording on the current camera device into the file named by the first argument
 * and returns the device's boolean. The tests expect false before the camera is initialised, and a
 * path ending in Movies/clip.mp4 for "clip.mp4".
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.util.FREUtils;

public class CameraStartRecordingVideoFunction implements FREFunction
{
	public static String TAG = CameraStartRecordingVideoFunction.class.getSimpleName();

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
		
		try
		{
			CameraContext ctx = (CameraContext)context;
			freResult = FREObject.newObject( ctx.getCameraDevice().startRecordingVideo( args[0].getAsString() ) );
		}
		catch (Exception e)
		{
			FREUtils.handleException(context, e);
		}
		
		return freResult;
	}

}
