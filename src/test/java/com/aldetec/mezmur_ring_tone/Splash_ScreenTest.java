/*
 * Checks that Splash_Screen opens MainActivity and finishes itself only after its timer reaches
 * tick 12. It uses real sleeps timed from just before and just after setup.
 */
package com.aldetec.mezmur_ring_tone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Splash_ScreenTest {
    @Test
    public void opensTheSongListAfterTwelveTicks() throws InterruptedException {
        // The timer starts inside setup(): tick 12 comes no sooner than 12 s after `before`.
        long before = System.currentTimeMillis();
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        long after = System.currentTimeMillis();

        // About 11.5 s after setup began, tick 12 cannot have come, so idling the main looper must
        // start nothing and leave the splash open.
        Thread.sleep(Math.max(0, before + 11500 - System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // By 13.5 s after setup returned, tick 12 has passed, so idling lets the pending start of
        // MainActivity and the finish run.
        Thread.sleep(Math.max(0, after + 13500 - System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
