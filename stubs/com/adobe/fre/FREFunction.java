// Stand-in for the AIR runtime's FREFunction: the runtime is served by no registry and only runs inside AIR.
package com.adobe.fre;

public interface FREFunction
{
	FREObject call( FREContext context, FREObject[] args );
}
