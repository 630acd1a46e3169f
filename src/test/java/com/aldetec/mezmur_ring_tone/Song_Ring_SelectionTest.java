/*
 * Drives Song_Ring_Selection through the real list screen so that MainActivity.pos is set by a
 * tap, then checks its labels, playback, setting the ringtone, back handling and copy_to_sd. Media
 * playback goes through ShadowMediaPlayer and storage through the test file system. The content
 * resolver and system settings go through Robolectric shadows, one of which makes settings writes
 * fail. Row n is expected to play and save the raw clip named m plus n+1 in three digits: row 0
 * uses m001, row 4 uses m005 and row 12 uses m013.
 */
package com.aldetec.mezmur_ring_tone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Song_Ring_SelectionTest {
    /** Taps the row in the song list and builds the screen from the Intent that the tap started. */
    private Song_Ring_Selection open(int row) {
        // The activity under test gets its row only through the static pos that this tap sets, so
        // the list must be tapped before the second activity is built.
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) list.findViewById(R.id.mez_list)).performItemClick(null, row, row);
        return Robolectric.buildActivity(Song_Ring_Selection.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
    }

    private DataSource knowClip(Song_Ring_Selection song, String name) {
        // ShadowMediaPlayer refuses a data source it has no media info for, so each test that
        // plays registers the clip's raw-resource URI first.
        DataSource clip = DataSource.toDataSource(song, Uri.parse("android.resource://com.aldetec.mezmur_ring_tone/raw/" + name));
        // The info gives a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(clip, new ShadowMediaPlayer.MediaInfo(500, 0));
        return clip;
    }

    private byte[] clip(Song_Ring_Selection song, int id) throws IOException {
        return song.getResources().openRawResource(id).readAllBytes();
    }

    /** Taps "set as ringtone" and returns what the Snackbar then says. */
    private String setAsRingtone(Song_Ring_Selection song) {
        song.findViewById(R.id.set_btn).performClick();
        // The Snackbar is shown through main-looper work, so the looper is idled before its text
        // view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) song.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    private int art(Button button) {
        // getCreatedFromResId gives the drawable resource the button background was inflated from,
        // which tells the play art from the pause art.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsTheTitleAndSingerUnderAnOrangeBar() throws ReflectiveOperationException {
        Song_Ring_Selection song = open(8);
        assertEquals("Ishee dhalashee nyaattu jedhee", ((TextView) song.findViewById(R.id.tv_main_main)).getText().toString());
        assertEquals("Fr. Girmaye Bayisa", ((TextView) song.findViewById(R.id.tv_main_sub)).getText().toString());
        View bar = song.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
        // The colour is read through reflection from the action bar container's private
        // mBackground field.
        Field background = bar.getClass().getDeclaredField("mBackground");
        background.setAccessible(true);
        // The expected value is ARGB with full alpha.
        assertEquals(0xffd9580d, ((ColorDrawable) background.get(bar)).getColor());
    }

    @Test
    public void playPausesAndPlaysAgain() {
        Song_Ring_Selection song = open(12);
        DataSource clip = knowClip(song, "m013");
        Button button = song.findViewById(R.id.pause_play_btn);

        // Each click toggles the player: the first starts it with the registered clip, the second
        // pauses it, the third plays again.
        button.performClick();
        assertTrue(song.mPlayer.isPlaying());
        assertEquals(clip, shadowOf(song.mPlayer).getDataSource());
        assertEquals(R.drawable.pause_btn, art(button));

        button.performClick();
        assertFalse(song.mPlayer.isPlaying());
        assertEquals(R.drawable.play_btn, art(button));

        button.performClick();
        assertTrue(song.mPlayer.isPlaying());
    }

    @Test
    public void setsTheSongAsTheRingtoneEachTimeItIsTapped() throws IOException {
        Song_Ring_Selection song = open(4);
        File saved = new File("/sdcard/SDA Soft_Mezmur Ring/ስንቱን ተራራ ባንተ አለፍኩት.ogg");
        ShadowContentResolver resolver = shadowOf(song.getContentResolver());
        // Two taps check that a repeat tap again writes the file, deletes once and inserts once,
        // so each count grows by one per tap.
        for (int tap = 1; tap <= 2; tap++) {
            String said = setAsRingtone(song);

            assertArrayEquals(clip(song, R.raw.m005), Files.readAllBytes(saved.toPath()));
            assertEquals(tap, resolver.getDeleteStatements().size());
            assertEquals(tap, resolver.getInsertStatements().size());
            ContentValues values = resolver.getInsertStatements().get(tap - 1).getContentValues();
            assertEquals("ስንቱን ተራራ ባንተ አለፍኩት", values.getAsString(MediaStore.MediaColumns.TITLE));
            assertEquals(saved.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
            assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
            Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(song, RingtoneManager.TYPE_RINGTONE);
            // The shadow resolver gives the nth insert in this test row id n, so the default
            // ringtone must point at the row this tap inserted.
            assertEquals(resolver.getInsertStatements().get(tap - 1).getUri().toString() + "/" + tap, ringtone.toString());
            assertEquals("Your Ringtone Changed Successfully!", said);
        }
        // The saved file is removed so later tests start without it.
        saved.delete();
    }

    /** System settings as Android keeps them for an app that may not write them. */
    @Implements(Settings.System.class)
    public static class ShadowLockedSettings extends ShadowSettings.ShadowSystem {
        @Implementation
        protected static boolean putString(ContentResolver resolver, String name, String value) {
            // Every settings write fails this way, so the ringtone cannot be set even when the
            // file is saved.
            throw new SecurityException("WRITE_SETTINGS not granted");
        }
    }

    @Test
    @Config(shadows = ShadowLockedSettings.class)
    public void saysTheRingtoneWasNotChangedWhenTheFolderOrTheSettingCannotBeWritten() throws IOException {
        Song_Ring_Selection song = open(4);
        File folder = new File("/sdcard/SDA Soft_Mezmur Ring");
        File saved = new File(folder, "ስንቱን ተራራ ባንተ አለፍኩት.ogg");
        // Leftovers from other tests are removed first, so createNewFile below can succeed.
        saved.delete();
        folder.delete();
        folder.getParentFile().mkdirs();
        // A plain file now sits where the folder should be, so saving the clip there must fail.
        assertTrue(folder.createNewFile());
        try {
            assertEquals("Your Ringtone Was Not Changed!", setAsRingtone(song));
            // With the folder blocked, nothing may be inserted into the media store.
            assertEquals(0, shadowOf(song.getContentResolver()).getInsertStatements().size());
        } finally {
            // The blocking file goes even if an assert fails, so the next step and other tests can
            // make the folder.
            folder.delete();
        }

        // With the folder free, the clip is saved, but the locked settings still make the result
        // "not changed".
        assertEquals("Your Ringtone Was Not Changed!", setAsRingtone(song));
        // delete returns true only if the file existed, which shows the clip was written before
        // the settings write failed.
        assertTrue(saved.delete());
    }

    @Test
    public void backStopsThePlayingSongAndCloses() {
        Song_Ring_Selection song = open(0);
        knowClip(song, "m001");
        song.findViewById(R.id.pause_play_btn).performClick();
        song.onBackPressed();
        // After a play click, back must leave the player in the STOPPED state.
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(song.mPlayer).getState());
        assertTrue(song.isFinishing());
    }

    @Test
    public void backClosesBeforeAnythingPlayed() {
        Song_Ring_Selection song = open(0);
        song.onBackPressed();
        // mPlayer is still null when nothing was played, so back has no player to stop and must
        // still close the screen.
        assertNull(song.mPlayer);
        assertTrue(song.isFinishing());
    }

    @Test
    public void copyToSdWritesTheClipWhereTheFolderIsAndNothingElsewhere() throws IOException {
        Song_Ring_Selection song = open(0);
        File target = new File(Environment.getExternalStorageDirectory(), "Android/data/tone.mp3");

        // The Android/data folder does not exist yet, so this call must not create the file.
        song.copy_to_sd(R.raw.m003, "tone");
        assertFalse(target.exists());

        target.getParentFile().mkdirs();
        song.copy_to_sd(R.raw.m003, "tone");
        // Once the folder exists, the same call writes the raw clip byte for byte as tone.mp3.
        assertArrayEquals(clip(song, R.raw.m003), Files.readAllBytes(target.toPath()));
        // The toast shows the resource id as a decimal string.
        assertEquals(String.valueOf(R.raw.m003), ShadowToast.getTextOfLatestToast());
    }
}
