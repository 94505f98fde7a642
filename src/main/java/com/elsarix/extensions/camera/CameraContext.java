/*
 * Holds one camera device behind a set of named functions that ActionScript can call, and manages
 * that device as a view in the activity. getFunctions builds the table that maps names to function
 * objects. Those functions reach the device through getCameraDevice, which creates it on the first
 * call and attaches it to the activity's content view. release stops the device and detaches it,
 * while dispose only disposes it. Both clear the one shared field, so the next getCameraDevice
 * call builds a fresh device.
 */
package com.elsarix.extensions.camera;

import android.view.View;
import android.view.ViewGroup;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extensions.camera.functions.CameraCaptureImageFunction;
import com.elsarix.extensions.camera.functions.CameraGetAvailableDevicesFunction;
import com.elsarix.extensions.camera.functions.CameraGetAvailableImageFormatsFunction;
import com.elsarix.extensions.camera.functions.CameraGetCapturedImageFunction;
import com.elsarix.extensions.camera.functions.CameraGetCapturedImageHeightFunction;
import com.elsarix.extensions.camera.functions.CameraGetCapturedImageWidthFunction;
import com.elsarix.extensions.camera.functions.CameraGetFrameBufferFunction;
import com.elsarix.extensions.camera.functions.CameraGetModesFunction;
import com.elsarix.extensions.camera.functions.CameraImplementationFunction;
import com.elsarix.extensions.camera.functions.CameraInitialiseFunction;
import com.elsarix.extensions.camera.functions.CameraIsExposureSupportedFunction;
import com.elsarix.extensions.camera.functions.CameraIsFlashSupportedFunction;
import com.elsarix.extensions.camera.functions.CameraIsFocusSupportedFunction;
import com.elsarix.extensions.camera.functions.CameraIsModeSupportedFunction;
import com.elsarix.extensions.camera.functions.CameraIsSupportedFunction;
import com.elsarix.extensions.camera.functions.CameraIsTorchSupportedFunction;
import com.elsarix.extensions.camera.functions.CameraIsWhiteBalanceSupportedFunction;
import com.elsarix.extensions.camera.functions.CameraReleaseFunction;
import com.elsarix.extensions.camera.functions.CameraSetDeviceFunction;
import com.elsarix.extensions.camera.functions.CameraSetExposureModeFunction;
import com.elsarix.extensions.camera.functions.CameraSetExposurePointOfInterestFunction;
import com.elsarix.extensions.camera.functions.CameraSetFlashModeFunction;
import com.elsarix.extensions.camera.functions.CameraSetFocusModeFunction;
import com.elsarix.extensions.camera.functions.CameraSetFocusPointOfInterestFunction;
import com.elsarix.extensions.camera.functions.CameraSetModeFunction;
import com.elsarix.extensions.camera.functions.CameraSetWhiteBalanceModeFunction;
import com.elsarix.extensions.camera.functions.CameraStartRecordingVideoFunction;
import com.elsarix.extensions.camera.functions.CameraStopRecordingVideoFunction;
import com.elsarix.extensions.camera.functions.CameraVV2Function;
import com.elsarix.extensions.camera.functions.CameraVersionFunction;
import com.elsarix.extensions.camera.util.FREUtils;

import java.util.HashMap;
import java.util.Map;

