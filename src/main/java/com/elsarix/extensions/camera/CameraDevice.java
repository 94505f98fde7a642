/*
 * Wraps one Android camera in a SurfaceView that shows its preview and keeps the newest preview
 * frame as NV21 bytes with its size. Each setter reads Camera.Parameters, changes one value and
 * writes them back, after a support check that fails while no camera is open. captureImage works
 * asynchronously: the JPEG's bounds size _capturedImage, and a DecodeImageTask fills it and is
 * handed _restartPreviewHandler, whose message starts the preview again. Recording unlocks the
 * camera to a MediaRecorder, and stopRecordingVideo locks it back; release() stops any recording
 * before closing the camera. setDevice picks the index that initialise() opens.
 */
package com.elsarix.extensions.camera;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.adobe.fre.FREBitmapData;
import com.elsarix.extensions.camera.tasks.DecodeImageTask;
import com.elsarix.extensions.camera.tasks.SavePhotoTask;
import com.elsarix.extensions.camera.util.FREUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The view that shows the camera's preview; it owns the one android.hardware.Camera. Every setter
 * and query answers false (or an empty list) while no camera is open.
 */
public class CameraDevice extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback
{
	public static String TAG = CameraDevice.class.getSimpleName();
	
	/**
	 * Half the side of the focus and metering square, in the camera's -1000..1000 coordinates, so
	 * the square is at most 200 units wide.
	 */
	private static final int AREA_SIZE = 100;
	private static final String[] MODE_TYPES = { CameraMode.TYPE_PREVIEW, CameraMode.TYPE_IMAGE, CameraMode.TYPE_VIDEO };
	
	
	public CameraDevice( Context context )
	{
		super( context );
		// The callback lets surfaceCreated attach the preview once the surface exists, since
		// initialise() can run before it does.
		getHolder().addCallback( this );
	}
	
	
	/**
	 * Parses id as a decimal index and checks it against the camera count. On a two-camera device,
	 * "abc", "-1" or "2" give false and leave the current camera as it was.
	 */
	public boolean setDevice( String id )
	{
		int cameraId;
		try
		{
			cameraId = Integer.parseInt( id );
		}
		catch (NumberFormatException e)
		{
			return false;
		}
		if (cameraId < 0 || cameraId >= Camera.getNumberOfCameras())
		{
			return false;
		}
		_cameraId = cameraId;
		// If a camera is open, switching closes it and opens the new index at once; otherwise the
		// index waits for the next initialise().
		if (_camera != null)
		{
			release();
			return initialise();
		}
		return true;
	}
	
	
	public boolean initialise()
	{
		// A second call while a camera is open changes nothing and still answers true.
		if (_camera == null)
		{
			FREUtils.log( TAG, "initialise(): opening camera " + _cameraId );
			// Camera.open throws a RuntimeException when the camera can't be reached, for example
			// when another app holds it.
			_camera = Camera.open( _cameraId );
			startPreview();
		}
		return true;
	}
	
	
	public void release()
	{
		// Recording is stopped first because the recorder holds the camera unlocked, and
		// stopRecordingVideo relocks it before the camera is released.
		stopRecordingVideo();
		if (_camera != null)
		{
			// Dropping the callback first keeps onPreviewFrame from being called while the camera
			// stops and is released.
			_camera.setPreviewCallback( null );
			_camera.stopPreview();
			_camera.release();
			_camera = null;
		}
	}
	
	
	public void dispose()
	{
		// Leaves the camera itself open; release() is what closes it.
		getHolder().removeCallback( this );
		_frame = null;
		_capturedImage = null;
	}
	
	
	//
	//	MODES
	//
	
