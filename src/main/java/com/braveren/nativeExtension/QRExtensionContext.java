package com.braveren.nativeExtension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * The one context that QRExtension hands out; dispose() drops it, so the next call makes a fresh one.
 */
public class QRExtensionContext extends FREContext {

	private static QRExtensionContext instance;

	public static QRExtensionContext getInstance() {
		if (instance == null) {
			instance = new QRExtensionContext();
		}
		return instance;
	}

	@Override
	public void dispose() {
		instance = null;
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// A new empty map on every call, so no function names are registered through this context.
		return new HashMap<String, FREFunction>();
	}

}
