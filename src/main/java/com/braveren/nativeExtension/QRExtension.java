/*
 * Extension entry point: createContext returns QRExtensionContext.getInstance() whatever
 * contextType is, and dispose disposes the object that same call returns.
 */
package com.braveren.nativeExtension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class QRExtension implements FREExtension {

	
    @Override
    public FREContext createContext(String contextType) {
        return QRExtensionContext.getInstance();
    }

    @Override
    public void dispose() {
        QRExtensionContext.getInstance().dispose();
    }

    @Override
    public void initialize() {

    }

}
