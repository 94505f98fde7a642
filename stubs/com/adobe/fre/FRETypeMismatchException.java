// Stand-in for the AIR runtime's FRETypeMismatchException: the runtime is served by no registry and only runs inside AIR.
package com.adobe.fre;

public class FRETypeMismatchException extends Exception
{
	public FRETypeMismatchException( String message )
	{
		super( message );
	}
}
