/*
 * Stops video recording on the current camera device and hands back the recorded file's path as a
 * string.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.util.FREUtils;

public class CameraStopRecordingVideoFunction implements FREFunction
{
	public static String TAG = CameraStopRecordingVideoFunction.class.getSimpleName();

	/**
	 *
	 * @param context
	 * @param args
	 * @return the recorded file's path, null when nothing was recording
	 */
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" );
		
		FREObject freResult = null;
		
		try
		{
			CameraContext ctx = (CameraContext)context;
			String path = ctx.getCameraDevice().stopRecordingVideo();
			// A null path stays a null result. A failure also gives null, told apart only by the
			// extension:error event it sends.
			if (path != null)
			{
				freResult = FREObject.newObject( path );
			}
		}
		catch (Exception e)
		{
			FREUtils.handleException(context, e);
		}
		
		return freResult;
	}

}
