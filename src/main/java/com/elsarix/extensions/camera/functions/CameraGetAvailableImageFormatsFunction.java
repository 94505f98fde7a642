/*
 * Answers an array of the open camera's picture format names, such as "jpeg"; unknown codes come
 * back as numbers.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.util.FREUtils;

import java.util.List;

public class CameraGetAvailableImageFormatsFunction implements FREFunction
{
	public static String TAG = CameraGetAvailableImageFormatsFunction.class.getSimpleName();

	/**
	 *
	 * @param context
	 * @param args
	 * @return an array of format names
	 */
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" );
		
		FREObject freResult = null;
		
		try
		{
			CameraContext ctx = (CameraContext)context;
			// Empty when no camera is open, so the array then has length 0.
			List<String> formats = ctx.getCameraDevice().getImageFormats();
			// Sized up front and filled by index, keeping the device's order.
			FREArray freFormats = FREArray.newArray( formats.size() );
			for (int i = 0; i < formats.size(); i++)
			{
				freFormats.setObjectAt( i, FREObject.newObject( formats.get( i ) ) );
			}
			freResult = freFormats;
		}
		catch (Exception e)
		{
			// Null comes back if, for example, the context isn't a CameraContext.
			FREUtils.handleException(context, e);
		}
		
		return freResult;
	}

}
