package com.elsarix.extensions.camera;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class CameraExtension implements FREExtension
{
	/**
	 * The most recently created context; the tasks send their events through it.
	 */
	public static CameraContext context;
	
	
	@Override
	public FREContext createContext( String contextType )
	{
		// Every call replaces this field, so tasks send their events through the newest context
		// only.
		return context = new CameraContext();
	}
	
	
	@Override
	public void dispose()
	{
		// Null after dispose, so anything sending events must check it first.
		context = null;
	}
	
	
	@Override
	public void initialize()
	{
	}
}
