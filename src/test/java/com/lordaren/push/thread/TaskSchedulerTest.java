package com.lordaren.push.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.zenrevik.player.util.LyricTicker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scheduler and timer the player threads, the lock screen and the volume fade rest on. */
@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

    @Test
    public void syncRunWaitsForTheWorkerAndCancelDropsADelayedTask() {
        KeyProvider worker = new KeyProvider("worker");
        List<String> order = new ArrayList<>();
        TaskScheduler.syncRun(worker.getHandler(), new TaskScheduler.Task() {
            @Override
            public void call() {
                order.add(Thread.currentThread().getName());
            }
        });
        order.add("after");
        assertEquals(List.of("worker", "after"), order);

        AtomicInteger runs = new AtomicInteger();
        TaskScheduler.Task delayed = new TaskScheduler.Task() {
            @Override
            public void call() {
                runs.incrementAndGet();
            }
        };
        TaskScheduler.postDelayed(500, delayed);
        TaskScheduler.cancel(delayed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, runs.get());
        worker.quit();
    }

    @Test
    public void timerWithACountStopsByItselfAfterTheLastTick() {
        List<Integer> remaining = new ArrayList<>();
        LyricTicker fade = new LyricTicker((LyricTicker.ITicker) ticker -> remaining.add(ticker.getRemainTimes()));
        fade.start(200, 3);
        assertTrue(fade.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(2, 1, 0), remaining);
        assertTrue(!fade.isRunning());
    }
}
