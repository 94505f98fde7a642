// Stand-in for the AIR runtime's FREBitmapData: the runtime is served by no registry and only runs inside AIR.
// A width x height image of 4 bytes a pixel, in B, G, R, A order, rows one after another.
package com.adobe.fre;

import java.nio.ByteBuffer;

public class FREBitmapData extends FREObject
{
	private final int _width;
	private final int _height;
	private final ByteBuffer _bits;

	private FREBitmapData( int width, int height )
	{
		super( null );
		_width = width;
		_height = height;
		_bits = ByteBuffer.allocate( width * height * 4 );
	}

	public static FREBitmapData newBitmapData( int width, int height ) throws FREWrongThreadException
	{
		return new FREBitmapData( width, height );
	}

	public int getWidth() throws FREWrongThreadException
	{
		return _width;
	}

	public int getHeight() throws FREWrongThreadException
	{
		return _height;
	}

	public int getLineStride32() throws FREWrongThreadException
	{
		return _width;
	}

	public ByteBuffer getBits() throws FREWrongThreadException
	{
		return _bits;
	}

	/**
	 * acquire and release do nothing here, while AIR locks the bitmap between them.
	 */
	public void acquire() throws FREWrongThreadException
	{
	}

	public void release() throws FREWrongThreadException
	{
	}
}
