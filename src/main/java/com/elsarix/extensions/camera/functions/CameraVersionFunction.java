/*
 * Returns the extension version held in CameraContext.VERSION to ActionScript as a string.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.util.FREUtils;

public class CameraVersionFunction implements FREFunction
{
	public static String TAG = CameraVersionFunction.class.getSimpleName();

	public FREObject call( FREContext context, FREObject[] passedArgs )
	{
		FREUtils.log( TAG, "call" );
		
		FREObject freResult = null;
		
		try 
		{
			// Creating the object throws FREWrongThreadException when called off the runtime's
			// calling thread; that exception is handled and null is returned.
			freResult = FREObject.newObject( CameraContext.VERSION );
		} 
		catch (FREWrongThreadException e)
		{
			FREUtils.handleException(context, e);
        }
			
		return freResult;
	}
		
}
