package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.util.FREUtils;

/**
 * The developer-key check. The key scheme is not part of this code, so every key is refused.
 */
public class CameraVV2Function implements FREFunction
{
	public static String TAG = CameraVV2Function.class.getSimpleName();

	/**
	 *
	 * @param context
	 * @param args
	 * @return false
	 */
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" );
		
		FREObject freResult = null;
		
		try
		{
			// The argument is never read, so even a call without one returns false rather than
			// failing.
			freResult = FREObject.newObject( false );
		}
		catch (Exception e)
		{
			FREUtils.handleException(context, e);
		}
		
		return freResult;
	}

}
