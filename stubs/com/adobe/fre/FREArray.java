// Stand-in for the AIR runtime's FREArray: the runtime is served by no registry and only runs inside AIR.
package com.adobe.fre;

public class FREArray extends FREObject
{
	private final FREObject[] _items;

	private FREArray( int length )
	{
		super( null );
		_items = new FREObject[length];
	}

	public static FREArray newArray( int length ) throws FREWrongThreadException
	{
		return new FREArray( length );
	}

	public long getLength() throws FREWrongThreadException
	{
		return _items.length;
	}

	public FREObject getObjectAt( long index ) throws FREWrongThreadException
	{
		return _items[(int) index];
	}

	public void setObjectAt( long index, FREObject value ) throws FREWrongThreadException
	{
		_items[(int) index] = value;
	}
}
