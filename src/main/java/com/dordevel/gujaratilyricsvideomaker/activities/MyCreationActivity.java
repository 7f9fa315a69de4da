/*
 * Lists the user's rendered videos. The list is rebuilt on every onResume from the folder stored
 * under CREATE_VIDEO_PATH, so files added or removed elsewhere show up on return. videoFiles and
 * the displayed names are kept in the same order, which lets the click handler map a row position
 * straight to a File.
 */
package com.dordevel.gujaratilyricsvideomaker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.callback.FileModifiedComparator;

import com.dordevel.gujaratilyricsvideomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import storage.AppPreferences;

/**
 * Lists the MP4 files in CREATE_VIDEO_PATH, newest first; a tap opens the share screen on the file.
 */
public class MyCreationActivity extends AppCompatActivity {
    /**
     * Row i of the list shows videoFiles.get(i). Its contents are replaced on each resume.
     */
    public ArrayList<File> videoFiles = new ArrayList<>();
    public ListView creationList;
    public TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        creationList = findViewById(R.id.dCreationList);
        emptyText = findViewById(R.id.dNoCreation);
        creationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // FlagBoolean makes the share screen's Back return here.
                startActivity(new Intent(MyCreationActivity.this, VideoShareActivity.class)
                        .putExtra("VideoPath", videoFiles.get(position).getAbsolutePath())
                        .putExtra("FlagBoolean", true));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first, so repeated resumes don't add the same files twice.
        videoFiles.clear();
        String folder = AppPreferences.getInstance(this).getString("CREATE_VIDEO_PATH");
        // A missing preference, or a path where listFiles() returns null because it is not a
        // readable folder, leaves the list empty and shows the empty text.
        File[] files = folder == null ? null : new File(folder).listFiles();
        if (files != null) {
            for (File file : files) {
                // The suffix check is case-sensitive, so a file named Clip.MP4 is left out.
                if (file.getName().endsWith(".mp4")) {
                    videoFiles.add(file);
                }
            }
        }
        // Sorted before the names are built, so that the names follow the same order as the files.
        Collections.sort(videoFiles, new FileModifiedComparator(this));
        ArrayList<String> names = new ArrayList<>();
        for (File file : videoFiles) {
            names.add(file.getName());
        }
        // A new adapter is set on every resume rather than updating the old one.
        creationList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        emptyText.setVisibility(videoFiles.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
