/*
 * Plays an eight-page image slideshow with animated lyrics, saves the video frame again and again
 * as numbered JPEG files, and then starts BackgroundService4 to render the video. onCreate either
 * shows render progress for a service already flagged as running, or sets up the pager and shows a
 * non-cancelable file-name dialog whose done and cancel views go to Theme4SaveVideoClickListener
 * and Theme4CancelClickListener. slideRunnable ticks every 5 seconds: it advances a page, reloads
 * the lyrics and adds 12.5 to progress, and on its first tick it starts screenshotRunnable, which
 * writes frames back to back. After eight ticks both loops stop, and when saveRequested and
 * outputFile are set the service gets the audio path and output file. While backgroundPending is
 * true, onStop pauses the capture and onResume restarts it from zero; the progress views are
 * static so that updateProgress can update them without an instance.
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
import android.os.Build;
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
import com.dordevel.gujaratilyricsvideomaker.service.BackgroundService4;
import com.dordevel.gujaratilyricsvideomaker.utils.CustomViewPager;

import androidx.appcompat.app.AppCompatActivity;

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

import app.theme.listeners.Theme4CancelClickListener;
import app.theme.listeners.Theme4ProgressReceiver;
import app.theme.listeners.Theme4SaveVideoClickListener;

import models.TransformerEntry;

import spans.AnimatedColorSpan;

import storage.AppPaths;
import storage.AppPreferences;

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

public class Theme4SaveVideoActivity extends AppCompatActivity {
    /**
     * Replaced by a new adapter on each restartSlideshow, so the pages are rebuilt from page 0.
     */
    public ThemePagerAdapter pagerAdapter;
    public CustomViewPager viewPager;
    public LinearLayout waterMarkLayout;
    /**
     * Number of the next frame file: the next capture writes Image-N.jpg with N equal to this
     * value, and onStop resets it to 0.
     */
    public int screenshotCount = 0;
    public TextView lyricsText;
    public TextView nameText;
    public String videoName;
    public static Typeface lyricsTypeface;
    public ObjectAnimator textAnimator;
    /** The lyrics' animator from the last loadLyrics; textAnimator then holds the name's. */
    public ObjectAnimator lyricsTextAnimator;
    public File textFile;
    /**
     * The progress views are static so that the static updateProgress can reach them; they stay
     * null until onCreate assigns them.
     */
    public static TextView titleText;
    public static ProgressBar progressBar;
    public RelativeLayout videoFrame;
    public static TextView percentText;
    public static ProgressBar secondProgressBar;
    public static TextView renderText;
    public TextView descriptionText;
    public AppCompatButton backgroundButton;
    public RelativeLayout renderDialogLayout;
    public File outputFile;
    public ArrayList<TransformerEntry> transformers;
    /**
     * Index into transformers, read from the IMAGE_TRANSFORM preference in onCreate.
     */
    public int transformIndex;
    /**
     * Back navigation does nothing while this is false, and the constructor sets it to false.
     */
    public Boolean finished;
    public LinearLayout doneLayout;
    public LinearLayout cancelLayout;
    public Handler slideHandler;
    public Runnable slideRunnable;
    /**
     * Cleared when the eight page ticks end, which stops screenshotRunnable at its next check.
     */
    public Boolean running;
    public float progress;
    public Runnable screenshotRunnable;
    public Handler screenshotHandler;
    /**
     * Sent to the service as the setSave extra; the last page tick sets it to false before the
     * intent is built.
     */
    public Boolean setSave;
    public Boolean backgroundPending;
    /**
     * Next page for slideRunnable to show; it is post-incremented, so the first tick shows page 0.
     */
    public int pageIndex;
    public Boolean saveRequested;
    public Boolean slidesDone;
    public Boolean firstCapture;
    /**
     * False while the activity is stopped during capture; both runnables do nothing while it is
     * false.
     */
    public Boolean active;
    public BroadcastReceiver progressReceiver;
    /**
     * Page ticks done in the current run, from 0 up to the limit of 8 checked in slideRunnable.
     */
    public int tickCount;
    public long screenshotDelay;

    // Exposes the span's animated value so an ObjectAnimator can drive it
    public static final Property<AnimatedColorSpan, Float> spanFloatProperty = new Property<AnimatedColorSpan, Float>(Float.class, "ANIMATED_COLOR_SPAN_FLOAT_PROPERTY") {
        @Override
        public Float get(AnimatedColorSpan object) {
            return object.progress;
        }

        @Override
        public void set(AnimatedColorSpan object, Float value) {
            object.progress = value;
        }
    };

    public Theme4SaveVideoActivity() {
        this.transformers = new ArrayList<>(Arrays.asList(new TransformerEntry(FadeOutTransformer.class, "Fade Out Transformation"), new TransformerEntry(PopTransformer.class, "Pop Transformation"), new TransformerEntry(ParallaxPageTransformer.class, "Parallax Page Transformer"), new TransformerEntry(DefaultTransformer.class, "Default Transformer"), new TransformerEntry(AccordionTransformer.class, "Accordion Transformer"), new TransformerEntry(BackgroundToForegroundTransformer.class, "Background To Foreground Transformer"), new TransformerEntry(DepthPageTransformer.class, "DepthPage Transformer"), new TransformerEntry(ForegroundToBackgroundTransformer.class, "Foreground To Background Transformer"), new TransformerEntry(CubeInTransformer.class, "Cube In Transformer"), new TransformerEntry(CubeOutTransformer.class, "Cube Out Transformer"), new TransformerEntry(FlipHorizontalTransformer.class, "Flip Horizontal Transformer"), new TransformerEntry(FlipVerticalTransformer.class, "Flip Vertical Transformer"), new TransformerEntry(RotateDownTransformer.class, "Rotate Down Transformer"), new TransformerEntry(RotateUpTransformer.class, "Rotate Up Transformer"), new TransformerEntry(StackTransformer.class, "Stack Transformer"), new TransformerEntry(TabletTransformer.class, "Tablet Transformer"), new TransformerEntry(ZoomInTransformer.class, "Zoom In Transformer"), new TransformerEntry(ZoomOutTransformer.class, "Zoom Out Transformer"), new TransformerEntry(ZoomOutSlideTransformer.class, "Zoom Out Slide Transformer"), new TransformerEntry(DrawFromBackTransformer.class, "Draw From Back Transformer"), new TransformerEntry(CascadingPageTransformer.class, "Cascading Page Transformer"), new TransformerEntry(BookFlipPageTransformer.class, "BookFlip Page Transformer"), new TransformerEntry(VerticalShutTransformer.class, "Vertical Shut Transformer"), new TransformerEntry(FanTransformer.class, "Fan Transformer"), new TransformerEntry(HingeTransformer.class, "Hinge Transformer"), new TransformerEntry(WindmillTransformer.class, "Windmill Transformer"), new TransformerEntry(RaiseFromCenterTransformer.class, "Raise From Center Transformer")));
        new MediaPlayer().release();
        this.running = true;
        this.finished = false;
        this.active = true;
        this.outputFile = null;

        this.progress = 0.0f;
        this.tickCount = 0;
        // Handler treats a negative delay as zero, so each post of screenshotRunnable with this value
        // runs again as soon as the looper is free, capturing frames back to back.
        this.screenshotDelay = -100;
        this.slideHandler = new Handler();
        this.screenshotHandler = new Handler();
        this.backgroundPending = true;
        this.saveRequested = false;
        this.pageIndex = 0;
        this.slidesDone = false;
        // Advances one page every 5 seconds; after 8 pages stops capturing and starts the render service
        this.slideRunnable = new Runnable() {
            @Override
            public void run() {
                if (Theme4SaveVideoActivity.this.active) {
                    if (tickCount < 8) {
                        // The first tick shows page 0, which is already current, so the eight
                        // ticks show pages 0 through 7 and each stays for about 5 seconds.
                        viewPager.setCurrentItem(pageIndex++, true);
                        loadLyrics();
                        // firstCapture makes the capture loop start once per run, on the first
                        // page tick; onResume sets it again before restarting.
                        if (firstCapture) {
                            firstCapture = false;
                            screenshotHandler.postDelayed(screenshotRunnable, screenshotDelay);
                        }
                        tickCount++;
                        // Eight ticks of 12.5 make exactly 100. After three ticks progress is
                        // 37.5, the bar gets (int) 37 and the label reads "(37%)".
                        progress = (float) (progress + 12.5);
                        progressBar.setProgress((int) progress);
                        if (progress >= 100) {
                            percentText.setText("(100%)");
                        } else {
                            percentText.setText("(" + (int) progress + "%)");
                        }
                        System.gc();
                        // Reposts itself, so the run takes eight 5-second ticks; the ninth call,
                        // about 40 seconds after the first, takes the stop branch below.
                        slideHandler.postDelayed(this, 5000);
                        return;
                    }
                    running = false;
                    screenshotHandler.removeCallbacks(screenshotRunnable);
                    // removeCallbacksAndMessages(null) drops every pending post on the handler,
                    // not only this runnable.
                    screenshotHandler.removeCallbacksAndMessages(null);
                    slideHandler.removeCallbacks(this);
                    slideHandler.removeCallbacksAndMessages(null);
                    // The handlers become null here; restartSlideshow makes new ones before it
                    // posts again.
                    screenshotHandler = null;
                    slideHandler = null;
                    screenshotRunnable = null;

                    // If saveRequested is still false, only slidesDone is set and no
                    // service is started here; the service starts on this path only when
                    // outputFile is also set.
                    if (!saveRequested) {
                        slidesDone = true;
                    } else if (outputFile != null) {
                        // backgroundPending false marks the capture phase as over: the background
                        // button starts working, and onStop and onResume no longer pause or
                        // restart the slideshow.
                        backgroundPending = false;
                        descriptionText.setVisibility(View.INVISIBLE);
                        backgroundButton.setEnabled(true);
                        backgroundButton.setTextColor(Color.WHITE);
                        backgroundButton.setText("Run in Background");
                        setSave = false;
                        titleText.setText("Process Running (2/2) ");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            try {
                                Intent serviceIntent = new Intent(Theme4SaveVideoActivity.this, BackgroundService4.class);
                                // The audio path comes from the SELECTED_AUDIO_PATH preference;
                                // both SDK branches build the same intent.
                                serviceIntent.putExtra("audiopath", AppPreferences.getInstance(Theme4SaveVideoActivity.this).getString("SELECTED_AUDIO_PATH"));
                                // File is Serializable, so the output file travels as a
                                // serializable extra; setSave is sent as false because
                                // setSave is cleared just above.
                                serviceIntent.putExtra("OutputPath", outputFile);
                                serviceIntent.putExtra("setSave", setSave);
                                startService(serviceIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Intent serviceIntent = new Intent(Theme4SaveVideoActivity.this, BackgroundService4.class);
                                serviceIntent.putExtra("audiopath", AppPreferences.getInstance(Theme4SaveVideoActivity.this).getString("SELECTED_AUDIO_PATH"));
                                serviceIntent.putExtra("OutputPath", outputFile);
                                serviceIntent.putExtra("setSave", setSave);
                                startService(serviceIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        };
        // Repeatedly captures the video frame to an image file while the slideshow runs
        this.screenshotRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The loop ends when onStop clears active or the last page tick clears
                    // running, because the repost below is then skipped.
                    if (active && running) {
                        try {
                            // A failed capture is logged and the loop goes on with the next frame.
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
        setSave = true;
        firstCapture = true;
    }


    /**
     * Shows a percentage from outside the instance: with photoStage true it updates the first bar
     * and label, and otherwise it fills the first bar to 100 and shows the render stage on the
     * second bar. For example, progress 42 with photoStage false sets renderText to "(42%)" and
     * secondProgressBar to 42. A null photoStage throws when unboxed, and that exception is caught
     * and the method returns without changes.
     */
    public static void updateProgress(Boolean photoStage, int progress) {
        String label="(" + progress + "%)";
        boolean firstStep;
        try {
            firstStep = photoStage.booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (firstStep) {
            try {
                percentText.setText(label);
                progressBar.setProgress(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                renderText.setText(label);
                percentText.setText("(100%)");
                titleText.setText("Process Running (2/2) ");
                progressBar.setProgress(100);
                secondProgressBar.setProgress(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Starts the capture phase again from page 0. onResume calls it after onStop has reset
     * tickCount, progress and screenshotCount.
     */
    public void restartSlideshow() {
        // New handlers replace any that the end of a previous run set to null.
        this.slideHandler = new Handler();
        this.screenshotHandler = new Handler();
        if (!(slideHandler == null || this.slideRunnable == null)) {
            slideHandler.removeCallbacks(this.slideRunnable);
        }
        if (!(screenshotHandler == null || this.screenshotRunnable == null)) {
            screenshotHandler.removeCallbacks(this.screenshotRunnable);
        }
        this.pageIndex = 0;
        this.pagerAdapter = new ThemePagerAdapter(this, getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(0);
        loadLyrics();
        if (!(slideHandler == null || this.slideRunnable == null)) {
            // The first tick comes 100 ms later, and because pageIndex is 0 it shows page 0 again.
            slideHandler.postDelayed(this.slideRunnable, 100);
        }
    }

    @Override
    public void onBackPressed() {
        // Until finished is true the back key is ignored, so the user cannot leave during capture
        // or rendering.
        if (this.finished) {
            com.dordevel.gujaratilyricsvideomaker.activities.AppUtils.MemoryCleaner();
            System.gc();
            startActivity(new Intent(this, StartActivity.class));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_theme4_save_video);
        this.viewPager = (CustomViewPager) findViewById(R.id.dViewpager);
        ImageView waterMarkImage = (ImageView) findViewById(R.id.dWaterMark);
        this.waterMarkLayout = (LinearLayout) findViewById(R.id.dLinerWaterMark);
        this.lyricsText = (TextView) findViewById(R.id.dLyrics);
        this.nameText = (TextView) findViewById(R.id.dNameText);
        titleText = (TextView) findViewById(R.id.dTitle);
        progressBar = (ProgressBar) findViewById(R.id.dProgressBar);
        this.videoFrame = (RelativeLayout) findViewById(R.id.dVideoframe);
        percentText = (TextView) findViewById(R.id.dEffects);
        secondProgressBar = (ProgressBar) findViewById(R.id.dProgressBar1);
        renderText = (TextView) findViewById(R.id.dRender);
        TextView editView = (TextView) findViewById(R.id.dEdit);
        this.descriptionText = (TextView) findViewById(R.id.dDescription);
        this.backgroundButton = (AppCompatButton) findViewById(R.id.dBackprocess);
        this.renderDialogLayout = (RelativeLayout) findViewById(R.id.dRenderDialog);
        // Visibility changes only when the extra is present; otherwise the layout's own setting
        // stays.
        if (getIntent().hasExtra("hideWaterMark")) {
            if (getIntent().getBooleanExtra("hideWaterMark", false)) {
                this.waterMarkLayout.setVisibility(View.GONE);
            } else {
                this.waterMarkLayout.setVisibility(View.VISIBLE);
            }
        }
        getIntent().getIntExtra("text_color", 0);
        // Receives broadcasts with the action "sendNotificationUpdated" until onDestroy
        // unregisters it; registration comes before the early return below, so both paths of
        // onCreate register it.
        this.progressReceiver = new Theme4ProgressReceiver(this);
        registerReceiver(this.progressReceiver, new IntentFilter("sendNotificationUpdated"));
        AppPreferences preferences = AppPreferences.getInstance(this);
        this.transformIndex = preferences.getInt("IMAGE_TRANSFORM");
        this.videoName = getIntent().getStringExtra("dName");
        if (Theme4Activity.hideWaterMark) {
            findViewById(R.id.dWaterRemoved).setVisibility(View.GONE);
        }
        // A render already flagged as running means this screen only shows its progress. The
        // background button here always opens the home screen, and onCreate returns before the
        // pager and the save dialog are set up.
        if (AppPreferences.getInstance(this).getBoolean("FLAG_BACKGROUND_SERVICE", false)) {
            this.descriptionText.setVisibility(View.INVISIBLE);
            progressBar.setMax(100);
            secondProgressBar.setMax(100);
            this.renderDialogLayout.setVisibility(View.VISIBLE);
            // mutate gives this bar its own drawable, so the color filter does not change other
            // users of the same drawable state.
            Drawable progressDrawable = progressBar.getProgressDrawable().mutate();
            progressDrawable.setColorFilter(getResources().getColor(R.color.background_color), PorterDuff.Mode.SRC_IN);
            progressBar.setProgressDrawable(progressDrawable);
            Drawable secondProgressDrawable = secondProgressBar.getProgressDrawable().mutate();
            secondProgressDrawable.setColorFilter(getResources().getColor(R.color.background_color), PorterDuff.Mode.SRC_IN);
            secondProgressBar.setProgressDrawable(secondProgressDrawable);
            this.backgroundButton.setEnabled(true);
            this.backgroundButton.setTextColor(Color.WHITE);
            this.backgroundButton.setText("Run in Background");
            this.backgroundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                         intent = new Intent();
                        intent.setAction("android.intent.action.MAIN");
                        intent.addCategory("android.intent.category.HOME");
                        startActivity(intent);
                    } else {
                         intent = new Intent();
                        intent.setAction("android.intent.action.MAIN");
                        intent.addCategory("android.intent.category.HOME");
                        startActivity(intent);
                    }
                }
            });
            return;
        }
        // No render is running, so this screen begins a fresh save; onResume and onStop read the
        // flag to decide whether to pause and resume the capture.
        AppPreferences.getInstance(this).putBoolean("FLAG_BACKGROUND_SERVICE", false);
        new BitmapFactory.Options().inSampleSize = 8;
        // The handlers come from the constructor, so they are not null here; clearing them drops
        // any pending posts before a new save starts.
        this.slideHandler.removeCallbacksAndMessages(null);
        this.screenshotHandler.removeCallbacksAndMessages(null);
        if (AppPreferences.getInstance(this).getString("IMAGES_PATH") != null) {
            try {
                CustomViewPager customViewPager = this.viewPager;
                // Builds the chosen transformer by reflection; an index outside the 27 entries
                // throws, the exception is caught, and the pager keeps its default transition.
                customViewPager.setPageTransformer(true, this.transformers.get(this.transformIndex).transformerClass.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (AppPreferences.getInstance(this).getString("IMAGES_PATH") != null) {
            this.pagerAdapter = new ThemePagerAdapter(this, getSupportFragmentManager());
            this.viewPager.setAdapter(this.pagerAdapter);
            this.viewPager.setCurrentItem(0);
        }
        progressBar.setMax(100);
        secondProgressBar.setMax(100);
        Drawable progressDrawable = progressBar.getProgressDrawable().mutate();
        progressDrawable.setColorFilter(getResources().getColor(R.color.background_color), PorterDuff.Mode.SRC_IN);
        progressBar.setProgressDrawable(progressDrawable);
        Drawable secondProgressDrawable = secondProgressBar.getProgressDrawable().mutate();
        secondProgressDrawable.setColorFilter(getResources().getColor(R.color.background_color), PorterDuff.Mode.SRC_IN);
        secondProgressBar.setProgressDrawable(secondProgressDrawable);
        this.backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click acts only after the last page tick has cleared backgroundPending;
                // before that it does nothing. It then shows the home screen and leaves this
                // activity running.
                if (!backgroundPending) {
                    try {
                        backgroundPending = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Stores BACKGROUND_SERVICE_INTENT as true before the home screen is shown.
                    AppPreferences.getInstance(Theme4SaveVideoActivity.this).putBoolean("BACKGROUND_SERVICE_INTENT", true);
                    descriptionText.setVisibility(View.INVISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.MAIN");
                        intent.addCategory("android.intent.category.HOME");
                        startActivity(intent);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.HOME");
                    startActivity(intent);
                }
            }
        });
        Dialog dialog = new Dialog(this, R.style.WideDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_save);
        // The input is filled with a suggested name that the user can edit before choosing done.
        EditText fileNameInput = (EditText) dialog.findViewById(R.id.editText);
        this.doneLayout = (LinearLayout) dialog.findViewById(R.id.dLyoutDone);
        this.cancelLayout = (LinearLayout) dialog.findViewById(R.id.dLayoutCancel);
        System.currentTimeMillis();
        // The pattern gives day, month, year, hours, minutes and seconds.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("ddMMyyyyHHmmss");
        Time time = new Time(System.currentTimeMillis());
        StringBuilder builder;
        // With song "Garba" the suggestion is "GujaratiVideo_Garba_" followed by the 14 date and
        // time digits; with no song name it is "GujaratiVideo_" followed by the digits.
        if (!TextUtils.isEmpty(AppPreferences.getInstance(this).getString("SELECTED_SONG_NAME"))) {
            builder = new StringBuilder("GujaratiVideo").append("_");
            builder.append(AppPreferences.getInstance(this).getString("SELECTED_SONG_NAME"));
        } else {
            builder = new StringBuilder("GujaratiVideo");
        }
        builder.append("_");
        fileNameInput.setText(builder.append(simpleDateFormat.format(time)).toString());
        this.doneLayout.setOnClickListener(new Theme4SaveVideoClickListener(this, fileNameInput, dialog));
        this.cancelLayout.setOnClickListener(new Theme4CancelClickListener(this,dialog));
        // With setCancelable false, the back key and outside touches do not close the dialog.
        dialog.setCancelable(false);
        dialog.show();
        // Marks stage one of two; the last page tick and updateProgress with photoStage false
        // switch the title to stage two.
        titleText.setText("Process Running (1/2) ");
    }

    /**
     * Called on each page tick and on each restart: it reads the lyrics file at AppPaths.textPath,
     * stops the animators from the previous call, and starts new ones for the lyrics and the video
     * name.
     */
    public final void loadLyrics() {
        // When textPath is null, the file from the previous call is read again.
        if (AppPaths.textPath != null) {
            this.textFile = new File(AppPaths.textPath);
        }
        System.out.println("DD->textpath::" + AppPaths.textPath);
        System.out.println("DD->textpath1111::" + this.textFile);
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(this.textFile));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    stringBuilder.append(readLine);
                    // the replace in the animateText call turns each line break into a space
                    stringBuilder.append('\n');
                } else {
                    bufferedReader.close();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The previous tick's animators stop before new ones start.
        if (this.lyricsTextAnimator != null) {
            this.lyricsTextAnimator.cancel();
        }
        if (this.textAnimator != null) {
            this.textAnimator.cancel();
        }
        // Joins every line into one line of text; two lines "a" and "b" become "a b ".
        animateText(stringBuilder.toString().replace("\n", " "), this.lyricsText);
        this.lyricsTextAnimator = this.textAnimator;
        String str = this.videoName;
        if (str != null) {
            animateText(str, this.nameText);
        } else {
            // With no video name, the name view shows a single space and gets no animator.
            this.nameText.setText(" ");
        }

        this.lyricsText.setTypeface(lyricsTypeface);
    }

    /**
     * Puts one AnimatedColorSpan over the whole string and drives its progress value with an
     * infinitely repeating animator kept in textAnimator. Each call replaces textAnimator, so a
     * caller that needs an earlier animator must save it first.
     */
    public final void animateText(final String str, final TextView textView) {
        AnimatedColorSpan animatedColorSpan = new AnimatedColorSpan(this);
        final SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(animatedColorSpan, 0, str.toLowerCase().length(), 0);
        // spanFloatProperty lets the animator write the span's progress field directly, from 0 to
        // 100.
        this.textAnimator = ObjectAnimator.ofFloat(animatedColorSpan, spanFloatProperty, new float[]{0.0f, 100.0f});
        this.textAnimator.setEvaluator(new FloatEvaluator());
        this.textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Setting the text again on each frame makes the view redraw with the span's new
                // progress.
                textView.setText(spannableString);
            }
        });
        this.textAnimator.setInterpolator(new LinearInterpolator());
        // One cycle takes 180000 ms, three minutes. Because loadLyrics restarts the animator on
        // every 5-second tick, the linear value reaches only about 100 × 5000 / 180000 ≈ 2.8
        // before it starts over.
        this.textAnimator.setDuration(180000);
        this.textAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.textAnimator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver in onCreate, which runs on both of its paths.
        unregisterReceiver(this.progressReceiver);
        // The lyrics animators repeat without end, so they end with the screen.
        if (this.lyricsTextAnimator != null) {
            this.lyricsTextAnimator.cancel();
        }
        if (this.textAnimator != null) {
            this.textAnimator.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only a capture that onStop paused: no render is flagged, the capture phase has
        // not ended, an output file is set, and active is false.
        if (!AppPreferences.getInstance(this).getBoolean("FLAG_BACKGROUND_SERVICE", false) && this.backgroundPending && this.outputFile != null && !this.active) {
            try {
                this.active = true;
                this.running = true;
                this.firstCapture = true;
                // firstCapture is set just above, so the first tick of the new run starts the
                // capture loop again.
                restartSlideshow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses only during the capture phase; resetting tickCount, progress and screenshotCount to
        // 0 means a resumed run starts again from page 0 and writes over the frames from
        // Image-0.jpg on.
        if (!AppPreferences.getInstance(this).getBoolean("FLAG_BACKGROUND_SERVICE", false) && this.backgroundPending) {
            try {
                this.active = false;
                if (!(slideHandler == null || this.slideRunnable == null)) {
                    slideHandler.removeCallbacks(this.slideRunnable);
                }
                if (!(screenshotHandler == null || this.screenshotRunnable == null)) {
                    screenshotHandler.removeCallbacks(this.screenshotRunnable);
                }
                this.tickCount = 0;
                this.progress = 0.0f;
                this.screenshotCount = 0;
                // The static views are reset as well, so the screen shows 0% when it returns.
                progressBar.setProgress(0);
                percentText.setText("(0%)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Writes the view as Image-N.jpg into IMAGES_PATH, N taken from screenshotCount; the counter
     * advances even when the write fails, which leaves a gap in the numbering.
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
            // Copies the drawing cache so that the copy stays valid after the cache is turned off
            // on the next line.
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            String imagesPath = AppPreferences.getInstance(this).getString("IMAGES_PATH");
            StringBuilder nameBuilder = new StringBuilder("Image-");
            // Post-increment: the first frame of a run is Image-0.jpg, then Image-1.jpg, and so
            // on.
            nameBuilder.append(this.screenshotCount++);
            nameBuilder.append(".jpg");
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(new File(imagesPath, nameBuilder.toString()));
                // Quality 100 keeps as much detail as JPEG allows, so each frame file is large.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                // Frames are taken back to back, so each copy's pixel memory is freed right after
                // it is written.
                bitmap.recycle();
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies the eight slideshow pages. Each page is a ThemeImageFragment that shows one source
     * image from IMAGES_PATH.
     */
    public final class ThemePagerAdapter extends FragmentStatePagerAdapter {
        public Context context;

        public ThemePagerAdapter(Context context, FragmentManager fm) {
            // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the page on screen is
            // resumed.
            super(fm, 1);
            this.context = context;
        }

        @Override
        public int getCount() {
            // Eight pages match the eight page ticks in slideRunnable and the eight image names in
            // ThemeImageFragment.
            return 8;
        }

        @Override
        public Fragment getItem(int position) {
            try {
                Bundle bundle = new Bundle();
                // Positions are sent 1-based; onCreateView subtracts 1, so position 3 loads
                // "3.jpg".
                bundle.putInt("EXTRA_POSITION", position + 1);
                Fragment fragment = new ThemeImageFragment(this.context);
                fragment.setArguments(bundle);
                return fragment;
            } catch (Exception e) {
                e.printStackTrace();
                // Returning null hands the pager no page for that position.
                return null;
            }
        }
    }

    /**
     * Shows one source image, chosen by the 1-based EXTRA_POSITION argument, as a full-size
     * bitmap.
     */
    public static class ThemeImageFragment extends Fragment {
        public Context context;
        public String[] imageNames;

        public ThemeImageFragment(Context context) {
            // Source names are "0.jpg" to "7.jpg". Frames are written to the same folder as
            // "Image-N.jpg", so capturing never overwrites a source image.
            this.imageNames = new String[]{"0.jpg", "1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg", "7.jpg"};
            this.context = context;
        }

        /** For the fragment manager, which re-creates the pages after a restart. */
        public ThemeImageFragment() {
            this(null);
        }

        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            // EXTRA_POSITION runs from 1 to 8 here; a value outside that range fails the index
            // below, which is caught, and the page shows no image.
            int position = getArguments().getInt("EXTRA_POSITION");
            RelativeLayout rootView = (RelativeLayout) layoutInflater.inflate(R.layout.item_heart_shape3_viewpager, viewGroup, false);
            ImageView imageView = rootView.findViewById(R.id.dThemeImage);
            System.gc();
            try {
                StringBuilder sb = new StringBuilder();
                // When the fragment was built without a context, the fragment's own context reads
                // the preference.
                sb.append(AppPreferences.getInstance(this.context != null ? this.context : getContext()).getString("IMAGES_PATH") + "/" + this.imageNames[position - 1]);
                Bitmap bitmap = null;
                try {
                    File file = new File(sb.toString());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // No inSampleSize is set, so the image is decoded at full resolution with 4
                    // bytes per pixel.
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    try (FileInputStream stream = new FileInputStream(file)) {
                        bitmap = BitmapFactory.decodeStream(stream, null, options);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If decoding fails, bitmap stays null and the image view is cleared.
                imageView.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rootView;
        }
    }
}
