/*
 * Starts sensor updates at the rate given in the first argument. It falls back to
 * SENSOR_DELAY_NORMAL when no argument is given or when the argument cannot be read as an int. It
 * returns true after the context has registered its listener.
 */
package com.elsarix.extension.gyroscope.functions;

import android.hardware.SensorManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.gyroscope.GyroscopeContext;
import com.elsarix.extension.gyroscope.GyroscopeExtension;

public class GyroscopeRegisterFunction implements FREFunction
{	
	/**
	 * For example, this evaluates to "com.elsarix.gyroscope::GyroscopeRegisterFunction".
	 */
	public static String TAG = GyroscopeExtension.ID + "::"
								+ GyroscopeRegisterFunction.class.getSimpleName();

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject resultado = null;
        int rate = SensorManager.SENSOR_DELAY_NORMAL;
        try
        {
            if( args.length > 0 )
            {
                // The value is passed to the SensorManager as it is, with no range check.
                rate = args[0].getAsInt();
            }
        }
        catch (Exception e)
        {
            Log.e( TAG, "Invalid rate specified using SENSOR_DELAY_NORMAL" );
        }
        try 
        {
            GyroscopeContext ctx = (GyroscopeContext) context;
            ctx.registerListener( rate );

            // This true does not reflect the results of the individual sensor registrations, which
            // registerListener discards.
            resultado = FREObject.newObject( true );
        }
        catch (FREWrongThreadException e)
        {
        	// don't care
        }
        return resultado;
    }
}
