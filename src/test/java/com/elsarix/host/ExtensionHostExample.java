/*
 * Drives the QR, gyroscope, vibration and camera extensions in turn inside a Robolectric activity,
 * after faking a gyroscope sensor and a back-facing camera. start creates each context and
 * attaches the activity; call looks functions up by name, runs them, drains the main looper and
 * prints what describe makes of the result. Status events are read only at the end, then every
 * context is disposed.
 */
package com.elsarix.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.braveren.nativeExtension.QRExtension;
import com.elsarix.extension.gyroscope.GyroscopeExtension;
import com.elsarix.extension.vibration.VibrationExtension;
import com.elsarix.extensions.camera.CameraExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the AIR runtime's part for the four extensions in a Robolectric activity, printing what each
 * called function answers and each status event. Run it by name: mvn -B test -Dtest=ExtensionHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensionHostExample
{
	private Activity activity;

	@Test
	public void run() throws Exception
	{
		// The tasks' background work runs at once, so their events are in before the next call
		ShadowPausedAsyncTask.overrideExecutor( Runnable::run );
		// setup() takes the activity through create, start and resume, so the extensions get a
		// running activity.
		activity = Robolectric.buildActivity( Activity.class ).setup().get();
		SensorManager sensors = activity.getSystemService( SensorManager.class );
		// Added to the shadow sensor manager before any context is created, so gyroscope lookups
		// find a sensor.
		Sensor gyroscope = ShadowSensor.newInstance( Sensor.TYPE_GYROSCOPE );
		shadowOf( sensors ).addSensor( gyroscope );
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Camera id 0 is back-facing; the device list printed below reads this camera's position
		// property.
		ShadowCamera.addCameraInfo( 0, back );

		FREContext qr = start( "QR", new QRExtension() );
		System.out.println( "QR functions: " + qr.getFunctions().keySet() );

		FREContext gyro = start( "gyroscope", new GyroscopeExtension() );
		call( gyro, "version" );
		call( gyro, "isSupported" );
		call( gyro, "isAdvancedDataSupported" );
		call( gyro, "register" );
		// Delivered to the listeners registered at this moment, so it must sit between register
		// and unregister.
		shadowOf( sensors ).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder( gyroscope, new float[] { 0.1f, 0.2f, 0.3f } ).build() );
		call( gyro, "unregister" );

		FREContext vibration = start( "vibration", new VibrationExtension() );
		call( vibration, "vibrate", FREObject.newObject( 250 ) );

		FREContext camera = start( "camera", new CameraExtension() );
		call( camera, "isSupported" );
		// Assumes the result is an array whose first element has a position property; otherwise
		// the cast or the getProperty chain throws.
		FREArray devices = (FREArray) call( camera, "getAvailableDevices" );
		System.out.println( "  device 0: " + devices.getObjectAt( 0 ).getProperty( "position" ).getAsString() );
		call( camera, "initialise" );
		call( camera, "getAvailableImageFormats" );
		call( camera, "setFlashMode", FREObject.newObject( "on" ) );
		call( camera, "setFocusPointOfInterest", FREObject.newObject( 0.5 ), FREObject.newObject( 0.5 ) );
		FREBitmapData frame = FREBitmapData.newBitmapData( 2, 2 );
		call( camera, "getFrameBuffer", frame );
		call( camera, "captureImage", FREObject.newObject( "" ) );
		call( camera, "release" );

		for (FREContext context : new FREContext[] { qr, gyro, vibration, camera })
		{
			for (String[] event : context.getStatusEvents())
			{
				System.out.println( "event " + event[0] + " " + event[1] );
			}
			context.dispose();
		}
	}

	private FREContext start( String name, FREExtension extension )
	{
		System.out.println( name + ":" );
		extension.initialize();
		FREContext context = extension.createContext( "" );
		context.setActivity( activity );
		return context;
	}

	/**
	 * An unknown name gives null from the map and a NullPointerException here; idling the looper
	 * runs anything the function posted before the result is printed.
	 */
	private FREObject call( FREContext context, String name, FREObject... args ) throws Exception
	{
		FREObject result = context.getFunctions().get( name ).call( context, args );
		shadowOf( Looper.getMainLooper() ).idle();
		System.out.println( "  " + name + " -> " + describe( result ) );
		return result;
	}

	/**
	 * Arrays become a bracketed list of their rendered elements; otherwise the first getter that
	 * doesn't throw wins, e.g. an int 250 fails as String and Boolean and prints 250. A double or
	 * a null result fails all three and gives object.
	 */
	private static String describe( FREObject result ) throws Exception
	{
		if (result instanceof FREArray)
		{
			List<String> items = new ArrayList<String>();
			for (int i = 0; i < ((FREArray) result).getLength(); i++)
			{
				items.add( describe( ((FREArray) result).getObjectAt( i ) ) );
			}
			return items.toString();
		}
		for (String getter : new String[] { "getAsString", "getAsBool", "getAsInt" })
		{
			try
			{
				return String.valueOf( FREObject.class.getMethod( getter ).invoke( result ) );
			}
			catch (Exception e)
			{
				// null, or not that type
			}
		}
		return "object";
	}
}
