/*
 * Returns a boolean telling whether the device has both an accelerometer and a magnetic field
 * sensor, by delegating the check to the context.
 */
package com.elsarix.extension.gyroscope.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.gyroscope.GyroscopeContext;

public class GyroscopeIsAdvancedDataSupportedFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject resultado = null;
    	try
        {
            GyroscopeContext ctx = (GyroscopeContext) context;
            resultado = FREObject.newObject( ctx.isAdvancedDataSupported() );
        }
        catch( FREWrongThreadException e )
        {
        	// don't care
        }
        // The result is null instead of false when wrapping the boolean throws
        // FREWrongThreadException.
        return resultado;
    }
}
