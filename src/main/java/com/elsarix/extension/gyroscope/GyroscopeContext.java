/*
 * Holds the Android sensor state behind a native-extension context and exposes its operations by
 * name through a function map. The two support checks look up the sensor service on each call and
 * keep nothing. registerListener fetches the sensor manager and the gyroscope, accelerometer and
 * magnetometer only on its first call. It creates one shared listener and attaches it to all three
 * sensors at the requested rate. unregisterListener detaches that listener, and dispose calls it.
 */
package com.elsarix.extension.gyroscope;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.gyroscope.functions.GyroscopeImplementationFunction;
import com.elsarix.extension.gyroscope.functions.GyroscopeIsAdvancedDataSupportedFunction;
import com.elsarix.extension.gyroscope.functions.GyroscopeIsSupportedFunction;
import com.elsarix.extension.gyroscope.functions.GyroscopeRegisterFunction;
import com.elsarix.extension.gyroscope.functions.GyroscopeUnregisterFunction;
import com.elsarix.extension.gyroscope.functions.GyroscopeVersionFunction;
import com.elsarix.extension.gyroscope.functions.VDKFunction;
import com.elsarix.extension.gyroscope.listeners.GyroscopeSensorListener;

import java.util.HashMap;
import java.util.Map;

public class GyroscopeContext extends FREContext {
	public static String VERSION = "1.7";
	public static String IMPLEMENTATION = "Android";
	
	/**
	 * Stays null until the first registerListener call; once set, it also marks that the three
	 * sensor fields below have been looked up.
	 */
	public SensorManager sensorManager = null;

	private Sensor gyroscope;
	private Sensor accelerometer;
	private Sensor magnetometer;
	
	/**
	 * One listener is reused for every registration, so a single unregister call removes all of
	 * its sensor subscriptions at once.
	 */
	private GyroscopeSensorListener sensorListener = null;
			
	
	@Override
	public void dispose() {		
		unregisterListener();
	}
	
	
	@Override
	public Map<String, FREFunction> getFunctions() {
		// A new map with fresh function objects is built on every call; the keys are the names
		// used to invoke each function from the script side.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put( "isSupported",         	new GyroscopeIsSupportedFunction() );
        functionMap.put( "version",         		new GyroscopeVersionFunction() );
        functionMap.put( "implementation",  		new GyroscopeImplementationFunction() );
        functionMap.put( "vV2",  					new VDKFunction() );
        functionMap.put( "isAdvancedDataSupported",	new GyroscopeIsAdvancedDataSupportedFunction() );
        functionMap.put( "register",   				new GyroscopeRegisterFunction() );
        functionMap.put( "unregister",   			new GyroscopeUnregisterFunction() );
        
		return functionMap;
	}
	
	
	public boolean isSupported()
	{
		// This local variable hides the field, so checking support never fills in the sensor
		// manager used for registration.
		SensorManager sensorManager = (SensorManager) getActivity().getSystemService( Context.SENSOR_SERVICE );
		Sensor mGyroscope = sensorManager.getDefaultSensor( Sensor.TYPE_GYROSCOPE );
		return ( mGyroscope != null );
	}
	
	
	public boolean isAdvancedDataSupported()
	{
		SensorManager sensorManager = (SensorManager) getActivity().getSystemService( Context.SENSOR_SERVICE );
		Sensor mAccelerometer		= sensorManager.getDefaultSensor( Sensor.TYPE_ACCELEROMETER );
		Sensor mMagnetometer		= sensorManager.getDefaultSensor( Sensor.TYPE_MAGNETIC_FIELD );
		// Both sensors are needed; if either one is missing, the result is false.
		return ( mAccelerometer != null && mMagnetometer != null );		
	}
	
	public void registerListener( int rate )
	{
		// The sensors are looked up only once, so later calls reuse them and only the rate can
		// change.
		if (sensorManager == null)
		{
			sensorManager = (SensorManager) getActivity().getSystemService( Context.SENSOR_SERVICE );
			gyroscope = sensorManager.getDefaultSensor( Sensor.TYPE_GYROSCOPE );
			accelerometer = sensorManager.getDefaultSensor( Sensor.TYPE_ACCELEROMETER );
			magnetometer = sensorManager.getDefaultSensor( Sensor.TYPE_MAGNETIC_FIELD );
		}
		if( sensorListener == null )
		{
			sensorListener = new GyroscopeSensorListener();
		}
		
		// The three registrations share one rate, and the boolean each of them returns is not
		// checked.
		sensorManager.registerListener( sensorListener, gyroscope, rate );
		sensorManager.registerListener( sensorListener, accelerometer, rate );
		sensorManager.registerListener( sensorListener, magnetometer, rate );
	}	
	
	
	public void unregisterListener()
	{
		// Before any registration both fields are null, so calling unregister or dispose first
		// does nothing; the listener object is kept for reuse.
		if (sensorManager != null)
		{
			if( sensorListener != null )
			{
				sensorManager.unregisterListener( sensorListener );	
			}
		}	
	}

}
