/*
 * Lists every size the open camera supports as objects with mode, type, width and height: preview
 * sizes first, then picture sizes, then video sizes.
 */
package com.elsarix.extensions.camera.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extensions.camera.CameraContext;
import com.elsarix.extensions.camera.CameraMode;
import com.elsarix.extensions.camera.util.FREUtils;

import java.util.List;

public class CameraGetModesFunction implements FREFunction
{
	public static String TAG = CameraGetModesFunction.class.getSimpleName();

	/**
	 *
	 * @param context
	 * @param args
	 * @return an array of {mode, type, width, height}
	 */
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREUtils.log( TAG, "call" );
		
		FREObject freResult = null;
		
		try
		{
			CameraContext ctx = (CameraContext)context;
			// Empty when no camera is open.
			List<CameraMode> modes = ctx.getCameraDevice().getModes();
			FREArray freModes = FREArray.newArray( modes.size() );
			for (int i = 0; i < modes.size(); i++)
			{
				CameraMode mode = modes.get( i );
				// A plain ActionScript Object, with each property set one at a time.
				FREObject freMode = FREObject.newObject( "Object", null );
				// mode is the "WIDTHxHEIGHT" text, such as "1280x720", and type is "preview",
				// "image" or "video".
				freMode.setProperty( "mode", FREObject.newObject( mode.mode ) );
				freMode.setProperty( "type", FREObject.newObject( mode.type ) );
				freMode.setProperty( "width", FREObject.newObject( mode.width ) );
				freMode.setProperty( "height", FREObject.newObject( mode.height ) );
				freModes.setObjectAt( i, freMode );
			}
			freResult = freModes;
		}
		catch (Exception e)
		{
			// Any failure gives null rather than a partly filled array.
			FREUtils.handleException(context, e);
		}
		
		return freResult;
	}

}
