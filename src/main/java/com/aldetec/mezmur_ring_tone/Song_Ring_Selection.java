/*
 * Shows the title and subtitle of the song at MainActivity.pos, plays or pauses its raw audio, and
 * can copy that audio to external storage and make it the default ringtone. The three song arrays
 * are read in parallel by pos, so the entry at each index must describe the same song. The play
 * button switches a shared status flag between a fresh MediaPlayer and a paused one. The set
 * button creates the folder and then runs CopytoSd, which copies the file, replaces its MediaStore
 * row and sets the ringtone; a Snackbar reports the outcome.
 */
package com.aldetec.mezmur_ring_tone;

import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Song_Ring_Selection extends AppCompatActivity {
    /**
     * Read from MainActivity once, when this activity object is constructed, so it stays fixed for
     * this screen; it must be 0 to 30 because every song array has 31 entries.
     */
    int pos = MainActivity.pos;
    MediaPlayer mPlayer;
    Typeface ty = MainActivity.ty;
    /**
     * Raw resources in song order, so index 0 is m001; the play button builds the same name from
     * pos, so the two must stay aligned.
     */
    int[] mez_id = new int[]{R.raw.m001,R.raw.m002,R.raw.m003,R.raw.m004,R.raw.m005,R.raw.m006,R.raw.m007,R.raw.m008,R.raw.m009,R.raw.m010,
            R.raw.m011,R.raw.m012,R.raw.m013,R.raw.m014,R.raw.m015,R.raw.m016,R.raw.m017,R.raw.m018,R.raw.m019,R.raw.m020,R.raw.m021,R.raw.m022,
            R.raw.m023,R.raw.m024,R.raw.m025,R.raw.m026,R.raw.m027,R.raw.m028,R.raw.m029,R.raw.m030,R.raw.m031};
    /**
     * Each title is also used as the copied file name (with ".ogg") and as the MediaStore title,
     * so every entry must be valid inside a file name.
     */
    static String[] meztitle = new String[] {"እንዴት ድንቅ አምላክ ነው",
            "ሲነጋም ሲመሽም",
            "ነፍሴ ሆይ",
            "የእግዚአብሔርን ታምራት አስብ",
            "ስንቱን ተራራ ባንተ አለፍኩት",
            "ጌታ ይመራሀል ወይ？",
            "ወንጌል መሪ",
            "እግዚአብሔር ቀን አለው",
            "Ishee dhalashee nyaattu jedhee",
            "ታይልኝ",
            "አሁን ና ጌታ",
            "ምህረቱ አያልቅም",
            "የሱስ ይወድሀል ",
            "እንደ እግዚአብሔር ያለ",
            "ጊዜው አሁን ነው",
            "ህይወት ይናገር",
            "የክርስትያን ተስፋ",
            "ኑሮ ይመቻል ከኢየሱስ ጋር",
            "ሆለጋና",
            "ና ልጄ",
            "ግሩም ነው ድንቅ ነው ጌታ",
            "ያልጠፋነው ከምህረቱ የተነሳ ነው",
            "ኑሮ ከጌታ ከእየሱስ ጋር",
            "እዘምራለሁ ታሪኩን ",
            "አንዳንድ ጊዜ",
            "እንደጓጓው አልቀርም",
            "ደስ የሚለኝ",
            "ህይወት ይሻለናል",
            "ሊቀ ካህኔ",
            "እስኪ ሀዴ በል",
            "This World is not my home"};
    /**
     * Second line of text for each song, shown under the title.
     */
    String[] meztitle_sub = new String[] {"የመሠረተ ክርስቶስ ቤ/ክ መዘምራን",
            "ዘማሪ ዳንኤል አምደ ሚካኤል",
            "ዘማሪ ደረጄ ሙላቱ",
            "ዘማሪ ድሉ ፀጋዬ",
            "ዘማሪ መስፍን ጉቱ", "UNKOWN",
            "ዘማሪት ሀና ተክሌ",
            "ፓ/ር ካሳሁን ለማ", "Fr. Girmaye Bayisa",
            "ዘማሪ በረከት ተስፋዬ",
            "ዘማሪ ደረጄ ኩራባቸው",
            "ዘማሪ ተስፋዬ ጋቢሶ ",
            "ዘማሪ ማሞ ጴጥሮስ",
            "ዘማሪት ሂሩት በቀለ",
            "ፓ/ር ተስፋዬ  ሽብሩ",
            "ዘማሪ ኤፍሬም አለሙ",
            "ዘማሪ ሰላሙ ታገሰ",
            "ዘማሪት ፀሀይ ዘለቀ",
            "ዘማሪ ሳሙኤል ባርሳሞ",
            "የቀበና  ሰባተኛው ቀን አድቬንቲስት ቤ/ክ ማራናታ መዘምራን",
            "ዘማሪ ሸዋዬ ዳምጤ",
            "የ CMC ሰባተኛው ቀን አድቬንቲስት ቤ/ክ መዘምራን",
            "ዘማሪ ሸዋዬ ዳምጤ",
            "የፍልውሃ ሰባተኛው ቀን አድቬንቲስት ቤ/ክ መዘምራን ",
            "UNKNOWN",
            "የገርጂ ሰባተኛው ቀን አድቬንቲስት ቤ/ክ መዘምራን",
            "ዘማሪት አዜብ ሀይሉ",
            "ዶ/ር ደረጄ ከበደ",
            "ዘማሪ በረከት ተስፋዬ",
            "ዘማሪ ዕቁባሥላሴ ኃይለ", "Gimindreves"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song__ring__selection);
        final Button play_pause = findViewById(R.id.pause_play_btn); //pause play button
        final Button set_as_ring = findViewById(R.id.set_btn); // set as ringtone button
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#d9580d")));
        TextView tv_main= findViewById(R.id.tv_main_main);
        TextView tv_sub =findViewById(R.id.tv_main_sub);
        // A pos outside 0 to 30 throws here, before either button is wired.
        tv_main.setText(meztitle[pos]);
        tv_sub.setText(meztitle_sub[pos]);
        tv_main.setTypeface(ty);
        tv_sub.setTypeface(ty);

        set_as_ring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The result of mkdirs is not used here; the check below decides whether the
                    // copy goes ahead.
                    File MainDirectory = new File("/sdcard/SDA Soft_Mezmur Ring");
                    if(!MainDirectory.exists())
                        MainDirectory.mkdirs();
                String path = "/sdcard/SDA Soft_Mezmur Ring";
                File dir = new File(path);
                // mkdirs returns false when the folder already exists, so isDirectory covers that
                // case; otherwise the FileNotFoundException is an IOException and reaches the
                // catch, which shows the failure Snackbar.
                if(dir.mkdirs() || dir.isDirectory())
                {
                    // For example, pos 30 writes "This World is not my home.ogg" into that folder.
                    String mez=meztitle[pos] + ".ogg";
                    CopytoSd(mez_id[pos],(path + File.separator +mez));
                } else {

                    dir.mkdirs();
                    throw new FileNotFoundException(path);
                }

                    // Reached only when CopytoSd returned without throwing.
                    Snackbar.make(v, "Your Ringtone Changed Successfully!", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Snackbar.make(v, "Your Ringtone Was Not Changed!", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });//set as ringtone event

        // A one-element array so the anonymous listener can change it; 0 means nothing is playing,
        // 1 means playing.
        final int[] status = {0};
        play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(status[0] == 0)
                {
                    // Trace: pos 4 gives m 5, k "05" and name m005; pos 30 gives m 31, k "31" and
                    // name m031, the same resource as mez_id[pos].
                    int m=pos+1;
                    String k;
                    if(m<10)// zero-pad positions below 10 so the name becomes m0xx
                        k="0"+String.valueOf(m);
                    else
                        k=String.valueOf(m);
                    Uri pa= Uri.parse("android.resource://com.aldetec.mezmur_ring_tone/raw/m0"+k);
                    // A new player is created on every tap from the paused state, rather than
                    // resuming the one already held, which is released first.
                    if (mPlayer != null) mPlayer.release();
                    mPlayer = MediaPlayer.create(Song_Ring_Selection.this, pa);
                    // The other branch pauses, sets status back to 0 and shows the play icon, so
                    // the next tap starts the song again from the beginning in a new player.
                    mPlayer.start();status[0] = 1;play_pause.setBackgroundResource(R.drawable.pause_btn);
                    } else {mPlayer.pause();status[0] = 0;play_pause.setBackgroundResource(R.drawable.play_btn);}
                }

        });
    }


    /**
     * Copies a raw resource to Android/data/<fname>.mp3 on external storage, showing the resource
     * id in a Toast first; errors are printed and not passed to the caller.
     */
    public void copy_to_sd(int res_id, String fname) {
        String pathSD = Environment.getExternalStorageDirectory() + "/Android/data/" + fname + ".mp3";
        Toast.makeText(this, String.valueOf(res_id), Toast.LENGTH_SHORT).show();
        try {
            InputStream in = getResources().openRawResource(res_id);
            FileOutputStream out;
            // If the output cannot be opened, the input is closed before the exception is
            // rethrown, so it does not stay open.
            try { out = new FileOutputStream(pathSD); } catch (FileNotFoundException e) { in.close(); throw e; }
            byte[] buff=new byte[1024];

            int read;

            try {
                // read returns -1 at end of stream, which ends the loop; each pass writes only the
                // bytes just read.
                while((read = in.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }

            }
            finally {

                // Runs whether the copy finished or threw, closing both streams.
                in.close();
                out.close();

            }
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies the raw resource to fname, registers it in MediaStore as a ringtone only, and makes
     * it the default ringtone. Copy and ringtone errors propagate to the caller.
     */
    public void CopytoSd(int id,String fname) throws IOException {
        InputStream in= getResources().openRawResource(id);
        FileOutputStream out;
        // Closes the resource stream when the target file cannot be created, then passes the error
        // on.
        try { out = new FileOutputStream(fname); } catch (FileNotFoundException e) { in.close(); throw e; }
        byte[] buff = new byte[1024];
        int read;
        try {
            // Copies in 1024-byte chunks; a 2500-byte file takes reads of 1024, 1024 and 452
            // bytes, then -1.
            while((read = in.read(buff)) >0){
                out.write(buff,0,read);
            }
        } finally{
            in.close();
            out.close();
        }

        // The same path string serves as the copy target, the DATA value and the key for deleting
        // the earlier row.
        File path = new File(fname);//file path
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path.getAbsolutePath());
        //title
        values.put(MediaStore.MediaColumns.TITLE, meztitle[pos]);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        // Picks the audio table that matches where the file is stored.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(path.getAbsolutePath());
        // remove any earlier entry for this file before inserting it again
        getContentResolver().delete(uri,
                MediaStore.MediaColumns.DATA + "=?",
                new String[]{path.getAbsolutePath()});
        // The URI of the new row is what becomes the default ringtone below.
        Uri newuri = getContentResolver().insert(uri, values);

        // Any Throwable here, such as a SecurityException when writing system settings is not
        // allowed, is passed on as an IOException, so the Snackbar reports the failure.
        try
        {
            RingtoneManager.setActualDefaultRingtoneUri(
                    getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newuri);
        }
        catch (Throwable t)
        {
            throw new IOException(t);
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the player if one was ever created.
        if (mPlayer != null)
            mPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            // Before any playback mPlayer is null. The exception is caught and the activity
            // still finishes.
            if (mPlayer.isPlaying())
            {
                // Stops playback first so the audio does not keep going after the screen closes;
                // every branch finishes the activity.
                mPlayer.stop();
                Song_Ring_Selection.this.finish();
            }

            else
                Song_Ring_Selection.this.finish();
        }
        catch(Exception e)
        {
            Song_Ring_Selection.this.finish();
        }

    }
}