public class CameraContext extends FREContext
{
	public static String TAG 			= CameraContext.class.getSimpleName();
	/**
	 * Returned as a string by the version function registered below.
	 */
	public static String VERSION 		= "2.5";
	public static String IMPLEMENTATION = "Android";
	
	
	/**
	 * Constructor
	 */
	public CameraContext()
	{
		super();
	}
	
	
	/**
	 * The runtime calls this when the context is torn down. Unlike release, it disposes the device
	 * without calling its release method or removing it from the view tree, then drops the
	 * reference.
	 */
	public void dispose()
	{
		if (_cameraDevice != null)
		{
			_cameraDevice.dispose();
			_cameraDevice = null;
		}
	}
	
	
	/**
	 * Register all of the actionscript functions
	 */
	public Map<String, FREFunction> getFunctions() 
	{
        // Each key is the name ActionScript uses to call a function. Each call builds a new map
        // with a new instance of every function, and if a key were put twice only the last
        // function would be kept.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        // System
        
        functionMap.put( "version",						new CameraVersionFunction() );
        functionMap.put( "implementation",				new CameraImplementationFunction() );

        functionMap.put( "isSupported",					new CameraIsSupportedFunction() );        
        functionMap.put( "vV2",							new CameraVV2Function() );        

        functionMap.put( "isFlashSupported",			new CameraIsFlashSupportedFunction() );        
        functionMap.put( "isTorchSupported",			new CameraIsTorchSupportedFunction() );        
        functionMap.put( "isModeSupported",				new CameraIsModeSupportedFunction() );        
        functionMap.put( "isExposureSupported",			new CameraIsExposureSupportedFunction() );        
        functionMap.put( "isFocusSupported",			new CameraIsFocusSupportedFunction() );        
        functionMap.put( "isWhiteBalanceSupported",		new CameraIsWhiteBalanceSupportedFunction() );        

        // The flash, focus, focus-point, mode and white balance setters also create the device on
        // demand through getCameraDevice, so the device can exist without a prior initialise call.
        functionMap.put( "initialise",					new CameraInitialiseFunction() );        
        functionMap.put( "release",						new CameraReleaseFunction() );        

        functionMap.put( "startRecordingVideo",			new CameraStartRecordingVideoFunction() );        
        functionMap.put( "stopRecordingVideo",			new CameraStopRecordingVideoFunction() );        
        
        functionMap.put( "getFrameBuffer",				new CameraGetFrameBufferFunction() );        
        functionMap.put( "captureImage",					new CameraCaptureImageFunction() );        
        functionMap.put( "getCapturedImage",			new CameraGetCapturedImageFunction() );        
        functionMap.put( "getCapturedImageWidth",		new CameraGetCapturedImageWidthFunction() );        
        functionMap.put( "getCapturedImageHeight",		new CameraGetCapturedImageHeightFunction() );        

        functionMap.put( "setDevice",					new CameraSetDeviceFunction() );        

        functionMap.put( "setMode",						new CameraSetModeFunction() );        
        functionMap.put( "getModes",					new CameraGetModesFunction() );        
        functionMap.put( "getAvailableImageFormats",	new CameraGetAvailableImageFormatsFunction() );        
        functionMap.put( "getAvailableDevices",			new CameraGetAvailableDevicesFunction() );        
       
        functionMap.put( "setFlashMode",				new CameraSetFlashModeFunction() );        
        functionMap.put( "setFocusMode",				new CameraSetFocusModeFunction() );        
        functionMap.put( "setWhiteBalanceMode",			new CameraSetWhiteBalanceModeFunction() );        
        functionMap.put( "setExposureMode",				new CameraSetExposureModeFunction() );        
        functionMap.put( "setFocusPointOfInterest",		new CameraSetFocusPointOfInterestFunction() );        
        functionMap.put( "setExposurePointOfInterest",	new CameraSetExposurePointOfInterestFunction() );        

		return functionMap;
	}
	
	
	/**
	 * Return the camera device, creating it on first use
	 * @return
	 */
	public CameraDevice getCameraDevice()
	{
		// The first caller builds the device, and every later caller gets the same instance until
		// release or dispose clears the field.
		if (_cameraDevice == null)
		{
			FREUtils.log(TAG, "getCameraDevice(): Creating the camera device handler");
			// The device is built from the activity and then added as a child view. Adding a view
			// changes the activity's view tree, which Android permits only on the thread that owns
			// that tree.
			_cameraDevice = new CameraDevice( getActivity() );

			// Sizes the device view to 16 by 16 pixels instead of letting it fill the content
			// area.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( 16, 16 );
			
			// android.R.id.content is the activity's content root, so the device sits alongside
			// the app's own views.
			ViewGroup rootView = (ViewGroup)getActivity().findViewById(android.R.id.content);
			rootView.addView( _cameraDevice, params );
			
			// Sending the view behind its siblings keeps the app's other views drawn in front of
			// it.
			FREUtils.moveToBack( _cameraDevice );
		}
		return _cameraDevice;
	}
	
	
	/**
	 * Release the camera device
	 * @return
	 */
	public Boolean release()
	{
		// When no device exists, nothing is done and false is returned, so a second release in a
		// row just returns false.
		if (_cameraDevice != null)
		{
			_cameraDevice.release();
			// Hiding the view first means it takes no layout space even if the scan below does not
			// find it among the root's children.
			_cameraDevice.setVisibility( View.GONE );
			
			ViewGroup rootView = (ViewGroup)getActivity().findViewById(android.R.id.content);

			// Compares each child of the content root by identity and removes the one that is the
			// device.
			for (int i = 0; i < rootView.getChildCount(); i++)
			{
				if ( rootView.getChildAt( i ) == _cameraDevice )
				{
					rootView.removeViewAt( i );
				}
			}
			// The field is cleared after dispose so that the next getCameraDevice call creates and
			// attaches a new device.
			_cameraDevice.dispose();
			_cameraDevice = null;
			return true;
		}
		return false;
	}
	
	
	///////////////////////////////////////////
	
	
	private CameraDevice	_cameraDevice 			= null;
}
