package com.lordaren.push.util;

import static org.junit.Assert.assertEquals;

import com.lordaren.push.flutter3.EngineRefCounter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The count of Flutter pages that hold the shared engine. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Test
    public void fragmentInAContainerActivityLeavesTheActivityCounted() {
        // A fragment page shown alone comes and goes first.
        ActivityTracker.onResume();
        ActivityTracker.onDestroyView();
        int before = EngineRefCounter.INSTANCE.getPageRefCount();

        ActivityTracker.onCreate();
        ActivityTracker.onResume();
        ActivityTracker.onDestroyView();
        assertEquals(before + 1, EngineRefCounter.INSTANCE.getPageRefCount());
        ActivityTracker.onDestroy();
    }
}
