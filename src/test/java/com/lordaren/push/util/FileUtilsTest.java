package com.lordaren.push.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** File-name helpers that the cache and local-music code call. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void nameWithoutDotKeepsItsName() {
        assertEquals("Track 01", FileUtils.stripExtension("Track 01"));
        assertEquals("Track 01", FileUtils.getFileNameNoExtension("/sdcard/Music/Track 01"));
        assertEquals("Track 01", FileUtils.getFileNameNoExtension("/sdcard/Music/Track 01.mp3"));
    }
}
