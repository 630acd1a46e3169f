/*
 * Fades in an icon, then runs a timer that ticks once a second and posts each tick to the main
 * thread through handler. At set tick counts it fades the icon out, swaps its background and fades
 * it back in, and finally opens MainActivity and closes itself. The counter i is kept across
 * timers, so a timer restarted by onResume carries on from the count already reached.
 */
package com.aldetec.mezmur_ring_tone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class Splash_Screen extends AppCompatActivity {
    Timer timer;
    TimerTask timerTask;
    int i = 0; ImageView iv;
    Animation animation = null;
    /**
     * Created on the main thread with the activity, so the runnables posted to it may touch views.
     */
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash__screen);
        getSupportActionBar().hide();
        iv = findViewById(R.id.splash_icon);
        animation = AnimationUtils.loadAnimation(getApplication(), R.anim.fade_in);
        // First fade-in; the timer itself starts in onResume.
        iv.startAnimation(animation);
    }

    public void startTimer() {
        //set a new Timer, cancelling the one a pause and resume left behind
        if (timer != null) timer.cancel();
        timer = new Timer();
        //initialize the TimerTask's job
        initializeTimerTask();
        //schedule the timer, after the first 1000ms the TimerTask will run every 1000ms
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Runs after onCreate and on every return to this screen, each time starting a timer.
     */
    public void onResume() {
        super.onResume();
        startTimer();
    }
    private void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // After the 1000 ms delay: tick 5 (about 5 s) fades out, tick 7 (about 7
                        // s) shows the new background with a fade-in, and tick 12 (about 12 s)
                        // leaves; other ticks do nothing.
                        i++;
                        if (i == 5) {
                            animation = AnimationUtils.loadAnimation(getApplication(), R.anim.fade_out);
                            iv.startAnimation(animation);
                        } else if(i==7) {
                            animation = AnimationUtils.loadAnimation(getApplication(), R.anim.fade_in);
                            iv.setBackgroundResource(R.drawable.mezmur_ringtone_icon_file);
                            iv.startAnimation(animation);
                        }
                        else if(i==12)
                        {
                            stopTimer();
                        }
                    }
                });
            }
        };
    }
    public void stopTimer(){
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;
            // open the main activity
            Intent u=new Intent(getApplication(), MainActivity.class);
            startActivity(u);
            // Removes the splash so Back from MainActivity does not return to it.
            finish();
        }
    }}
