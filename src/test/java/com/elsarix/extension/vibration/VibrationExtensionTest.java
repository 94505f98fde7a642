/*
 * Drives the vibration extension's vibrate function under Robolectric and reads back what reached
 * the shadow Vibrator: either a plain duration, or a pattern with a repeat index.
 */
package com.elsarix.extension.vibration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Vibrator;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VibrationExtensionTest
{
	private final VibrationExtension extension = new VibrationExtension();
	private FREContext context;
	private Vibrator vibrator;

	@Before
	public void setUp()
	{
		Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
		vibrator = activity.getSystemService( Vibrator.class );
		extension.initialize();
		context = extension.createContext( "" );
		context.setActivity( activity );
	}

	@After
	public void tearDown()
	{
		extension.dispose();
	}

	private FREObject vibrate( FREObject... args )
	{
		return context.getFunctions().get( "vibrate" ).call( context, args );
	}

	/**
	 * Builds an FREArray of integer durations; for example, 0, 100, 50, 200 gives a four-element
	 * array.
	 */
	private static FREArray pattern( int... durations ) throws Exception
	{
		FREArray pattern = FREArray.newArray( durations.length );
		for (int i = 0; i < durations.length; i++)
		{
			pattern.setObjectAt( i, FREObject.newObject( durations[i] ) );
		}
		return pattern;
	}

	@Test
	public void vibratesForADurationAndWithAPattern() throws Exception
	{
		// With one argument, the device vibrates for that many milliseconds and the function
		// answers true.
		assertTrue( vibrate( FREObject.newObject( 400 ) ).getAsBool() );
		assertEquals( 400, shadowOf( vibrator ).getMilliseconds() );

		// With a zero duration, the second argument's pattern and the third's repeat index are
		// handed over unchanged. Index 2 repeats from the 50 ms entry.
		assertTrue( vibrate( FREObject.newObject( 0 ), pattern( 0, 100, 50, 200 ), FREObject.newObject( 2 ) ).getAsBool() );
		assertArrayEquals( new long[] { 0, 100, 50, 200 }, shadowOf( vibrator ).getPattern() );
		assertEquals( 2, shadowOf( vibrator ).getRepeat() );
	}

	@Test
	public void patternWithoutRepeatIndexVibratesNothing() throws Exception
	{
		// Leaving out the repeat index gives a null result, meaning the call failed, and nothing
		// vibrates.
		assertNull( vibrate( FREObject.newObject( 0 ), pattern( 100, 50 ) ) );
		assertFalse( shadowOf( vibrator ).isVibrating() );
	}
}
