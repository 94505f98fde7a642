package com.elsarix.extension.vibration;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class VibrationExtension implements FREExtension 
{
	/**
	 * Holds the most recently created context; the vibrate function uses it rather than the
	 * context it is given.
	 */
	public static FREContext context;
	
	
	@Override
	public FREContext createContext(String contextType) 
	{
		// Each call replaces the stored context, so earlier ones are not reachable through it.
		return context = new VibrationContext();
	}
	

	@Override
	public void dispose() 
	{
		// Null after dispose, so readers must check before use.
		context = null;
	}
	

	@Override
	public void initialize()
	{
	}
	
	
}
