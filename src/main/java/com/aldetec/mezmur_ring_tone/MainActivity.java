package com.aldetec.mezmur_ring_tone;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The song list that Splash_Screen opens. A tap on a row keeps the row in pos and opens
 * Song_Ring_Selection, which reads pos and ty.
 */
public class MainActivity extends AppCompatActivity {
    static int pos = 0;
    static Typeface ty = Typeface.DEFAULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ListView lv = findViewById(R.id.mez_list);
        lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Song_Ring_Selection.meztitle));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pos = position;
                startActivity(new Intent(MainActivity.this, Song_Ring_Selection.class));
            }
        });
    }
}
