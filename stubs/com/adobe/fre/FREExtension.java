// Stand-in for the AIR runtime's FREExtension: the runtime is served by no registry and only runs inside AIR.
package com.adobe.fre;

public interface FREExtension
{
	void initialize();

	FREContext createContext( String contextType );

	void dispose();
}
