/*
 * Shows a rendered video, lets the user pause and resume it, and sends it to other apps through a
 * shared send intent. The video path and the back-navigation mode both come from the launching
 * intent in onCreate, which also wires every button and starts a native ad load. Playback itself
 * begins in onResume, which runs after onCreate and again on each return to the foreground. The
 * play/pause buttons, the completion listener and the lifecycle callbacks share the isPlaying and
 * controlsVisible flags and the handler that clears controlsVisible after a delay.
 */
package com.dordevel.gujaratilyricsvideomaker.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.ui.callback.VideoShareAdListener;
import app.ui.callback.VideoShareNativeAdListener;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.io.File;

import storage.AppPaths;

public class VideoShareActivity extends AppCompatActivity {
    public VideoView videoView;
    public Handler handler = new Handler();
    /**
     * Starts true because onResume starts playback as soon as the screen appears; the completion
     * listener sets it false and the play button sets it true again.
     */
    public Boolean isPlaying = true;
    public ImageView pauseButton;
    public ImageView playButton;
    public static final int NO_FLAGS = 0;

    public String videoFilePath;
    /**
     * When true, back simply finishes this screen; when false, back also rebuilds the creations
     * list.
     */
    public Boolean openedFromCreations = false;
    public ImageView backButton;
    public ImageView homeButton;

    public LinearLayout whatsappButton, facebookButton, instagramButton;
    public LinearLayout moreAppsButton;
    /**
     * Shared by all four share buttons; the targeted buttons mutate its package in place before
     * each launch.
     */
    public Intent shareIntent;
    /**
     * Toggled by taps on the video only while isPlaying is true, and reset to false by
     * hideControlsTask.
     */
    public Boolean controlsVisible = false;
    @Override
    public void onBackPressed() {
        // Runs on every back press, whichever branch follows.
        AppUtils.MemoryCleaner();
        if (!openedFromCreations) {
            System.gc();
            try {
                // Closes the save screen that led here, if it is still alive, so it is not left
                // behind this screen in the back stack.
                if (SaveVideoActivity.instance != null) {
                    SaveVideoActivity.instance.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(this, MyCreationActivity.class);
            // CLEAR_TOP reuses an existing creations screen already in the task instead of
            // stacking a second one on top; the extra tells that screen it was reached by going
            // back.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.putExtra("activityback", true);
            startActivity(intent);
        }
        finish();
        // Must follow finish() so the right-to-left slide replaces the default exit animation.
        this.overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_share);

        videoView = findViewById(R.id.dvideoView);
        backButton = (ImageView) findViewById(R.id.dBack);
        homeButton = (ImageView) findViewById(R.id.dHome);
        playButton = (ImageView) findViewById(R.id.dPlay);
        pauseButton = (ImageView) findViewById(R.id.dPause);
        whatsappButton = (LinearLayout) findViewById(R.id.dWhatsapp);
        facebookButton = (LinearLayout) findViewById(R.id.dFacebook);
        instagramButton = (LinearLayout) findViewById(R.id.dInstagram);
        moreAppsButton = (LinearLayout) findViewById(R.id.dMoreApp);
        homeButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(VideoShareActivity.this, StartActivity.class));
                finish();
            }
        });
        // The caller must supply the VideoPath extra: a null string makes the File constructor
        // throw NullPointerException before any view is wired.
        videoFilePath = new File(getIntent().getStringExtra("VideoPath")).getAbsolutePath();
        openedFromCreations = getIntent().getBooleanExtra("FlagBoolean", false);

        videoView.setVideoPath(new File(getIntent().getStringExtra("VideoPath")).getAbsolutePath());
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps change nothing once playback has completed and before play is pressed
                // again.
                if (isPlaying) {
                    controlsVisible = !controlsVisible;
                    if (controlsVisible) {
                        // Example: a tap at 0 ms sets the flag true, and the task posted here
                        // resets it to false at 2000 ms unless a second tap clears the pending
                        // task first.
                        handler.postDelayed(hideControlsTask, 2000);
                    } else {
                        handler.removeCallbacks(hideControlsTask);
                    }
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // Drops any pending hide task so it cannot fire after playback has ended.
                handler.removeCallbacks(hideControlsTask);
                isPlaying = false;
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        this.pauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                videoView.pause();
            }
        });
        this.playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPlaying = true;
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);
                videoView.start();
            }
        });

        // The authority must match a FileProvider declared for this package, and the file must lie
        // under that provider's configured paths, or getUriForFile throws
        // IllegalArgumentException.
        Uri videoFileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(videoFilePath));
        shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("video/mp4");
        shareIntent.putExtra("android.intent.extra.TEXT", "Make your own video using https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.putExtra("android.intent.extra.STREAM", videoFileUri);
        // Without FLAG_GRANT_READ_URI_PERMISSION the receiving app cannot open the
        // content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        this.whatsappButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // setPackage restricts the intent to one app; when that app is absent,
                // startActivity throws ActivityNotFoundException and a toast is shown instead.
                shareIntent.setPackage("com.whatsapp");
                try {
                    VideoShareActivity.this.startActivity(VideoShareActivity.this.shareIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(VideoShareActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.facebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shareIntent.setPackage("com.facebook.katana");
                try {
                    VideoShareActivity.this.startActivity(VideoShareActivity.this.shareIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(VideoShareActivity.this, "FB have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareIntent.setPackage("com.instagram.android");
                try {
                    VideoShareActivity.this.startActivity(VideoShareActivity.this.shareIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(VideoShareActivity.this, "instagram have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Builds a fresh intent with no package so any app that accepts video/mp4 can
                    // receive it; reusing the shared one would keep whichever package a targeted
                    // button set last. The targeted buttons still work afterwards because each
                    // sets the package again before launching.
                    shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("video/mp4");
                    shareIntent.putExtra("android.intent.extra.TEXT", "Make your own video using https://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.putExtra("android.intent.extra.STREAM", videoFileUri);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    VideoShareActivity.this.startActivity(VideoShareActivity.this.shareIntent);
                } catch (ActivityNotFoundException e2) {
                    Toast.makeText(VideoShareActivity.this, "try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        
        // Builds the path as the base directory, then the app name, then a hidden .tempImages
        // folder, and hands it to AppPaths.processDirectory.
        String tempImageFolderPath = AppPaths.getBaseDirectory().toString() + "/" + getResources().getString(R.string.app_name) + "/.tempImages";
        AppPaths.processDirectory(new File(tempImageFolderPath));

        String adUnitId = getResources().getString(R.string.admob_ad_unit_id);
        // Both listeners receive this activity so the loaded native ad and any load callbacks can
        // act on this screen.
        new AdLoader.Builder(this, adUnitId).forNativeAd(new VideoShareNativeAdListener(this)).withAdListener(new VideoShareAdListener(this)).build().loadAd(new AdRequest.Builder().build());
    }
    /**
     * Only resets the controlsVisible flag; it is posted and removed through the same handler so
     * pending runs can be cancelled.
     */
    public Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            controlsVisible = false;                                   }
    };
    @Override
    public void onPause() {
        super.onPause();
        // Swaps the buttons to the play state so the UI matches the paused video when the screen
        // returns.
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        videoView.pause();   // Pause video when activity goes into the background
    }
    @Override
    public void onResume() {
        super.onResume();
        pauseButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        // Restarts playback on every resume, including the first one right after onCreate, and
        // shows the pause button to match.
        videoView.start();
    }
}