	public List<CameraMode> getModes()
	{
		List<CameraMode> modes = new ArrayList<CameraMode>();
		for (String type : MODE_TYPES)
		{
			for (Camera.Size size : getSizes( type ))
			{
				CameraMode mode = new CameraMode();
				// A 640 by 480 preview size becomes mode "640x480" with type "preview".
				mode.mode 	= size.width + "x" + size.height;
				mode.type 	= type;
				mode.width 	= size.width;
				mode.height = size.height;
				modes.add( mode );
			}
		}
		return modes;
	}
	
	
	public boolean isModeSupported( CameraMode mode )
	{
		// Camera.Size equality compares width and height, so a new Size built from the mode
		// matches a supported size with the same numbers.
		return _camera != null && getSizes( mode.type ).contains( _camera.new Size( mode.width, mode.height ) );
	}
	
	
	public boolean setMode( CameraMode mode )
	{
		if (!isModeSupported( mode ))
		{
			return false;
		}
		Camera.Parameters params = _camera.getParameters();
		if (CameraMode.TYPE_PREVIEW.equals( mode.type ))
		{
			// The preview must stop before its size changes, and startPreview then re-reads
			// _previewSize so later frames are converted at the new size.
			_camera.stopPreview();
			params.setPreviewSize( mode.width, mode.height );
			_camera.setParameters( params );
			startPreview();
		}
		else if (CameraMode.TYPE_IMAGE.equals( mode.type ))
		{
			params.setPictureSize( mode.width, mode.height );
			_camera.setParameters( params );
		}
		else
		{
			// A video size is only stored here; the next startRecordingVideo applies it.
			_videoMode = mode;
		}
		return true;
	}
	
	
	public List<String> getImageFormats()
	{
		List<String> formats = new ArrayList<String>();
		if (_camera != null)
		{
			for (Integer format : _camera.getParameters().getSupportedPictureFormats())
			{
				formats.add( getImageFormatName( format ) );
			}
		}
		return formats;
	}
	
	
	//
	//	FLASH, FOCUS, WHITE BALANCE, EXPOSURE
	//
	
	public boolean isFlashModeSupported( String mode )
	{
		// isIn answers false for a null list or a null mode, so a camera without flash gives false
		// here.
		return _camera != null && isIn( _camera.getParameters().getSupportedFlashModes(), mode );
	}
	
	
	public boolean setFlashMode( String mode )
	{
		if (!isFlashModeSupported( mode ))
		{
			return false;
		}
		Camera.Parameters params = _camera.getParameters();
		params.setFlashMode( mode );
		_camera.setParameters( params );
		return true;
	}
	
	
	public boolean isFocusModeSupported( String mode )
	{
		return _camera != null && isIn( _camera.getParameters().getSupportedFocusModes(), mode );
	}
	
	
	public boolean setFocusMode( String mode )
	{
		if (!isFocusModeSupported( mode ))
		{
			return false;
		}
		Camera.Parameters params = _camera.getParameters();
		params.setFocusMode( mode );
		_camera.setParameters( params );
		return true;
	}
	
	
	public boolean isWhiteBalanceModeSupported( String mode )
	{
		return _camera != null && isIn( _camera.getParameters().getSupportedWhiteBalance(), mode );
	}
	
	
	public boolean setWhiteBalanceMode( String mode )
	{
		if (!isWhiteBalanceModeSupported( mode ))
		{
			return false;
		}
		Camera.Parameters params = _camera.getParameters();
		params.setWhiteBalance( mode );
		_camera.setParameters( params );
		return true;
	}
	
	
	/**
	 * "auto", or "locked" where the camera can lock its auto-exposure
	 */
	public boolean isExposureModeSupported( String mode )
	{
		return _camera != null && ("auto".equals( mode )
				|| ("locked".equals( mode ) && _camera.getParameters().isAutoExposureLockSupported()));
	}
	
	
	public boolean setExposureMode( String mode )
	{
		if (!isExposureModeSupported( mode ))
		{
			return false;
		}
		Camera.Parameters params = _camera.getParameters();
		// Checked again because "auto" also passes on cameras without an exposure lock; there the
		// method answers true with nothing changed.
		if (params.isAutoExposureLockSupported())
		{
			params.setAutoExposureLock( "locked".equals( mode ) );
			_camera.setParameters( params );
		}
		return true;
	}
	
	
	/**
	 * Focuses on the area round x, y, each 0..1 of the preview
	 */
	public boolean setFocusPoint( double x, double y )
	{
		// Zero focus areas means the camera can't focus on a chosen point.
		if (_camera == null || _camera.getParameters().getMaxNumFocusAreas() == 0)
		{
			return false;
		}
		Camera.Parameters params = _camera.getParameters();
		params.setFocusAreas( getAreas( x, y ) );
		_camera.setParameters( params );
		// Starts one focus run on the new area, with no completion callback.
		_camera.autoFocus( null );
		return true;
	}
	
	
	/**
	 * Meters the exposure on the area round x, y, each 0..1 of the preview
	 */
	public boolean setExposurePoint( double x, double y )
	{
		if (_camera == null || _camera.getParameters().getMaxNumMeteringAreas() == 0)
		{
			return false;
		}
		Camera.Parameters params = _camera.getParameters();
		params.setMeteringAreas( getAreas( x, y ) );
		_camera.setParameters( params );
		return true;
	}
	
	
	//
	//	FRAMES AND IMAGES
	//
	
