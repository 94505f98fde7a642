/*
 * Entry point that creates the gyroscope context; the newest context is also stored statically so
 * function classes can reach it, and dispose clears it.
 */
package com.elsarix.extension.gyroscope;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class GyroscopeExtension implements FREExtension 
{
	public static String ID = "com.elsarix.gyroscope";

	public static FREContext context;
	
	
	@Override
	public FREContext createContext(String contextType) 
	{
		// Each call replaces the stored static context with the new instance.
		return context = new GyroscopeContext();
	}
	

	@Override
	public void dispose() 
	{
		context = null;
	}
	

	@Override
	public void initialize()
	{
	}
	
	
}
