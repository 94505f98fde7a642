/*
 * Decodes compressed image bytes, passed to execute, into raw 32-bit pixels on a background
 * thread, writing them into the buffer given to the constructor. The buffer needs at least width ×
 * height × 4 bytes; a smaller one throws part way and ends in the error event. On the main thread,
 * onPostExecute sends a capture complete or capture error status event through
 * CameraExtension.context. If a Handler was supplied, it also posts the Boolean result to it.
 */
package com.elsarix.extensions.camera.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.elsarix.extensions.camera.CameraExtension;

public class DecodeImageTask extends AsyncTask<byte[], String, Boolean>
{
	
	
	
	/**
	 * Output buffer filled row by row from the top of the image, four bytes per pixel.
	 */
	private byte[] _pictureData;
	private Handler _handler;
	private String _message;
	
	

	public DecodeImageTask( byte[] pictureData, Handler handler )
	{
		_pictureData = pictureData;
		_handler = handler;
	}
	
	
	
	@Override
	protected Boolean doInBackground( byte[]... data )
	{
		Boolean success = false;
		
		try
		{
			int pixel;
			// Carried across strips, so each strip's bytes follow straight on from the previous
			// strip's.
			int offset = 0;
			int currentRowHeight = 0;
			// For example, a height of 4500 decodes as strips of 2000, 2000 and 500 rows.
			final int maxRowHeight = 2000;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			
			BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance( data[0], 0, data[0].length, true );
			
			int width = decoder.getWidth();
			int height = decoder.getHeight();
			// Decode in horizontal strips to limit memory use
			for (int currentHeight = 0; currentHeight < height; currentHeight += currentRowHeight)
			{
				currentRowHeight = Math.min(maxRowHeight, height - currentHeight);
		        Bitmap rect = decoder.decodeRegion(new Rect( 0, currentHeight, width, currentHeight + currentRowHeight), options );
		        if (rect != null)
		        {
		        	for (int y = 0; y < currentRowHeight; ++y)
		        	{
		        		for (int x = 0; x < width; ++x)
		        		{
		        			// Store each pixel as B, G, R, A bytes
		        			pixel = rect.getPixel(x, y);
		        			// getPixel returns ARGB, so the bytes come out low to high; 0xFF102030
		        			// is written as 0x30, 0x20, 0x10, 0xFF.
		        			_pictureData[offset++] = (byte) (pixel & 0xFF);
		        			_pictureData[offset++] = (byte) ((pixel >> 8) & 0xFF);
		        			_pictureData[offset++] = (byte) ((pixel >> 16) & 0xFF);
		        			_pictureData[offset++] = (byte) ((pixel >> 24) & 0xFF);
		        		}
		        	}
		        	// Frees each strip's bitmap before the next one is decoded.
		        	rect.recycle();
		        }
			}
			decoder.recycle();
			
			success = true;
		}
		catch( Exception e )
		{
			// Substitutes an empty string so the error event never carries a null message.
			_message = ( e.getMessage() == null ? "" : e.getMessage() );
			e.printStackTrace();
		}
		
		return success;
	}
	

	
	@Override
	protected void onPostExecute( Boolean success )
	{
		if (success) 
		{
			if (CameraExtension.context != null)
			{
				CameraExtension.context.dispatchStatusEventAsync( 
						"image:capture:complete", 
						"" );
			}
		}
		else
		{
			if (CameraExtension.context != null)
			{
				CameraExtension.context.dispatchStatusEventAsync( 
						"image:capture:error", 
						_message );
			}
		}
		
		if (_handler != null)
		{
			Message msg = new Message();
			// The receiver gets the Boolean result in msg.obj.
			msg.obj = success;
			_handler.sendMessage( msg );
		}
	}
	
	
	
}
