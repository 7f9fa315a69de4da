/*
 * Home screen that ties each editor entry to an editor class and starts the song flow.
 * EDITOR_ENTRIES and EDITORS are parallel arrays: tapping entry i stores EDITORS[i] under
 * SELECTED_EDITOR and then opens SelectLanguageActivity. After the language, song and photos are
 * chosen, SelectSongActivity starts the stored class by name.
 */
package com.dordevel.gujaratilyricsvideomaker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme1Activity;
import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme2Activity;
import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme3Activity;
import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme4Activity;
import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme5Activity;

import storage.AppPreferences;

/**
 * The home screen. Its entries sit in the dStartEntries column; My Creations opens the list of
 * saved videos.
 */
public class StartActivity extends AppCompatActivity {
    // One entry per editor; the chosen one is kept while the user picks the language, song and photos.
    public static final int[] EDITOR_ENTRIES = {R.id.dLyricsEditor, R.id.dTheme1, R.id.dTheme2, R.id.dTheme3, R.id.dTheme4, R.id.dTheme5};
    /**
     * Must keep the same length and order as EDITOR_ENTRIES; index 0 pairs the lyrics entry with
     * VideoEditingActivity, and a shorter array would throw inside the loop.
     */
    public static final String[] EDITORS = {VideoEditingActivity.class.getName(), Theme1Activity.class.getName(),
            Theme2Activity.class.getName(), Theme3Activity.class.getName(), Theme4Activity.class.getName(),
            Theme5Activity.class.getName()};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        for (int i = 0; i < EDITOR_ENTRIES.length; i++) {
            // Copied into a final local so each listener keeps its own class name.
            final String editor = EDITORS[i];
            findViewById(EDITOR_ENTRIES[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The editor is stored before the language screen opens, so the choice is kept
                    // while the user picks the language, song and photos.
                    AppPreferences.getInstance(StartActivity.this).putString(SelectSongActivity.SELECTED_EDITOR, editor);
                    startActivity(new Intent(StartActivity.this, SelectLanguageActivity.class));
                }
            });
        }
        findViewById(R.id.dMyCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, MyCreationActivity.class));
            }
        });
    }
}