	/**
	 * Copies the latest preview frame into the bitmap data; false when no frame came yet
	 */
	public boolean getFrameBuffer( FREBitmapData bitmapData ) throws Exception
	{
		// Both fields are read once into locals, so the null check and the conversion use the same
		// frame even if onPreviewFrame stores a new one meanwhile.
		byte[] frame = _frame;
		Camera.Size size = _frameSize;
		if (frame == null)
		{
			return false;
		}
		return copyToBitmapData( nv21ToBGRA( frame, size.width, size.height ), size.width, size.height, bitmapData );
	}
	
	
	/**
	 * Takes a picture: its JPEG is decoded into the captured image, and saved when a filename is given
	 */
	public boolean captureImage( final String filename )
	{
		if (_camera == null)
		{
			return false;
		}
		// Only the JPEG callback is given, with no shutter or raw callback. Android's camera stops
		// its preview when it takes a picture.
		_camera.takePicture( null, null, new Camera.PictureCallback()
		{
			@Override
			public void onPictureTaken( byte[] jpeg, Camera camera )
			{
				// A null or empty filename skips saving; the picture is still decoded.
				if (filename != null && filename.length() > 0)
				{
					new SavePhotoTask( filename ).execute( jpeg );
				}
				BitmapFactory.Options bounds = new BitmapFactory.Options();
				// Bounds-only decoding reads the JPEG's size without building a bitmap. A failed
				// read leaves negative sizes, which the clamps below turn into 0 and an empty
				// buffer.
				bounds.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray( jpeg, 0, jpeg.length, bounds );
				_capturedWidth 	= Math.max( 0, bounds.outWidth );
				_capturedHeight = Math.max( 0, bounds.outHeight );
				// Four bytes a pixel, so a 3264 by 2448 JPEG needs 31,961,088 bytes. Width and
				// height are set now, before the task has decoded anything.
				_capturedImage 	= new byte[_capturedWidth * _capturedHeight * 4];
				new DecodeImageTask( _capturedImage, _restartPreviewHandler ).execute( jpeg );
			}
		});
		return true;
	}
	
	
	public int getCapturedImageWidth()
	{
		return _capturedWidth;
	}
	
	
	public int getCapturedImageHeight()
	{
		return _capturedHeight;
	}
	
	
	public boolean getCapturedImage( FREBitmapData bitmapData ) throws Exception
	{
		byte[] image = _capturedImage;
		if (image == null)
		{
			return false;
		}
		return copyToBitmapData( image, _capturedWidth, _capturedHeight, bitmapData );
	}
	
	
	//
	//	VIDEO
	//
	
