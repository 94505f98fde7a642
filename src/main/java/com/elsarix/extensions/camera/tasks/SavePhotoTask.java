/*
 * Saves JPEG bytes on a background thread as a file with the given name in the public Pictures
 * directory on external storage. doInBackground sets _file and _path, and onPostExecute reads them
 * afterwards on the main thread. On success it broadcasts a media scanner request for the file and
 * dispatches a save complete event carrying the path; otherwise it dispatches a save error event
 * with _error.
 */
package com.elsarix.extensions.camera.tasks;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.elsarix.extensions.camera.CameraExtension;
import com.elsarix.extensions.camera.util.FREUtils;

import java.io.File;
import java.io.FileOutputStream;

public class SavePhotoTask extends AsyncTask<byte[], String, Boolean>
{
	
	private File _file;
	private String _path = "";
	private String _filename;
	/**
	 * Stays empty unless a step below sets it, so the error event has a message to send.
	 */
	private String _error = "";
	

	public SavePhotoTask( String filename )
	{
		FREUtils.log( "com.elsarix.Camera::SavePhotoTask", "created" );
		_filename = filename;
	}
	
	
	
	@Override
	protected Boolean doInBackground( byte[]... jpeg ) 
	{
		FREUtils.log( "com.elsarix.Camera::SavePhotoTask", "doInBackground" );
		Boolean success = false;
		
        try 
        {
        	String state = Environment.getExternalStorageState();
        	// A write is attempted only when external storage is mounted read-write.
        	if (Environment.MEDIA_MOUNTED.equals(state)) 
        	{
        		_file = new File( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), _filename );
    			_path = _file.getPath();
        		// If write throws, the stream is still closed and success stays false.
        		FileOutputStream fos = new FileOutputStream( _path );
        		try
        		{
	            	fos.write(jpeg[0]);
        		}
        		finally
        		{
	            	fos.close();
        		}
	            
	            // Reached only after the write and close both succeed.
	            success = true;
        	}
        	else
        	{
        		_error = "Cannot write to storage";
        	}
        }
        catch (Exception e) 
        {
        	FREUtils.handleException( null, e );
        	_error = e.getMessage();
        }
        
        return success;
    }
	
	
	@Override
	protected void onPostExecute( Boolean success )
	{
		if (success)
		{
			// With no context, the file stays on disk, but no scan request or event is sent.
			if (CameraExtension.context != null) 
			{	
				// Let the media scanner pick up the new picture
				Intent mediaScannerIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE );
				// _file is non-null here because success is set only in the mounted branch, after
				// _file is assigned.
				Uri fileContentUri = Uri.fromFile( _file );
				mediaScannerIntent.setData( fileContentUri );
				CameraExtension.context.getActivity().sendBroadcast( mediaScannerIntent );
				
				CameraExtension.context.dispatchStatusEventAsync( 
						"image:save:complete", 
						_path );
			}
		}
		else
		{
			if (CameraExtension.context != null)
			{
				CameraExtension.context.dispatchStatusEventAsync( 
						"image:save:error", 
						_error );
			}
		}
	}
	
}
