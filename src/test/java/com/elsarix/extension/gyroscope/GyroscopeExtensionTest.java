/*
 * Drives the gyroscope extension's functions by name through its context under Robolectric. It
 * adds fake sensors to the shadow SensorManager, pushes readings to registered listeners, then
 * checks results and the status events the context records.
 */
package com.elsarix.extension.gyroscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GyroscopeExtensionTest
{
	/**
	 * JUnit builds a new test object per test, so each test gets a fresh extension. setUp runs
	 * initialize, createContext and setActivity before any function call.
	 */
	private final GyroscopeExtension extension = new GyroscopeExtension();
	private FREContext context;
	private SensorManager sensorManager;

	@Before
	public void setUp()
	{
		Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
		// Sensors are added to this activity's manager, which the tests expect the extension to
		// listen to.
		sensorManager = activity.getSystemService( SensorManager.class );
		extension.initialize();
		context = extension.createContext( "" );
		context.setActivity( activity );
	}

	@After
	public void tearDown()
	{
		extension.dispose();
	}

	private FREObject call( String name, FREObject... args )
	{
		// Throws a NullPointerException if no function has this name.
		return context.getFunctions().get( name ).call( context, args );
	}

	private Sensor addSensor( int type )
	{
		Sensor sensor = ShadowSensor.newInstance( type );
		shadowOf( sensorManager ).addSensor( sensor );
		return sensor;
	}

	private void send( Sensor sensor, float... values )
	{
		// Only listeners registered at that moment receive the event, which is how the unregister
		// and dispose checks see no new events.
		shadowOf( sensorManager ).sendSensorEventToListeners( SensorEventBuilder.newBuilder( sensor, values ).build() );
	}

	@Test
	public void supportFollowsTheDeviceSensors() throws Exception
	{
		assertFalse( call( "isSupported" ).getAsBool() );
		addSensor( Sensor.TYPE_GYROSCOPE );
		assertTrue( call( "isSupported" ).getAsBool() );

		addSensor( Sensor.TYPE_ACCELEROMETER );
		// An accelerometer alone is not enough; advanced data also needs the magnetic field
		// sensor.
		assertFalse( call( "isAdvancedDataSupported" ).getAsBool() );
		addSensor( Sensor.TYPE_MAGNETIC_FIELD );
		assertTrue( call( "isAdvancedDataSupported" ).getAsBool() );
	}

	@Test
	public void versionImplementationAndKeyCheck() throws Exception
	{
		assertEquals( "1.7", call( "version" ).getAsString() );
		assertEquals( "Android", call( "implementation" ).getAsString() );
		assertFalse( call( "vV2", FREObject.newObject( "any-key" ) ).getAsBool() );
	}

	@Test
	public void readingsArriveAsEventsUntilUnregistered() throws Exception
	{
		Sensor gyroscope = addSensor( Sensor.TYPE_GYROSCOPE );
		Sensor accelerometer = addSensor( Sensor.TYPE_ACCELEROMETER );
		Sensor magnetometer = addSensor( Sensor.TYPE_MAGNETIC_FIELD );
		assertTrue( call( "register", FREObject.newObject( SensorManager.SENSOR_DELAY_GAME ) ).getAsBool() );

		send( gyroscope, 0.5f, -1.5f, 2f );
		send( accelerometer, 0f, 0f, 9.81f );
		// Flat, with the magnetic field along x: facing west
		send( magnetometer, 30f, 0f, -40f );

		List<String[]> events = context.getStatusEvents();
		// The gyroscope reading becomes an update event with comma-joined x, y, z. The
		// accelerometer reading alone adds nothing, and the magnetometer reading adds an
		// orientation event.
		assertEquals( 2, events.size() );
		assertEquals( "gyroscope:update", events.get( 0 )[0] );
		assertEquals( "0.5,-1.5,2.0", events.get( 0 )[1] );
		assertEquals( "gyroscope:orientation", events.get( 1 )[0] );
		String[] orientation = events.get( 1 )[1].split( "," );
		// Orientation values are in radians, compared within 1e-5: -π/2 first, then 0 and 0 for a
		// flat device.
		assertEquals( -Math.PI / 2, Double.parseDouble( orientation[0] ), 1e-5 );
		assertEquals( 0, Double.parseDouble( orientation[1] ), 1e-5 );
		assertEquals( 0, Double.parseDouble( orientation[2] ), 1e-5 );

		// Unregister answers with the implementation name, not a boolean.
		assertEquals( "Android", call( "unregister" ).getAsString() );
		send( gyroscope, 1f, 1f, 1f );
		assertEquals( 2, context.getStatusEvents().size() );

		call( "register", FREObject.newObject( SensorManager.SENSOR_DELAY_GAME ) );
		// Disposing the context also stops delivery, without a prior unregister.
		context.dispose();
		send( gyroscope, 1f, 1f, 1f );
		assertEquals( 2, context.getStatusEvents().size() );
	}
}