	public boolean startRecordingVideo( String filename ) throws IOException
	{
		if (_camera == null || _recorder != null)
		{
			return false;
		}
		// filename is taken relative to the shared Movies directory on external storage.
		File file = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_MOVIES ), filename );
		// The camera must be unlocked before MediaRecorder can use it. The setters then follow the
		// recorder's required order: source, output format, encoder, size and file.
		_camera.unlock();
		MediaRecorder recorder = new MediaRecorder();
		recorder.setCamera( _camera );
		recorder.setVideoSource( MediaRecorder.VideoSource.CAMERA );
		recorder.setOutputFormat( MediaRecorder.OutputFormat.MPEG_4 );
		recorder.setVideoEncoder( MediaRecorder.VideoEncoder.H264 );
		if (_videoMode != null)
		{
			recorder.setVideoSize( _videoMode.width, _videoMode.height );
		}
		recorder.setOutputFile( file.getPath() );
		recorder.setPreviewDisplay( getHolder().getSurface() );
		// prepare() can throw an IOException, which reaches the caller while _recorder is still
		// null.
		recorder.prepare();
		recorder.start();
		// Set only after start() succeeds, so stopRecordingVideo only stops a recorder that
		// started.
		_recorder = recorder;
		_videoPath = file.getPath();
		return true;
	}
	
	
	/**
	 * @return the recorded file's path, null when nothing was recording
	 */
	public String stopRecordingVideo()
	{
		if (_recorder == null)
		{
			return null;
		}
		_recorder.stop();
		_recorder.release();
		_recorder = null;
		_camera.lock();
		// The path stays that of the last recording until the next one starts.
		return _videoPath;
	}
	
	
	//
	//	SURFACE AND PREVIEW
	//
	
	@Override
	public void surfaceCreated( SurfaceHolder holder )
	{
		if (_camera != null)
		{
			// A preview started before the surface existed had nothing to draw on, so restarting
			// attaches the new surface.
			_camera.stopPreview();
			startPreview();
		}
	}
	
	
	@Override
	public void surfaceChanged( SurfaceHolder holder, int format, int width, int height )
	{
	}
	
	
	@Override
	public void surfaceDestroyed( SurfaceHolder holder )
	{
	}
	
	
	@Override
	public void onPreviewFrame( byte[] data, Camera camera )
	{
		// The size is stored with the frame, so getFrameBuffer reads a matching pair even after
		// setMode changes _previewSize.
		_frameSize 	= _previewSize;
		_frame 		= data;
	}
	
	
	private void startPreview()
	{
		try
		{
			_camera.setPreviewDisplay( getHolder() );
		}
		catch (IOException e)
		{
			// The error goes out through CameraExtension.context, and the preview still starts.
			FREUtils.handleException( CameraExtension.context, e );
		}
		// Read after any parameter change, so onPreviewFrame pairs frames with the current size.
		_previewSize = _camera.getParameters().getPreviewSize();
		_camera.setPreviewCallback( this );
		_camera.startPreview();
	}
	
	
	private List<Camera.Size> getSizes( String type )
	{
		List<Camera.Size> sizes = null;
		if (_camera != null)
		{
			Camera.Parameters params = _camera.getParameters();
			if (CameraMode.TYPE_PREVIEW.equals( type )) 	sizes = params.getSupportedPreviewSizes();
			else if (CameraMode.TYPE_IMAGE.equals( type )) 	sizes = params.getSupportedPictureSizes();
			else if (CameraMode.TYPE_VIDEO.equals( type )) 	sizes = params.getSupportedVideoSizes();
		}
		// A null list from the camera, an unknown type or a closed camera all become an empty
		// list, so callers can loop without checks.
		return sizes == null ? new ArrayList<Camera.Size>() : sizes;
	}
	
	
	private static boolean isIn( List<String> values, String value )
	{
		return values != null && value != null && values.contains( value );
	}
	
	
	private static String getImageFormatName( int format )
	{
		switch (format)
		{
			case ImageFormat.JPEG:		return "jpeg";
			case ImageFormat.NV21:		return "nv21";
			case ImageFormat.NV16:		return "nv16";
			case ImageFormat.YUY2:		return "yuy2";
			case ImageFormat.YV12:		return "yv12";
			case ImageFormat.RGB_565:	return "rgb565";
			// A format without a name comes back as its number in decimal.
			default:					return String.valueOf( format );
		}
	}
	
	
	/**
	 * One area round x, y (each 0..1), in the camera's -1000..1000 coordinates
	 */
	private static List<Camera.Area> getAreas( double x, double y )
	{
		// x = 0.25 maps to 0.25 × 2000 − 1000 = −500, giving a square from −600 to −400. x = 0
		// gives −1000, so the left edge is clamped at −1000 and the right edge is −900.
		int cx = (int) Math.round( Math.min( 1, Math.max( 0, x ) ) * 2000 ) - 1000;
		int cy = (int) Math.round( Math.min( 1, Math.max( 0, y ) ) * 2000 ) - 1000;
		Rect rect = new Rect( Math.max( -1000, cx - AREA_SIZE ), Math.max( -1000, cy - AREA_SIZE ),
				Math.min( 1000, cx + AREA_SIZE ), Math.min( 1000, cy + AREA_SIZE ) );
		return Collections.singletonList( new Camera.Area( rect, 1000 ) );
	}
	
	
	/**
	 * Converts an NV21 frame into B, G, R, A bytes
	 */
	private static byte[] nv21ToBGRA( byte[] nv21, int width, int height )
	{
		byte[] pixels = new byte[width * height * 4];
		int offset = 0;
		for (int y = 0; y < height; y++)
		{
			// NV21 stores the full Y plane of width × height bytes, then interleaved V,U pairs at
			// half resolution. Each two pixel rows share the chroma row that starts at this
			// offset.
			int uvRow = width * height + (y >> 1) * width;
			for (int x = 0; x < width; x++)
			{
				// Fixed-point BT.601 YUV-to-RGB, with factors scaled by 1024 (1192/1024 ≈ 1.164
				// for luma); toByte scales the result back down.
				int luma 	= 1192 * Math.max( 0, (nv21[y * width + x] & 0xFF) - 16 );
				// x & ~1 picks the even column, so each V,U pair covers two neighbouring pixels,
				// with V first as NV21 stores it.
				int v 		= (nv21[uvRow + (x & ~1)] & 0xFF) - 128;
				int u 		= (nv21[uvRow + (x & ~1) + 1] & 0xFF) - 128;
				pixels[offset++] = toByte( luma + 2066 * u );
				pixels[offset++] = toByte( luma - 833 * v - 400 * u );
				pixels[offset++] = toByte( luma + 1634 * v );
				pixels[offset++] = (byte) 0xFF;
			}
		}
		return pixels;
	}
	
	
	private static byte toByte( int value )
	{
		// Clamps to 0..262143, the 18-bit range, before dropping 10 bits, which gives 0..255. For
		// example, 1192 × (235 − 16) = 261048 becomes 254.
		return (byte) (Math.min( 262143, Math.max( 0, value ) ) >> 10);
	}
	
	
	/**
	 * Copies B, G, R, A rows into the bitmap data, within both sizes
	 */
	private static boolean copyToBitmapData( byte[] pixels, int width, int height, FREBitmapData bitmapData ) throws Exception
	{
		bitmapData.acquire();
		ByteBuffer bits = bitmapData.getBits();
		// Copies only what fits in both sizes. A 640-wide image going into a 320-wide bitmap
		// copies 1280 bytes a row, and any bitmap rows beyond the image keep their contents.
		int rowLength 	= Math.min( width, bitmapData.getWidth() ) * 4;
		int rows 		= Math.min( height, bitmapData.getHeight() );
		for (int y = 0; y < rows; y++)
		{
			// getLineStride32 counts 32-bit pixels per row, so ×4 gives the byte offset; this can
			// exceed width × 4 when rows are padded.
			bits.position( y * bitmapData.getLineStride32() * 4 );
			bits.put( pixels, y * width * 4, rowLength );
		}
		bitmapData.release();
		return true;
	}
	
	
	///////////////////////////////////////////
	
	
	private Camera 			_camera 			= null;
	/**
	 * Index 0 is opened unless setDevice picks another.
	 */
	private int 			_cameraId 			= 0;
	private Camera.Size 	_previewSize 		= null;
	private CameraMode 		_videoMode 			= null;
	private MediaRecorder 	_recorder 			= null;
	private String 			_videoPath 			= null;
	
	/**
	 * The newest preview frame as handed to onPreviewFrame; null before the first frame and after
	 * dispose().
	 */
	private byte[] 			_frame 				= null;
	private Camera.Size 	_frameSize 			= null;
	
	/**
	 * B, G, R, A pixels of the last capture, filled by DecodeImageTask.
	 */
	private byte[] 			_capturedImage 		= null;
	private int 			_capturedWidth 		= 0;
	private int 			_capturedHeight 	= 0;
	
	/**
	 * Bound to the main looper, so startPreview runs on the main thread whichever thread sends the
	 * message.
	 */
	private final Handler 	_restartPreviewHandler = new Handler( Looper.getMainLooper() )
	{
		@Override
		public void handleMessage( Message msg )
		{
			// The picture is decoded: the preview starts again
			if (_camera != null)
			{
				startPreview();
			}
		}
	};
}
