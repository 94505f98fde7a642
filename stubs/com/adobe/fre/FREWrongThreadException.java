// Stand-in for the AIR runtime's FREWrongThreadException: the runtime is served by no registry and only runs inside AIR.
package com.adobe.fre;

public class FREWrongThreadException extends Exception
{
}
