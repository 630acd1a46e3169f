/*
 * Checks the song list screen. It must hold 31 titles, with the last one at index 30. Tapping a
 * row must store that row in MainActivity.pos and start Song_Ring_Selection.
 */
package com.aldetec.mezmur_ring_tone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void listsTheSongsAndOpensTheTappedOne() {
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.mez_list);
        assertEquals(31, lv.getAdapter().getCount());
        assertEquals("This World is not my home", lv.getAdapter().getItem(30));

        // The view argument is null; only the position reaches onItemClick, which copies it into
        // pos.
        lv.performItemClick(null, 30, 30);
        assertEquals(30, MainActivity.pos);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(Song_Ring_Selection.class.getName(), next.getComponent().getClassName());
    }
}
