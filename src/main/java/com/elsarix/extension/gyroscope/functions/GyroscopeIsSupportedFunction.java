/*
 * Returns a boolean telling whether the device reports a default gyroscope sensor, using the
 * context passed in by the runtime.
 */
package com.elsarix.extension.gyroscope.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.gyroscope.GyroscopeContext;

public class GyroscopeIsSupportedFunction implements FREFunction
{	
	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) 
	{
    	FREObject resultado = null;
    	try
        {
            GyroscopeContext ctx = (GyroscopeContext) context;
            resultado = FREObject.newObject( ctx.isSupported() );
        }
        catch( FREWrongThreadException e )
        {
        	// don't care
        }

        // The result stays null when FREWrongThreadException is thrown, so the caller cannot tell
        // this case from a normal answer.
        return resultado;
    }

}
