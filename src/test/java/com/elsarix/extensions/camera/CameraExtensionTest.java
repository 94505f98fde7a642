/*
 * Exercises the camera extension end to end under Robolectric with native graphics. Each test
 * opens an activity, creates a CameraContext and calls its functions by name. It then checks the
 * shadow Camera and MediaRecorder, the activity's content view and the recorded status events.
 * JpegCamera replaces Camera's takePicture.
 */
package com.elsarix.extensions.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraExtensionTest.JpegCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraExtensionTest
{
	/** A camera whose pictures are the given JPEG and that stops previewing to take them, as a device does. */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera
	{
		/**
		 * Static so a test can set the picture before capture; each capture test assigns its own
		 * bytes.
		 */
		static byte[] jpeg = new byte[0];

		@Implementation
		protected void takePicture( Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback )
		{
			// The preview stops first, so the picture tests can show the extension restarts it
			// afterwards.
			stopPreview();
			// The JPEG callback runs synchronously with the real Camera behind this shadow. The
			// shutter and raw callbacks are never called.
			jpegCallback.onPictureTaken( jpeg, ReflectionHelpers.getField( this, "realCamera" ) );
		}
	}

	private final CameraExtension extension = new CameraExtension();
	private CameraContext context;
	private ViewGroup content;

	@Before
	public void setUp()
	{
		// AsyncTask work runs on the calling thread, so capture and save events exist by the time
		// call returns.
		ShadowPausedAsyncTask.overrideExecutor( Runnable::run );
		// Camera info is static, so it is cleared and a single back camera with id 0 is added
		// before each test.
		ShadowCamera.clearCameraInfo();
		addCamera( 0, Camera.CameraInfo.CAMERA_FACING_BACK );
		Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
		// The content view is where the preview view is expected to appear.
		content = activity.findViewById( android.R.id.content );
		extension.initialize();
		context = (CameraContext) extension.createContext( "" );
		context.setActivity( activity );
	}

	@After
	public void tearDown()
	{
		// Release comes before dispose so any opened camera is freed.
		context.release();
		extension.dispose();
	}

	private static void addCamera( int id, int facing )
	{
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		ShadowCamera.addCameraInfo( id, info );
	}

	private FREObject call( String name, FREObject... args )
	{
		FREObject result = context.getFunctions().get( name ).call( context, args );
		// Idling the main looper runs any work the function posted, so assertions see its effects.
		shadowOf( Looper.getMainLooper() ).idle();
		return result;
	}

	private boolean callBool( String name, Object... args ) throws Exception
	{
		FREObject[] freArgs = new FREObject[args.length];
		for (int i = 0; i < args.length; i++)
		{
			// Only String and Double are converted. Anything else must already be an FREObject, so
			// an Integer argument would throw ClassCastException.
			freArgs[i] = args[i] instanceof String ? FREObject.newObject( (String) args[i] )
					: args[i] instanceof Double ? FREObject.newObject( (Double) args[i] ) : (FREObject) args[i];
		}
		// A null result, meaning the function failed, makes this throw, so boolean asserts also
		// prove the call succeeded.
		return call( name, freArgs ).getAsBool();
	}

	private Camera camera()
	{
		// Reads the private _camera field of the CameraDevice; renaming that field breaks these
		// tests.
		return ReflectionHelpers.getField( context.getCameraDevice(), "_camera" );
	}

	private static FREObject mode( String type, int width, int height ) throws Exception
	{
		FREObject mode = FREObject.newObject( "Object", null );
		// The mode name is width and height joined by "x", for example 320x240.
		mode.setProperty( "mode", FREObject.newObject( width + "x" + height ) );
		mode.setProperty( "type", FREObject.newObject( type ) );
		mode.setProperty( "width", FREObject.newObject( width ) );
		mode.setProperty( "height", FREObject.newObject( height ) );
		return mode;
	}

	private List<String> events()
	{
		List<String> events = new ArrayList<String>();
		for (String[] event : context.getStatusEvents())
		{
			// Only event names are kept; event data is read from getStatusEvents directly.
			events.add( event[0] );
		}
		return events;
	}

	@Test
	public void versionImplementationSupportAndKeyCheck() throws Exception
	{
		assertEquals( "2.5", call( "version" ).getAsString() );
		assertEquals( "Android", call( "implementation" ).getAsString() );
		assertFalse( callBool( "vV2", "any-key" ) );
		assertTrue( callBool( "isSupported" ) );
		ShadowCamera.clearCameraInfo();
		// isSupported counts cameras afresh, and no preview view is added without initialise.
		assertFalse( callBool( "isSupported" ) );
		assertEquals( 0, content.getChildCount() );
	}

	@Test
	public void listsDevicesAndChoosesOne() throws Exception
	{
		addCamera( 1, Camera.CameraInfo.CAMERA_FACING_FRONT );
		FREArray devices = (FREArray) call( "getAvailableDevices" );
		assertEquals( 2, devices.getLength() );
		// Devices come in id order, with the id as a string and the facing as "back" or "front".
		assertEquals( "0", devices.getObjectAt( 0 ).getProperty( "id" ).getAsString() );
		assertEquals( "back", devices.getObjectAt( 0 ).getProperty( "position" ).getAsString() );
		assertEquals( "front", devices.getObjectAt( 1 ).getProperty( "position" ).getAsString() );

		assertTrue( callBool( "initialise" ) );
		assertEquals( 0, ShadowCamera.getLastOpenedCameraId() );
		Camera back = camera();
		assertTrue( callBool( "setDevice", "1" ) );
		assertEquals( 1, ShadowCamera.getLastOpenedCameraId() );
		// Switching releases the previous camera and starts the preview on the new one.
		assertTrue( shadowOf( back ).isReleased() );
		assertTrue( shadowOf( camera() ).isPreviewing() );

		// An id with no camera and a non-numeric id both answer false rather than failing.
		assertFalse( callBool( "setDevice", "2" ) );
		assertFalse( callBool( "setDevice", "back" ) );
	}

	@Test
	public void initialiseShowsThePreviewAndReleaseRemovesIt() throws Exception
	{
		assertTrue( callBool( "initialise" ) );
		CameraDevice device = context.getCameraDevice();
		// The CameraDevice is itself the view, inserted at index 0 of the content view.
		assertSame( device, content.getChildAt( 0 ) );
		Camera camera = camera();
		assertTrue( shadowOf( camera ).isPreviewing() );
		// Preview frames go to the device's own SurfaceHolder.
		assertSame( device.getHolder(), shadowOf( camera ).getPreviewDisplay() );

		assertTrue( callBool( "release" ) );
		assertEquals( -1, content.indexOfChild( device ) );
		assertTrue( shadowOf( camera ).isReleased() );
		// A second release has nothing to free and answers false.
		assertFalse( callBool( "release" ) );
	}

	@Test
	public void modesAndFormatsComeFromTheCamera() throws Exception
	{
		// Before initialise no modes are listed and none is supported.
		assertEquals( 0, ((FREArray) call( "getModes" )).getLength() );
		assertFalse( callBool( "isModeSupported", mode( "preview", 320, 240 ) ) );

		callBool( "initialise" );
		Camera.Parameters params = camera().getParameters();
		// The test edits this Parameters object without calling setParameters, and relies on the
		// extension reading the same object back.
		params.set( "video-size-values", "1280x720" );
		FREArray modes = (FREArray) call( "getModes" );
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < modes.getLength(); i++)
		{
			names.add( modes.getObjectAt( i ).getProperty( "type" ).getAsString() + " "
					+ modes.getObjectAt( i ).getProperty( "mode" ).getAsString() );
		}
		// Preview sizes come first, then picture sizes, then video sizes, each in the camera's
		// order.
		assertEquals( Arrays.asList( "preview 320x240", "preview 640x480", "image 320x240", "image 640x480",
				"image 800x600", "video 1280x720" ), names );

		assertTrue( callBool( "isModeSupported", mode( "image", 800, 600 ) ) );
		// Support is checked per type: 800x600 is a picture size but not a preview size.
		assertFalse( callBool( "isModeSupported", mode( "preview", 800, 600 ) ) );

		assertTrue( callBool( "setMode", mode( "preview", 320, 240 ) ) );
		assertEquals( 320, camera().getParameters().getPreviewSize().width );
		// Changing the preview size keeps the preview running.
		assertTrue( shadowOf( camera() ).isPreviewing() );
		assertTrue( callBool( "setMode", mode( "image", 800, 600 ) ) );
		assertEquals( 800, camera().getParameters().getPictureSize().width );
		assertTrue( callBool( "setMode", mode( "video", 1280, 720 ) ) );
		// A size the camera does not list for that type answers false.
		assertFalse( callBool( "setMode", mode( "image", 1024, 768 ) ) );
		// A plain string instead of a mode object fails: the result is null and an extension:error
		// event is the first one recorded.
		assertNull( call( "setMode", FREObject.newObject( "not a mode" ) ) );
		assertEquals( "extension:error", context.getStatusEvents().get( 0 )[0] );

		FREArray formats = (FREArray) call( "getAvailableImageFormats" );
		// NV21 is listed before JPEG.
		assertEquals( "nv21", formats.getObjectAt( 0 ).getAsString() );
		assertEquals( "jpeg", formats.getObjectAt( 1 ).getAsString() );
	}

	@Test
	public void supportQueriesFollowTheCameraParameters() throws Exception
	{
		// Before initialise there are no parameters to consult, so flash support is false.
		assertFalse( callBool( "isFlashSupported", "on" ) );
		callBool( "initialise" );
		Camera.Parameters params = camera().getParameters();
		params.set( "whitebalance-values", "auto,cloudy-daylight" );
		params.set( "auto-exposure-lock-supported", "false" );

		assertTrue( callBool( "isFlashSupported", "on" ) );
		// "on" is among the shadow camera's default flash modes; "red-eye" is not.
		assertFalse( callBool( "isFlashSupported", "red-eye" ) );
		assertFalse( callBool( "isTorchSupported" ) );
		params.set( "flash-mode-values", "off,torch" );
		// Torch support follows the flash-mode list, so adding "torch" flips the answer.
		assertTrue( callBool( "isTorchSupported" ) );

		assertTrue( callBool( "isFocusSupported", "auto" ) );
		assertFalse( callBool( "isFocusSupported", "continuous" ) );
		// An unknown name such as "sharp" answers false rather than failing.
		assertFalse( callBool( "isFocusSupported", "sharp" ) );
		// "cloudy" matches the camera's cloudy-daylight, while "daylight" is not listed here.
		assertTrue( callBool( "isWhiteBalanceSupported", "cloudy" ) );
		assertFalse( callBool( "isWhiteBalanceSupported", "daylight" ) );

		assertTrue( callBool( "isExposureSupported", "auto" ) );
		assertFalse( callBool( "isExposureSupported", "locked" ) );
		params.set( "auto-exposure-lock-supported", "true" );
		// "locked" depends only on the auto-exposure-lock-supported flag.
		assertTrue( callBool( "isExposureSupported", "locked" ) );
	}

	@Test
	public void settersChangeTheCameraParameters() throws Exception
	{
		Activity activity = context.getActivity();
		context.setActivity( null );
		// With no activity the setter answers false and also records an extension:error event.
		assertFalse( callBool( "setFlashMode", "on" ) );
		assertEquals( "extension:error", context.getStatusEvents().get( 0 )[0] );
		context.setActivity( activity );
		// With an activity but no initialised camera, it still answers false.
		assertFalse( callBool( "setFlashMode", "on" ) );
		callBool( "initialise" );
		Camera.Parameters params = camera().getParameters();
		params.set( "flash-mode-values", "auto,on,off" );
		params.set( "focus-mode-values", "auto,continuous-picture" );
		params.set( "whitebalance-values", "auto,daylight" );
		params.set( "auto-exposure-lock-supported", "true" );

		assertTrue( callBool( "setFlashMode", "on" ) );
		assertFalse( callBool( "setFlashMode", "torch" ) );
		// "continuous" becomes Android's continuous-picture, as the read-back below shows.
		assertTrue( callBool( "setFocusMode", "continuous" ) );
		assertFalse( callBool( "setFocusMode", "locked" ) );
		assertTrue( callBool( "setWhiteBalanceMode", "daylight" ) );
		assertFalse( callBool( "setWhiteBalanceMode", "fluorescent" ) );
		assertTrue( callBool( "setExposureMode", "locked" ) );
		// Parameters are fetched again to see what the setters applied; the same object is edited
		// below.
		params = camera().getParameters();
		assertEquals( "on", params.getFlashMode() );
		assertEquals( "continuous-picture", params.getFocusMode() );
		assertEquals( "daylight", params.getWhiteBalance() );
		assertTrue( params.getAutoExposureLock() );

		assertTrue( callBool( "setFocusPointOfInterest", 0.5, 0.25 ) );
		// The point is given in 0..1 and the expected areas use Android's -1000..1000 camera
		// range. For 0.5, 0.25 the centre is 0, -500, and a 200-wide box gives -100, -600, 100,
		// -400. Setting a focus point also requests autofocus.
		assertEquals( new Rect( -100, -600, 100, -400 ), camera().getParameters().getFocusAreas().get( 0 ).rect );
		assertTrue( shadowOf( camera() ).hasRequestedAutoFocus() );
		assertTrue( callBool( "setExposurePointOfInterest", 1.0, 0.0 ) );
		// At the corner 1.0, 0.0 the centre 1000, -1000 would push the box past the range, so it
		// stays inside: 900, -1000, 1000, -900.
		assertEquals( new Rect( 900, -1000, 1000, -900 ), camera().getParameters().getMeteringAreas().get( 0 ).rect );
		// With no metering areas allowed, the next exposure point is refused.
		params.set( "max-num-metering-areas", "0" );
		assertFalse( callBool( "setExposurePointOfInterest", 0.5, 0.5 ) );
	}

	@Test
	public void frameBufferHoldsTheLatestPreviewFrame() throws Exception
	{
		FREBitmapData bitmap = FREBitmapData.newBitmapData( 2, 2 );
		callBool( "initialise" );
		// No preview frame has arrived yet, so there is nothing to copy and the answer is false.
		assertFalse( callBool( "getFrameBuffer", bitmap ) );

		callBool( "setMode", mode( "preview", 320, 240 ) );
		// NV21: Y for every pixel, then V, U pairs for each 2 x 2 block; red (Y 81, U 90, V 240), brighter from row 1
		byte[] frame = new byte[320 * 240 * 3 / 2];
		// The frame is 320 * 240 * 3 / 2 = 115200 bytes: 76800 of Y, the first 320 being the top
		// row, then 38400 of chroma.
		Arrays.fill( frame, 0, 320, (byte) 81 );
		Arrays.fill( frame, 320, 320 * 240, (byte) 145 );
		for (int i = 320 * 240; i < frame.length; i += 2)
		{
			frame[i] = (byte) 240;
			frame[i + 1] = (byte) 90;
		}
		// Delivers the frame to the extension's preview callback, which keeps it as the latest.
		shadowOf( camera() ).invokePreviewCallback( frame );

		assertTrue( callBool( "getFrameBuffer", bitmap ) );
		// A 2 x 2 bitmap holds 16 bytes, four per pixel, all compared here.
		assertArrayEquals( new byte[] { 0, 0, (byte) 254, -1, 0, 0, (byte) 254, -1, 73, 73, -1, -1, 73, 73, -1, -1 },
				bitmap.getBits().array() );
	}

	@Test
	public void capturedPictureIsDecodedSavedAndPreviewRestarts() throws Exception
	{
		Bitmap picture = Bitmap.createBitmap( 16, 8, Bitmap.Config.ARGB_8888 );
		picture.eraseColor( Color.BLUE );
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Quality 100 keeps the decoded colour close to pure blue.
		picture.compress( Bitmap.CompressFormat.JPEG, 100, jpeg );
		JpegCamera.jpeg = jpeg.toByteArray();
		// A mounted external storage state lets the extension save the file.
		ShadowEnvironment.setExternalStorageState( Environment.MEDIA_MOUNTED );

		// Before initialise there is no camera to take a picture with.
		assertFalse( callBool( "captureImage", "" ) );
		callBool( "initialise" );
		assertTrue( callBool( "captureImage", "shot.jpg" ) );

		// The save event comes before the capture event, and the save event's data is the saved
		// file's path.
		assertEquals( Arrays.asList( "image:save:complete", "image:capture:complete" ), events() );
		File saved = new File( context.getStatusEvents().get( 0 )[1] );
		assertEquals( "shot.jpg", saved.getName() );
		// The file holds the camera's JPEG bytes unchanged, not a re-encoding.
		assertArrayEquals( JpegCamera.jpeg, Files.readAllBytes( saved.toPath() ) );
		// JpegCamera stopped the preview, so this shows the extension restarted it.
		assertTrue( shadowOf( camera() ).isPreviewing() );

		assertEquals( 16, call( "getCapturedImageWidth" ).getAsInt() );
		assertEquals( 8, call( "getCapturedImageHeight" ).getAsInt() );
		FREBitmapData bitmap = FREBitmapData.newBitmapData( 16, 8 );
		assertTrue( callBool( "getCapturedImage", bitmap ) );
		// Takes the last pixel's four bytes, from offset 16 * 8 * 4 - 4 = 508.
		byte[] last = Arrays.copyOfRange( bitmap.getBits().array(), 16 * 8 * 4 - 4, 16 * 8 * 4 );
		// Blue lands in byte 0 and alpha in byte 3 is 0xFF, so the bitmap bytes run blue, green,
		// red, alpha. The tolerances allow for JPEG loss.
		assertTrue( (last[0] & 0xFF) > 250 && (last[1] & 0xFF) < 5 && (last[2] & 0xFF) < 5 && last[3] == -1 );
	}

	@Test
	public void pictureThatCannotBeDecodedReportsAnError() throws Exception
	{
		JpegCamera.jpeg = new byte[] { 1, 2, 3 };
		callBool( "initialise" );
		// The call itself succeeds. The decode failure arrives only as an image:capture:error
		// event, with no save event before it.
		assertTrue( callBool( "captureImage", "" ) );
		assertEquals( Arrays.asList( "image:capture:error" ), events() );
	}

	@Test
	public void recordsVideoFromTheOpenCamera() throws Exception
	{
		// Recording needs an opened camera.
		assertFalse( callBool( "startRecordingVideo", "clip.mp4" ) );
		callBool( "initialise" );
		assertTrue( callBool( "startRecordingVideo", "clip.mp4" ) );
		MediaRecorder recorder = ReflectionHelpers.getField( context.getCameraDevice(), "_recorder" );
		// The recorder is read from the private _recorder field and records from the same Camera
		// as the preview.
		assertSame( camera(), shadowOf( recorder ).getCamera() );
		assertEquals( ShadowMediaRecorder.STATE_RECORDING, shadowOf( recorder ).getState() );

		String path = call( "stopRecordingVideo" ).getAsString();
		// The file name is placed under a Movies directory.
		assertTrue( path.endsWith( "Movies/clip.mp4" ) );
		assertEquals( path, shadowOf( recorder ).getOutputPath() );
		// Stopping again with nothing recording gives a null result.
		assertNull( call( "stopRecordingVideo" ) );
	}
}
