/*
 * Lists every camera as an object with a string id and a position, reading each camera's info from
 * Camera.
 */
package com.elsarix.extensions.camera.functions;

import android.hardware.Camera;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.util.FREUtils;

public class CameraGetAvailableDevicesFunction implements FREFunction
{
	public static String TAG = CameraGetAvailableDevicesFunction.class.getSimpleName();

	/**
	 *
	 * @param context
	 * @param args
	 * @return an array of {id, position}, one a camera
	 */
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" );
		
		FREObject freResult = null;
		
		try
		{
			// One info object is reused and refilled for each camera.
			Camera.CameraInfo info = new Camera.CameraInfo();
			FREArray devices = FREArray.newArray( Camera.getNumberOfCameras() );
			for (int i = 0; i < Camera.getNumberOfCameras(); i++)
			{
				Camera.getCameraInfo( i, info );
				FREObject device = FREObject.newObject( "Object", null );
				// The id is the index that setDevice parses back.
				device.setProperty( "id", FREObject.newObject( String.valueOf( i ) ) );
				// Any facing other than front is reported as "back".
				device.setProperty( "position", FREObject.newObject( info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back" ) );
				devices.setObjectAt( i, device );
			}
			freResult = devices;
		}
		catch (Exception e)
		{
			// On failure the exception is handed on and null is returned.
			FREUtils.handleException(context, e);
		}
		
		return freResult;
	}

}
