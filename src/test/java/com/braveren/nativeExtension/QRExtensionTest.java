/*
 * Checks that the QR extension hands out one shared context with no functions, whatever type
 * string is given, and a fresh context after dispose.
 */
package com.braveren.nativeExtension;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.adobe.fre.FREContext;

import org.junit.Test;

public class QRExtensionTest
{
	@Test
	public void sharesOneContextUntilDisposed()
	{
		QRExtension extension = new QRExtension();
		extension.initialize();
		FREContext first = extension.createContext( "" );
		assertSame( first, extension.createContext( "other" ) );
		assertTrue( first.getFunctions().isEmpty() );

		extension.dispose();
		assertNotSame( first, extension.createContext( "" ) );
	}
}
