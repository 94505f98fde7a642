package com.elsarix.extensions.camera.util;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.fre.FREContext;

public class FREUtils
{
	public static String TAG = "com.elsarix.Camera";
	
	
	public static void log( String tag, String message )
	{
		Log.d( tag, message );
	}
	
	
	/**
	 * Logs the exception and, when there is a context, sends its message as an error event
	 */
	public static void handleException( FREContext context, Exception e )
	{
		Log.e( TAG, "exception", e );
		if (context != null)
		{
			// getMessage() may be null, so listeners can receive an error event with no text.
			context.dispatchStatusEventAsync( "extension:error", e.getMessage() );
		}
	}
	
	
	/**
	 * Puts the view behind its siblings
	 */
	public static void moveToBack( View view )
	{
		ViewGroup parent = (ViewGroup)view.getParent();
		if (parent != null)
		{
			// addView throws for a view that still has a parent, so the view is removed first.
			// Index 0 is drawn first, under the rest.
			parent.removeView( view );
			parent.addView( view, 0 );
		}
	}
}
