/*
 * Stops sensor updates through the statically stored extension context rather than the context
 * argument, then returns the implementation name.
 */
package com.elsarix.extension.gyroscope.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.gyroscope.GyroscopeContext;
import com.elsarix.extension.gyroscope.GyroscopeExtension;

public class GyroscopeUnregisterFunction implements FREFunction
{	
	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) 
	{
		GyroscopeContext ctx 	= (GyroscopeContext) GyroscopeExtension.context;
		// The static context is null before any context is created or after the extension is
		// disposed, and in that case nothing is unregistered.
		if (ctx != null) {
			ctx.unregisterListener();	
		}
		
    	FREObject resultado 	= null;
        try
        {
        	// The result is the string "Android", not a success flag.
        	resultado = FREObject.newObject( GyroscopeContext.IMPLEMENTATION );
        }
        catch ( FREWrongThreadException e)
        {
        	// don't care
        }

        return resultado;
    }

}
