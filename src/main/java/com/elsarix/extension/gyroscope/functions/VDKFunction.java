package com.elsarix.extension.gyroscope.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

/**
 * The developer-key check. The key scheme is not part of this code, so every key is refused.
 */
public class VDKFunction implements FREFunction
{	
	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) 
	{
    	FREObject resultado = null;
        try
        {
            // The arguments are never read, so the answer is false whatever is passed.
            resultado = FREObject.newObject( false );
        }
        catch( FREWrongThreadException e )
        {
        	// don't care
        }
        // Null only when the Boolean could not be created on the calling thread.
        return resultado;
    }

}
