/*
 * These tests cover Utils helpers for MD5 hex, playback time text and number formatting, plus
 * VidQuality's mapping from labels such as "720p". format's separators depend on the default
 * locale.
 */
package com.quasarex.hoctienghan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quasarex.hoctienghan.model.VidQuality;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Utils and Video's quality labels; Robolectric sets the default locale (en-US). */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void md5IsPaddedLowercaseHexAndEmptyWithoutText() {
		// The hash begins with "0c", so a leading zero nibble must be kept in the 32 lowercase hex
		// digits.
		assertEquals("0cc175b9c0f1b6a831c399e269772661", Utils.getMD5String("a"));
		assertEquals("", Utils.getMD5String(""));
		assertEquals("", Utils.getMD5String(null));
	}

	@Test
	public void stringForTimeShowsHoursOnlyWhenThereAreAny() {
		// 65999 ms truncates to 65 s, which gives "01:05". 3725000 ms is 1 h 2 min 5 s; the hour
		// has no padding.
		assertEquals("01:05", Utils.stringForTime(65999));
		assertEquals("1:02:05", Utils.stringForTime(3725000));
	}

	@Test
	public void formatGroupsIntsAndGivesFloatsOneDecimal() {
		assertEquals("1,234,567", Utils.format(1234567));
		// 3.14159 is cut to one decimal, giving "3.1".
		assertEquals("3.1", Utils.format(3.14159f));
	}

	@Test
	public void vidQualityFromLabel() {
		assertEquals(VidQuality.p360, VidQuality.fromString("360p"));
		assertEquals(VidQuality.p480, VidQuality.fromString("480p"));
		assertEquals(VidQuality.p720, VidQuality.fromString("720p"));
		assertEquals(VidQuality.p1080, VidQuality.fromString("1080p"));
		// An unknown label gives null rather than a default quality.
		assertNull(VidQuality.fromString("240p"));
	}
}
