/*
 * Turns sensor events into status events on GyroscopeExtension.context. Gyroscope readings go
 * straight out, while accelerometer and magnetometer readings are stored and combined into an
 * orientation.
 */
package com.elsarix.extension.gyroscope.listeners;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.elsarix.extension.gyroscope.GyroscopeExtension;
import com.elsarix.extension.gyroscope.events.GyroscopeEvents;

/**
 * Sends gyroscope readings as update events and, from the latest accelerometer and magnetometer
 * readings, the device's orientation as orientation events.
 */
public class GyroscopeSensorListener implements SensorEventListener
{
	private float[] gravity;
	private float[] geomagnetic;
	
	
	@Override
	public void onSensorChanged( SensorEvent event )
	{
		// With no context there is nowhere to send events, so readings are dropped.
		if (GyroscopeExtension.context == null)
		{
			return;
		}
		switch (event.sensor.getType())
		{
			case Sensor.TYPE_GYROSCOPE:
				// The three rotation rates go out as "x,y,z" text.
				GyroscopeExtension.context.dispatchStatusEventAsync( GyroscopeEvents.UPDATE,
						event.values[0] + "," + event.values[1] + "," + event.values[2] );
				return;
			case Sensor.TYPE_ACCELEROMETER:
				// Cloned because Android may reuse the values array for later events.
				gravity = event.values.clone();
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				geomagnetic = event.values.clone();
				break;
			default:
				return;
		}
		// An orientation waits until both readings exist, and getRotationMatrix returns false when
		// it can't compute a matrix from them.
		float[] rotation = new float[9];
		if (gravity != null && geomagnetic != null
				&& SensorManager.getRotationMatrix( rotation, null, gravity, geomagnetic ))
		{
			// Azimuth, pitch and roll, in radians.
			float[] orientation = SensorManager.getOrientation( rotation, new float[3] );
			GyroscopeExtension.context.dispatchStatusEventAsync( GyroscopeEvents.ORIENTATION,
					orientation[0] + "," + orientation[1] + "," + orientation[2] );
		}
	}
	
	
	@Override
	public void onAccuracyChanged( Sensor sensor, int accuracy )
	{
	}
}
