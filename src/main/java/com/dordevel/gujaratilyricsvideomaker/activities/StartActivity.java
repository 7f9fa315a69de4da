package com.dordevel.gujaratilyricsvideomaker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dordevel.gujaratilyricsvideomaker.R;

/**
 * The home screen. Its entries sit in the dStartEntries column; My Creations opens the list of
 * saved videos.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.dMyCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, MyCreationActivity.class));
            }
        });
    }
}
