/*
 * Gives the runtime one function, "vibrate", and lets it reach the system Vibrator through the
 * runtime's activity.
 */
package com.elsarix.extension.vibration;

import android.content.Context;
import android.os.Vibrator;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.vibration.functions.VibrationVibrateFunction;

import java.util.HashMap;
import java.util.Map;

public class VibrationContext extends FREContext {
	
	@Override
	public void dispose() {		
	}
	
	
	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        // The key is the name ActionScript uses to call the function.
        functionMap.put( "vibrate",         	new VibrationVibrateFunction() );
        
		return functionMap;
	}
	
	
	public Vibrator getVibrateService()
	{
		// Fetched from the activity on each call rather than kept.
		return (Vibrator) getActivity().getSystemService( Context.VIBRATOR_SERVICE );
	}

}
