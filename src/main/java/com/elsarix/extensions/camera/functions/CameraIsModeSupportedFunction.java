/*
 * Reports whether a capture mode is supported. It rebuilds a CameraMode from the mode, type, width
 * and height properties of the first argument and asks the current camera device.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.CameraMode;
import com.elsarix.extensions.camera.util.FREUtils;

public class CameraIsModeSupportedFunction implements FREFunction
{
	public static String TAG = CameraIsModeSupportedFunction.class.getSimpleName();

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
			// All four properties are read before the device is touched. An argument that is not
			// such an object fails here, the error is reported and null is returned.
			CameraMode mode = new CameraMode();
			mode.mode 			= args[0].getProperty( "mode" ).getAsString();
			mode.type 			= args[0].getProperty( "type" ).getAsString();
			mode.width			= args[0].getProperty( "width" ).getAsInt();
			mode.height 		= args[0].getProperty( "height" ).getAsInt();

			CameraContext ctx = (CameraContext)context;
			Boolean success 	= ctx.getCameraDevice().isModeSupported( mode );
			freResult 			= FREObject.newObject( success );
		}
		catch (Exception e)
		{
			FREUtils.handleException(context, e);
		}
		
		return freResult;
	}

}
