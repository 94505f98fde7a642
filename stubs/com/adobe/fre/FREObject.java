// Stand-in for the AIR runtime's FREObject: the runtime is served by no registry and only runs inside AIR.
// One object holds one value, or the properties of a plain object.
package com.adobe.fre;

import java.util.HashMap;
import java.util.Map;

public class FREObject
{
	private final Object _value;
	private final Map<String, FREObject> _properties = new HashMap<String, FREObject>();

	protected FREObject( Object value )
	{
		_value = value;
	}

	public static FREObject newObject( boolean value ) throws FREWrongThreadException
	{
		return new FREObject( value );
	}

	public static FREObject newObject( int value ) throws FREWrongThreadException
	{
		return new FREObject( value );
	}

	public static FREObject newObject( double value ) throws FREWrongThreadException
	{
		return new FREObject( value );
	}

	public static FREObject newObject( String value ) throws FREWrongThreadException
	{
		return new FREObject( value );
	}

	/**
	 * Ignores className and constructorArgs and returns an object with no value, whereas AIR
	 * builds an instance of the named ActionScript class.
	 */
	public static FREObject newObject( String className, FREObject[] constructorArgs ) throws FREWrongThreadException
	{
		return new FREObject( null );
	}

	public boolean getAsBool() throws FRETypeMismatchException, FREWrongThreadException
	{
		return as( Boolean.class );
	}

	public int getAsInt() throws FRETypeMismatchException, FREWrongThreadException
	{
		return as( Integer.class );
	}

	public double getAsDouble() throws FRETypeMismatchException, FREWrongThreadException
	{
		return as( Number.class ).doubleValue();
	}

	public String getAsString() throws FRETypeMismatchException, FREWrongThreadException
	{
		return as( String.class );
	}

	public FREObject getProperty( String name ) throws FREWrongThreadException
	{
		return _properties.get( name );
	}

	public void setProperty( String name, FREObject value ) throws FREWrongThreadException
	{
		_properties.put( name, value );
	}

	private <T> T as( Class<T> type ) throws FRETypeMismatchException
	{
		if (!type.isInstance( _value ))
		{
			throw new FRETypeMismatchException( "not a " + type.getSimpleName() + ": " + _value );
		}
		return type.cast( _value );
	}
}
