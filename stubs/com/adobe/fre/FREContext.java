// Stand-in for the AIR runtime's FREContext: the runtime is served by no registry and only runs inside AIR.
// The host attaches its Activity and reads back, in order, each status event the context dispatched.
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext
{
	private Activity _activity;
	private final List<String[]> _statusEvents = new ArrayList<String[]>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity()
	{
		return _activity;
	}

	public void setActivity( Activity activity )
	{
		_activity = activity;
	}

	/**
	 * Events are stored for the host to read, not sent to ActionScript as in AIR.
	 */
	public void dispatchStatusEventAsync( String code, String level )
	{
		synchronized (_statusEvents)
		{
			_statusEvents.add( new String[] { code, level } );
		}
	}

	/** Each event as { code, level }, oldest first. */
	public List<String[]> getStatusEvents()
	{
		synchronized (_statusEvents)
		{
			return new ArrayList<String[]>( _statusEvents );
		}
	}
}
