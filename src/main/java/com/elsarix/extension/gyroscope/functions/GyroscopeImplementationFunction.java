/*
 * Answers an ActionScript call with GyroscopeContext.IMPLEMENTATION wrapped as an FREObject,
 * ignoring the arguments it is given.
 */
package com.elsarix.extension.gyroscope.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.gyroscope.GyroscopeContext;

public class GyroscopeImplementationFunction implements FREFunction
{	
	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) 
	{
    	FREObject resultado = null;
        try
        {
            resultado = FREObject.newObject( GyroscopeContext.IMPLEMENTATION );
        }
        catch( FREWrongThreadException e )
        {
        	// don't care
        }
        // Null goes back when the object couldn't be made, as when the call comes on the wrong
        // thread.
        return resultado;
    }

}
