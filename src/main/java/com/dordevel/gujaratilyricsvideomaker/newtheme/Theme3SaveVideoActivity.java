/*
 * Shows eight chosen photos in a pager with a stored page transition, animates the lyrics and
 * video name over them, and saves repeated snapshots of the video area as JPEG frames, then starts
 * BackgroundService3 with the audio path and output file. Two Handler loops share state.
 * slideRunnable turns one page every five seconds and reloads the lyrics, and on its first tick it
 * starts screenshotRunnable, which captures frames until slideshowRunning turns false. Progress
 * reaches the screen through static views, so the static updateProgressText can drive both bars.
 * onStop pauses and resets the capture stage and onResume restarts it. The FLAG_BACKGROUND_SERVICE
 * preference turns the screen into a progress display only.
 */
package com.dordevel.gujaratilyricsvideomaker.newtheme;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.activities.StartActivity;
import com.dordevel.gujaratilyricsvideomaker.service.BackgroundService3;
import com.dordevel.gujaratilyricsvideomaker.utils.CustomViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.theme.listeners.Theme3CloseClickListener;
import app.theme.listeners.Theme3ProgressReceiver;
import app.theme.listeners.Theme3SaveClickListener;
import models.TransformerEntry;
import spans.AnimatedColorSpan;
import transformers.AccordionTransformer;
import transformers.BackgroundToForegroundTransformer;
import transformers.BookFlipPageTransformer;
import transformers.CascadingPageTransformer;
import transformers.CubeInTransformer;
import transformers.CubeOutTransformer;
import transformers.DefaultTransformer;
import transformers.DepthPageTransformer;
import transformers.DrawFromBackTransformer;
import transformers.FadeOutTransformer;
import transformers.FanTransformer;
import transformers.FlipHorizontalTransformer;
import transformers.FlipVerticalTransformer;
import transformers.ForegroundToBackgroundTransformer;
import transformers.HingeTransformer;
import transformers.ParallaxPageTransformer;
import transformers.PopTransformer;
import transformers.RaiseFromCenterTransformer;
import transformers.RotateDownTransformer;
import transformers.RotateUpTransformer;
import transformers.StackTransformer;
import transformers.TabletTransformer;
import transformers.VerticalShutTransformer;
import transformers.WindmillTransformer;
import transformers.ZoomInTransformer;
import transformers.ZoomOutSlideTransformer;
import transformers.ZoomOutTransformer;
import storage.AppPaths;
import storage.AppPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class Theme3SaveVideoActivity extends AppCompatActivity {


    public CustomViewPager viewPager;
    /**
     * A typed Property lets ObjectAnimator write span.progress directly instead of looking up a
     * setter by name.
     */
    public static final Property<AnimatedColorSpan, Float> COLOR_SPAN_FLOAT_PROPERTY
            = new Property<AnimatedColorSpan, Float>(Float.class, "ANIMATED_COLOR_SPAN_FLOAT_PROPERTY") {
        @Override
        public void set(AnimatedColorSpan span, Float value) {
            span.progress = value;
        }

        @Override
        public Float get(AnimatedColorSpan span) {
            return span.progress;
        }

    };
    /**
     * Static so that the static updateProgressText can reach these views without an instance; each
     * onCreate points them at its own views, so they always refer to the most recently created
     * screen.
     */
    public static TextView titleText;
    public static ProgressBar progressBar;
    public static TextView effectsText;
    public static ProgressBar secondProgressBar;
    public static TextView renderText;
    public TextView descriptionText;
    public AppCompatButton backgroundButton;
    public ThemeImagePagerAdapter pagerAdapter;

    /**
     * Applied to the lyrics view on every loadLyrics call; this class never assigns it, so
     * whatever value was stored beforehand is used, and null gives the default typeface.
     */
    public static Typeface lyricsTypeface;
    public TextView lyricsText;
    public LinearLayout doneLayout;
    public LinearLayout cancelLayout;
    public String videoName;
    public TextView nameText;
    public LinearLayout waterMarkLayout;
    public BroadcastReceiver progressReceiver;

    /**
     * While true, screenshotRunnable keeps reposting itself; the slide loop clears it after the
     * eighth slide and onResume sets it again for a restart.
     */
    public Boolean slideshowRunning = true;
    public ObjectAnimator textAnimator;
    /** The lyrics' animator from the last loadLyrics; textAnimator then holds the name's. */
    public ObjectAnimator lyricsTextAnimator;
    /**
     * onBackPressed does nothing while this is false.
     */
    public Boolean exitAllowed = false;
    public RelativeLayout videoFrame;
    /**
     * Number used for the next frame file name; takeScreenShotOfView advances it once per frame it
     * names.
     */
    public int screenshotCount = 0;
    /**
     * Cleared by onStop during the capture stage and set again by onResume; both runnables do
     * nothing while it is false, so a tick that fires after the screen is hidden neither turns a
     * page nor captures a frame.
     */
    public Boolean isForeground = true;
    public File textFile;

    /**
     * File for the rendered video, sent to the service as the "OutputPath" extra; while it is null
     * the render stage is skipped and onResume will not restart a paused run.
     */
    public File outputFile = null;
    public RelativeLayout renderDialogLayout;
    /**
     * Share of the capture stage, 12.5 per slide; after three ticks it is 37.5, so the bar shows
     * 37 and the label "(37%)", and after eight ticks it reaches exactly 100.
     */
    public float progress = 0;
    public int tickCount = 0;
    /**
     * Handler treats a negative delay as zero, so each next frame is queued to run as soon as the
     * main thread is free, and the frame rate is set by how long one capture takes.
     */
    public long screenshotDelay = -100;
    /**
     * Built on the main thread with the activity, so both loops run on the UI looper; both are set
     * to null when the capture stage ends and rebuilt by restartSlideshow.
     */
    public Handler slideHandler = new Handler();
    public Handler screenshotHandler = new Handler();
    /**
     * Makes only the first slide tick of a run start the capture loop; onResume sets it again so a
     * restarted run starts capturing anew.
     */
    public Boolean firstCapture = true;

    /**
     * If it is still false when the eighth slide is done, the run only sets slidesDone and does
     * not start the render service.
     */
    public Boolean saveRequested = false;

    /**
     * Next page the slide loop moves to; restartSlideshow resets it to 0.
     */
    public int pageIndex = 0;
    public Boolean slidesDone = false;
    /**
     * Index into transformers, read from the IMAGE_TRANSFORM preference in onCreate; 1 selects
     * PopTransformer, and an index outside 0 to 26 throws inside the try there, so the pager gets
     * no transformer.
     */
    public int transformIndex;
    // Advances one slide every 5 seconds; after 8 slides stops capturing and hands over to the render service
    public Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            // A tick that runs after onStop does nothing and is not reposted, so the loop stays
            // stopped until restartSlideshow posts it again.
            if (isForeground) {
                // tickCount counts the slides shown. Runs one to eight show pages 0 to 7, and the
                // ninth run, five seconds after the last slide, ends the capture stage.
                if (tickCount < 8) {
                    // pageIndex runs from 0 to 7 over the eight ticks, so the first tick targets
                    // page 0, which is already showing.
                    viewPager.setCurrentItem(pageIndex++, true);
                    // Each slide re-reads the lyrics file and restarts the lyrics and name
                    // animations from the beginning.
                    loadLyrics();

                    // The first slide also starts the frame capture loop
                    if (firstCapture) {
                        firstCapture = false;
                        screenshotHandler.postDelayed(screenshotRunnable, screenshotDelay);
                    }
                    tickCount++;
                    progress = (float) (progress + 12.5);
                    progressBar.setProgress((int) progress);

                    if (progress >= 100) {
                        effectsText.setText("(100%)");
                    } else {
                        effectsText.setText("(" + (int) progress + "%)");
                    }

                    System.gc();
                    // Reposting itself keeps the slides five seconds apart, so the eight slides
                    // span about forty seconds of capture.
                    slideHandler.postDelayed(this, 5000);

                } else {
                    // Clearing the flag stops any frame already queued from reposting, and
                    // removing all callbacks and messages drops every pending tick and frame on
                    // both handlers.
                    slideshowRunning = false;
                    screenshotHandler.removeCallbacks(screenshotRunnable);

                    screenshotHandler.removeCallbacksAndMessages(null);
                    slideHandler.removeCallbacks(this);

                    slideHandler.removeCallbacksAndMessages(null);

                    // From here on the null checks in onStop skip the handlers; only
                    // restartSlideshow, which builds new ones, can start the slides again.
                    screenshotHandler = null;
                    slideHandler = null;
                    screenshotRunnable = null;

                    // Rendering starts only when a save was requested and an output file is known;
                    // a save without a file leaves the screen at the end of stage one.
                    if (saveRequested) {
                        if (outputFile != null) {
                            // backgroundPending set to false marks the render stage. From then on onStop and
                            // onResume leave the run alone and the back button acts.
                            backgroundPending = false;

                            descriptionText.setVisibility(View.INVISIBLE);
                            backgroundButton.setEnabled(true);
                            backgroundButton.setTextColor(Color.WHITE);
                            backgroundButton.setText("Run in Background");
                            // setSave is cleared before it is sent as the "setSave" extra, so
                            // this path always sends false.
                            setSave = false;
                            titleText.setText("Process Running (2/2) ");
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                try {
                                    Intent serviceIntent = new Intent(Theme3SaveVideoActivity.this, BackgroundService3.class);
                                    // The audio path comes from the SELECTED_AUDIO_PATH preference
                                    // and the output File travels as a Serializable extra; if
                                    // starting the service fails, the error is only printed and
                                    // the screen still shows stage two.
                                    serviceIntent.putExtra("audiopath", AppPreferences.getInstance(Theme3SaveVideoActivity.this).getString("SELECTED_AUDIO_PATH"));
                                    serviceIntent.putExtra("OutputPath", outputFile);
                                    serviceIntent.putExtra("setSave", setSave);
                                    Theme3SaveVideoActivity.this.startService(serviceIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    Intent serviceIntent = new Intent(Theme3SaveVideoActivity.this, BackgroundService3.class);
                                    serviceIntent.putExtra("audiopath", AppPreferences.getInstance(Theme3SaveVideoActivity.this).getString("SELECTED_AUDIO_PATH"));
                                    serviceIntent.putExtra("OutputPath", outputFile);
                                    serviceIntent.putExtra("setSave", setSave);
                                    Theme3SaveVideoActivity.this.startService(serviceIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else {
                        slidesDone = true;
                    }
                }
            }
        }
    };
    /**
     * Starts true, so a new screen is in the capture stage; nothing in this class sets it back to
     * true, so once rendering starts that stage lasts for the rest of the screen's life.
     */
    public Boolean backgroundPending = true;

    /**
     * photoStage true sets the first bar and its label to the given percent. False means the
     * render stage: the first bar is pinned at 100, the title shows stage 2 of 2, and the second
     * bar and its label take the value. Each step sits in a try block, so a failure on a missing
     * view is only printed.
     */
    public static void updateProgressText(Boolean photoStage, int progress) {
        try {

            if (photoStage) {
                try {
                    effectsText.setText("(" + progress + "%)");
                    progressBar.setProgress(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {

                    renderText.setText("(" + progress + "%)");
                    effectsText.setText("(100%)");

                    titleText.setText("Process Running (2/2) ");
                    progressBar.setProgress(100);
                    secondProgressBar.setProgress(progress);

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Captures the video frame repeatedly while the slideshow is running
    public Runnable screenshotRunnable = new Runnable() {
        @Override
        public void run() {

            try {
                // The frame reposts itself only while both flags hold, so clearing either ends the
                // loop after the current frame; a failed capture is printed and the loop goes on.
                if (isForeground && slideshowRunning) {
                    try {
                        takeScreenShotOfView(videoFrame);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    screenshotHandler.postDelayed(this, screenshotDelay);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Rebuilds a paused run for onResume. New handlers replace any that the capture stage nulled,
     * and tickCount, progress and screenshotCount are already zero from onStop. A new adapter then
     * rebuilds the pages from position 0 before the first slide and its lyrics are shown.
     */
    public void restartSlideshow() {
        slideHandler = new Handler();
        screenshotHandler = new Handler();
        if (slideHandler != null) {
            if (slideRunnable != null) {
                slideHandler.removeCallbacks(slideRunnable);

            }
        }
        if (screenshotHandler != null) {
            if (screenshotRunnable != null) {
                screenshotHandler.removeCallbacks(screenshotRunnable);
            }
        }
        pageIndex = 0;
        pagerAdapter = new ThemeImagePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        loadLyrics();
        if (slideHandler != null) {
            if (slideRunnable != null) {
                // The first tick comes after 100 ms. It reloads page 0 and starts the capture loop
                // again, because onResume reset firstCapture.
                slideHandler.postDelayed(slideRunnable, 100);
            }
        }
    }

    public Boolean setSave = true;

    public Theme3SaveVideoActivity() {
        new MediaPlayer().release();
    }

    @Override
    public void onBackPressed() {
        // Once exitAllowed is true, back clears memory through AppUtils, opens StartActivity and
        // finishes this screen.
        if (exitAllowed) {
            com.dordevel.gujaratilyricsvideomaker.activities.AppUtils.MemoryCleaner();

            System.gc();
            startActivity(new Intent(Theme3SaveVideoActivity.this, StartActivity.class));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme3_save_video);


        viewPager = (CustomViewPager) findViewById(R.id.dViewpager);
        ImageView waterMarkImage = (ImageView) findViewById(R.id.dWaterMark);
        waterMarkLayout = (LinearLayout) findViewById(R.id.dLinerWaterMark);
        lyricsText = (TextView) findViewById(R.id.dLyrics);
        nameText = (TextView) findViewById(R.id.dNameText);
        titleText = (TextView) findViewById(R.id.dTitle);
        progressBar = (ProgressBar) findViewById(R.id.dProgressBar);
        videoFrame = (RelativeLayout) findViewById(R.id.dVideoframe);
        effectsText = (TextView) findViewById(R.id.dEffects);
        secondProgressBar = (ProgressBar) findViewById(R.id.dProgressBar1);

        renderText = (TextView) findViewById(R.id.dRender);

        TextView editText = (TextView) findViewById(R.id.dEdit);
        descriptionText = (TextView) findViewById(R.id.dDescription);

        backgroundButton = (AppCompatButton) findViewById(R.id.dBackprocess);
        renderDialogLayout = (RelativeLayout) findViewById(R.id.dRenderDialog);

        // The watermark row follows the boolean only when the extra is present; without it the row
        // keeps the visibility set in the layout.
        if (getIntent().hasExtra("hideWaterMark")) {
            if (getIntent().getBooleanExtra("hideWaterMark", false)) {
                waterMarkLayout.setVisibility(View.GONE);
            } else {
                waterMarkLayout.setVisibility(View.VISIBLE);
            }
        }
        getIntent().getIntExtra("text_color", 0);
        // The receiver gets this activity and listens for the "sendNotificationUpdated" action; it
        // is registered before the branch below, so every screen registers exactly once and
        // onDestroy unregisters it.
        this.registerReceiver(progressReceiver = new Theme3ProgressReceiver(this), new IntentFilter("sendNotificationUpdated"));

        transformIndex = AppPreferences.getInstance(this).getInt("IMAGE_TRANSFORM");

        videoName = getIntent().getStringExtra("dName");
        if (Theme3Activity.hideWaterMark) {
            findViewById(R.id.dWaterRemoved).setVisibility(View.GONE);
        }

        // When FLAG_BACKGROUND_SERVICE is set, the screen only shows the render dialog with both
        // bars and a button to the home screen; no pages, lyrics, frame capture or save dialog are
        // set up.
        if (AppPreferences.getInstance(this).getBoolean("FLAG_BACKGROUND_SERVICE", false)) {
            descriptionText.setVisibility(View.INVISIBLE);
            progressBar.setMax(100);
            secondProgressBar.setMax(100);
            renderDialogLayout.setVisibility(View.VISIBLE);

            // mutate() gives this bar its own drawable state, so the SRC_IN tint recolors only
            // this bar and not other views that share the same drawable resource.
            Drawable progressDrawable = progressBar.getProgressDrawable().mutate();
            progressDrawable.setColorFilter(getResources().getColor(R.color.background_color), PorterDuff.Mode.SRC_IN);
            progressBar.setProgressDrawable(progressDrawable);

            Drawable secondProgressDrawable = secondProgressBar.getProgressDrawable().mutate();
            secondProgressDrawable.setColorFilter(getResources().getColor(R.color.background_color), PorterDuff.Mode.SRC_IN);
            secondProgressBar.setProgressDrawable(secondProgressDrawable);

            // In this branch the button works at once and only opens the home screen, which sends
            // this screen to the background without finishing it.
            backgroundButton.setEnabled(true);
            backgroundButton.setTextColor(Color.WHITE);
            backgroundButton.setText("Run in Background");
            backgroundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        Intent startHomeIntent = new Intent();
                        startHomeIntent.setAction(Intent.ACTION_MAIN);
                        startHomeIntent.addCategory(Intent.CATEGORY_HOME);
                        startActivity(startHomeIntent);
                    } else {
                        Intent startHomeIntent = new Intent();
                        startHomeIntent.setAction(Intent.ACTION_MAIN);
                        startHomeIntent.addCategory(Intent.CATEGORY_HOME);
                        startActivity(startHomeIntent);
                    }
                }
            });


        }else {
            // No render is running, so this screen begins a fresh save.
            AppPreferences.getInstance(this).putBoolean("FLAG_BACKGROUND_SERVICE", false);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            // Drops anything queued on the two handlers, so a new save starts with no pending
            // slide ticks or frames.
            slideHandler.removeCallbacksAndMessages(null);
            screenshotHandler.removeCallbacksAndMessages(null);

            // The transformer and adapter are set up only when IMAGES_PATH is stored, since the
            // pages read their photos from that folder and the frames are written there.
            if (AppPreferences.getInstance(this).getString("IMAGES_PATH") != null) {
                try {
                    // The transformer class is built by reflection, which needs a public
                    // no-argument constructor; any exception, including a bad index, is printed
                    // and the pager keeps its plain paging.
                    viewPager.setPageTransformer(true,transformers.get(transformIndex).transformerClass.newInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (AppPreferences.getInstance(this).getString("IMAGES_PATH") != null) {
                pagerAdapter = new ThemeImagePagerAdapter(this, getSupportFragmentManager());
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(0);
            }

            progressBar.setMax(100);
            secondProgressBar.setMax(100);

            Drawable progressDrawable = progressBar.getProgressDrawable().mutate();
            progressDrawable.setColorFilter(getResources().getColor(R.color.background_color), PorterDuff.Mode.SRC_IN);
            progressBar.setProgressDrawable(progressDrawable);

            Drawable secondProgressDrawable = secondProgressBar.getProgressDrawable().mutate();
            secondProgressDrawable.setColorFilter(getResources().getColor(R.color.background_color), PorterDuff.Mode.SRC_IN);
            secondProgressBar.setProgressDrawable(secondProgressDrawable);

            backgroundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Acts only after rendering has started (backgroundPending false). It records
                    // BACKGROUND_SERVICE_INTENT and leaves for the home screen.
                    if (!backgroundPending) {
                        try {
                            backgroundPending = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AppPreferences.getInstance(Theme3SaveVideoActivity.this).putBoolean("BACKGROUND_SERVICE_INTENT", true);
                        descriptionText.setVisibility(View.INVISIBLE);

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                            Intent startHomeIntent = new Intent();
                            startHomeIntent.setAction(Intent.ACTION_MAIN);
                            startHomeIntent.addCategory(Intent.CATEGORY_HOME);
                            Theme3SaveVideoActivity.this.startActivity(startHomeIntent);

                        } else {
                            Intent startHomeIntent = new Intent();
                            startHomeIntent.setAction(Intent.ACTION_MAIN);
                            startHomeIntent.addCategory(Intent.CATEGORY_HOME);
                            Theme3SaveVideoActivity.this.startActivity(startHomeIntent);
                        }

                    }

                }
            });

            final Dialog dialog = new Dialog(this, R.style.WideDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_save);
            final EditText fileNameInput = (EditText) dialog.findViewById(R.id.editText);
            doneLayout = (LinearLayout) dialog.findViewById(R.id.dLyoutDone);
            cancelLayout = (LinearLayout) dialog.findViewById(R.id.dLayoutCancel);


            System.currentTimeMillis();

            // The pattern yields fourteen digits: day, month, four-digit year, hours, minutes and
            // seconds.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyyHHmmss");
            // java.sql.Time extends java.util.Date and keeps the full millisecond value, so the
            // format still receives the calendar date as well as the time of day.
            Time time = new Time(System.currentTimeMillis());

            String filename;
            // TextUtils.isEmpty treats both null and "" as no song, and either gives the shorter
            // name.
            if (!TextUtils.isEmpty(AppPreferences.getInstance(this).getString("SELECTED_SONG_NAME"))) {
                String songName = AppPreferences.getInstance(this).getString("SELECTED_SONG_NAME");
                // Gives "GujaratiVideo_", then the song name, "_" and the fourteen digits. Without
                // a song name the middle part and its underscore are left out.
                filename = new StringBuilder().append("GujaratiVideo").append("_").append(songName).append("_").append(simpleDateFormat.format(time)).toString();
            } else {
                filename = new StringBuilder().append("GujaratiVideo").append("_").append(simpleDateFormat.format(time)).toString();
            }


            // The name is only suggested; the user can edit it before Theme3SaveClickListener
            // reads the field.
            fileNameInput.setText(filename);
            doneLayout.setOnClickListener(new Theme3SaveClickListener(this, fileNameInput, dialog));
            cancelLayout.setOnClickListener(new Theme3CloseClickListener(this, dialog));
            // Back and outside touches cannot close the dialog, so it closes only through the done
            // and cancel listeners, which are both given the dialog.
            dialog.setCancelable(false);
            dialog.show();
            // Stage one covers naming the file and capturing the frames; the slide loop switches
            // the title to stage two when it starts the service.
            titleText.setText("Process Running (1/2) ");

        }

    }

    /**
     * Built when the activity is constructed, so it exists before onCreate reads it. A list
     * position is the stored IMAGE_TRANSFORM value, from 0 for FadeOutTransformer to 26 for
     * RaiseFromCenterTransformer, so reordering entries changes which transition a stored index
     * picks.
     */
    public ArrayList<TransformerEntry> transformers =
            new ArrayList<>(Arrays.asList(
                    new TransformerEntry(FadeOutTransformer.class, "Fade Out Transformation"),
                    new TransformerEntry(PopTransformer.class, "Pop Transformation"),
                    new TransformerEntry(ParallaxPageTransformer.class, "Parallax Page Transformer"),
                    new TransformerEntry(DefaultTransformer.class, "Default Transformer"),
                    new TransformerEntry(AccordionTransformer.class, "Accordion Transformer"),
                    new TransformerEntry(BackgroundToForegroundTransformer.class, "Background To Foreground Transformer"),
                    new TransformerEntry(DepthPageTransformer.class, "DepthPage Transformer"),
                    new TransformerEntry(ForegroundToBackgroundTransformer.class, "Foreground To Background Transformer"),
                    new TransformerEntry(CubeInTransformer.class, "Cube In Transformer"),
                    new TransformerEntry(CubeOutTransformer.class, "Cube Out Transformer"),
                    new TransformerEntry(FlipHorizontalTransformer.class, "Flip Horizontal Transformer"),
                    new TransformerEntry(FlipVerticalTransformer.class, "Flip Vertical Transformer"),
                    new TransformerEntry(RotateDownTransformer.class, "Rotate Down Transformer"),
                    new TransformerEntry(RotateUpTransformer.class, "Rotate Up Transformer"),
                    new TransformerEntry(StackTransformer.class, "Stack Transformer"),
                    new TransformerEntry(TabletTransformer.class, "Tablet Transformer"),
                    new TransformerEntry(ZoomInTransformer.class, "Zoom In Transformer"),
                    new TransformerEntry(ZoomOutTransformer.class, "Zoom Out Transformer"),
                    new TransformerEntry(ZoomOutSlideTransformer.class, "Zoom Out Slide Transformer"),
                    new TransformerEntry(DrawFromBackTransformer.class, "Draw From Back Transformer"),
                    new TransformerEntry(CascadingPageTransformer.class, "Cascading Page Transformer"),
                    new TransformerEntry(BookFlipPageTransformer.class, "BookFlip Page Transformer"),
                    new TransformerEntry(VerticalShutTransformer.class, "Vertical Shut Transformer"),
                    new TransformerEntry(FanTransformer.class, "Fan Transformer"),
                    new TransformerEntry(HingeTransformer.class, "Hinge Transformer"),
                    new TransformerEntry(WindmillTransformer.class, "Windmill Transformer"),
                    new TransformerEntry(RaiseFromCenterTransformer.class, "Raise From Center Transformer")
            ));


    /**
     * Reads the file named by AppPaths.textPath line by line, joins it into one string with
     * spaces, and starts its animation on lyricsText. The video name is then animated on nameText,
     * or the name view is blanked. If textPath is null the file from the previous call is reused,
     * and a read error is printed and leaves the text empty or partial. For example, lines "a" and
     * "b" become "a\nb\n" and then "a b ".
     */
    public final void loadLyrics() {

        if (AppPaths.textPath != null) {
            textFile = new File(AppPaths.textPath);

        }
        System.out.println(new StringBuilder().append("DD->textpath::").append(AppPaths.textPath).toString());
        System.out.println(new StringBuilder().append("DD->textpath1111::").append(textFile).toString());
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(textFile));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');

            }
            br.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        String joinedLines = text.toString();
        // Lines were joined with line breaks; turn the separators into spaces
        String lyrics = joinedLines.replace("\n", " ");
        // The previous tick's animators stop before new ones start.
        if (lyricsTextAnimator != null) {
            lyricsTextAnimator.cancel();
        }
        if (textAnimator != null) {
            textAnimator.cancel();
        }
        animateText(lyrics, lyricsText);
        // The lyrics animator must be saved here, before the name's animateText call replaces
        // textAnimator.
        lyricsTextAnimator = textAnimator;
        if (videoName != null) {
            animateText(videoName, nameText);
        } else {
            nameText.setText(" ");
        }
        lyricsText.setTypeface(lyricsTypeface);

    }

    // Runs an endless color animation over the whole text of the view
    public final void animateText(final String text, final TextView textView) {

        // The span's progress runs linearly from 0 to 100 over 180000 ms, three minutes, and
        // starts over endlessly. Each update sets the same spannable on the view again, which is
        // what redraws it with the span's new progress. The new animator is left in textAnimator
        // for the caller.
        AnimatedColorSpan span = new AnimatedColorSpan(this);
        final SpannableString spannable = new SpannableString(text);
        spannable.setSpan(span, 0, text.toLowerCase().length(), 0);
        textAnimator = ObjectAnimator.ofFloat(span, COLOR_SPAN_FLOAT_PROPERTY, 0, 100);
        textAnimator.setEvaluator(new FloatEvaluator());
        textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                textView.setText(spannable);
            }
        });

        textAnimator.setInterpolator(new LinearInterpolator());
        textAnimator.setDuration(180000);
        textAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        textAnimator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(progressReceiver);
        // The lyrics animators repeat without end, so they end with the screen.
        if (lyricsTextAnimator != null) {
            lyricsTextAnimator.cancel();
        }
        if (textAnimator != null) {
            textAnimator.cancel();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // While a render runs in the service, resuming changes nothing.
        if(!AppPreferences.getInstance(this).getBoolean("FLAG_BACKGROUND_SERVICE", false)) {
            // Restarts only in the capture stage (backgroundPending), only once an output file exists, and
            // only if onStop paused the run.
            if (backgroundPending && outputFile!=null && !isForeground) {
                try {
                    isForeground=true;
                    slideshowRunning = true;
                    firstCapture=true;
                    restartSlideshow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // In the render stage, or while the service flag is set, leaving the screen does not touch
        // the run.
        if(!AppPreferences.getInstance(this).getBoolean("FLAG_BACKGROUND_SERVICE", false)) {
            if (backgroundPending) {

                try {
                    // Both loops stop, and the tick count, progress, frame counter and first bar
                    // go back to zero, so a restart shows all eight slides again and the bar
                    // restarts from 0%.
                    isForeground = false;
                    if (slideHandler != null) {
                        if (slideRunnable != null) {
                            slideHandler.removeCallbacks(slideRunnable);
                        }
                    }
                    if (screenshotHandler != null) {
                        if (screenshotRunnable != null) {
                            screenshotHandler.removeCallbacks(screenshotRunnable);
                        }
                    }
                    tickCount = 0;
                    progress = 0;
                    screenshotCount = 0;
                    progressBar.setProgress(0);
                    effectsText.setText("(0%)");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Static nested so the fragment manager can re-create it with the no-argument constructor;
     * context is then null, and onCreateView falls back to getContext().
     */
    public static class ThemeImageFragment extends Fragment {

        /**
         * Eight names, one for each of the adapter's eight pages, looked up by position minus one.
         */
        public String[] imageNames = new String[]{"0.jpg", "1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg", "7.jpg"};
        public Context context;

        public ThemeImageFragment(Context context) {
            this.context = context;
        }

        /** For the fragment manager, which re-creates the pages after a restart. */
        public ThemeImageFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // EXTRA_POSITION is one-based, since getItem stores the page index plus one, so page 0
            // gets 1 and loads imageNames[0], "0.jpg", from the IMAGES_PATH folder.
            int position = getArguments().getInt("EXTRA_POSITION");

            RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.item_heart_shape2_viewpager, container, false);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.dThemeImage);
            System.gc();
            try {
                String imageFile = AppPreferences.getInstance(context != null ? context : getContext()).getString("IMAGES_PATH") + "/" + imageNames[position - 1];
                Bitmap bitmap = null;
                try {

                    File file = new File(imageFile);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // ARGB_8888 decodes at full size with four bytes per pixel; if opening or
                    // decoding fails, bitmap stays null and the page shows no image.
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    try (FileInputStream stream = new FileInputStream(file)) {
                        bitmap = BitmapFactory.decodeStream(stream, null, options);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imageView.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return rootView;
        }
    }

    /**
     * Behavior flag 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page's
     * fragment is resumed; as a state adapter it can drop pages that leave the pager's offscreen
     * range, and their bitmaps are then decoded again when those pages return.
     */
    public final class ThemeImagePagerAdapter extends FragmentStatePagerAdapter {
        public Context context;

        public ThemeImagePagerAdapter(Context context, FragmentManager fragmentManager) {
            super(fragmentManager, 1);
            this.context = context;
        }

        @Override
        public int getCount() {
            // Fixed at eight, the number of slides the slide loop shows and of names in
            // imageNames.
            return 8;
        }

        @Override
        public Fragment getItem(int position) {
            try {
                Bundle args = new Bundle();
                args.putInt("EXTRA_POSITION", position + 1);
                Fragment fragment = new ThemeImageFragment(context);
                fragment.setArguments(args);
                return fragment;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Copies the view's drawing cache into a new bitmap so the cache can be turned off at once,
     * writes the copy as a quality-100 JPEG into the IMAGES_PATH folder, then recycles it.
     * Failures, including OutOfMemoryError, are printed. The frame number is used up as soon as
     * the name is built, so a failed write leaves a gap in the numbering.
     */
    public void takeScreenShotOfView(View view) {
        try {

            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache(true);

            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);

            String imagesPath = AppPreferences.getInstance(this).getString("IMAGES_PATH");
            // Frames are written as Image-0.jpg, Image-1.jpg and so on, into the same folder as
            // the source images 0.jpg to 7.jpg. The "Image-" prefix keeps the two sets apart.
            // onStop resets screenshotCount, so a restarted capture overwrites from Image-0.jpg.
            String imageName = "Image-" + (screenshotCount++) + ".jpg";
            try {

                File file = new File(imagesPath, imageName);
                FileOutputStream ostream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                ostream.close();
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
            }
            if (bitmap != null)
                bitmap.recycle();
        } catch (Exception | OutOfMemoryError ex) {
            ex.printStackTrace();
        }
    }


}
