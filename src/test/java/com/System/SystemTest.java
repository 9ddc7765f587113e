/*
 * Checks how System.safeString and System.safeMap stand in for missing values; System here is the
 * class of that name in this package, which shadows java.lang.System.
 */
package com.System;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;

public class SystemTest {

	@Test
	public void safeStringTurnsOnlyNullIntoEmptyOrTheDefaultAlsoEmpty() {
		assertEquals("", System.safeString(null));
		assertEquals("", System.safeString(""));
		assertEquals("a", System.safeString("a"));
		assertEquals("d", System.safeString(null, "d"));
		// An empty string also gets the default, not only null.
		assertEquals("d", System.safeString("", "d"));
		assertEquals("a", System.safeString("a", "d"));
	}

	@Test
	public void safeMapGivesAnEmptyMapForNullAndTheSameMapOtherwise() {
		assertTrue(System.safeMap(null).isEmpty());
		HashMap map = new HashMap();
		// assertSame checks identity, so a non-null map comes back itself rather than as a copy.
		assertSame(map, System.safeMap(map));
	}
}
