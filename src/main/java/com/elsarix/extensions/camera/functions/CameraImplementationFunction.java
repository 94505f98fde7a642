/*
 * Answers an ActionScript call with CameraContext.IMPLEMENTATION wrapped as an FREObject, ignoring
 * its arguments.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.util.FREUtils;

public class CameraImplementationFunction implements FREFunction
{
	public static String TAG = CameraImplementationFunction.class.getSimpleName();

	/**
	 *
	 * @param context
	 * @param args
	 * @return implementation
	 */
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" );
		
		FREObject freResult = null;
		
		try
		{
			// Reads only a static field, so no camera needs to be open.
			freResult = FREObject.newObject( CameraContext.IMPLEMENTATION );
		}
		catch (Exception e)
		{
			// If the object can't be made, the exception is handed on and null is returned.
			FREUtils.handleException(context, e);
		}
		
		return freResult;
	}

}
