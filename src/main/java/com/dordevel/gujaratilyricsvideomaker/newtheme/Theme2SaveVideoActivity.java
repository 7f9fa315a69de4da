/*
 * Records a lyrics video by playing an eight-page image slideshow under animated lyrics, capturing
 * the video frame to JPEG files as it plays, and then starting BackgroundService2 to render those
 * frames with the selected audio. onCreate has two paths. If a background render is already
 * flagged in preferences, it only shows the progress views and returns. Otherwise it builds the
 * pager and shows a save-name dialog whose done and cancel listeners take over. slideRunnable and
 * screenshotRunnable share the two handlers and the isActive, capturing and firstCapture flags;
 * onStop pauses and resets them, and onResume starts again through restartSlideshow. The static
 * views and updateRenderProgress let progress be pushed without an instance.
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
import com.dordevel.gujaratilyricsvideomaker.service.BackgroundService2;
import com.dordevel.gujaratilyricsvideomaker.utils.CustomViewPager;

import androidx.appcompat.app.AppCompatActivity;

import models.TransformerEntry;

import spans.AnimatedColorSpan;

import storage.AppPaths;
import storage.AppPreferences;

import app.theme.listeners.Theme2CancelClickListener;
import app.theme.listeners.Theme2ProgressReceiver;
import app.theme.listeners.Theme2SaveVideoClickListener;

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

public class Theme2SaveVideoActivity extends AppCompatActivity {

    /**
     * Static so that updateRenderProgress can reach them without an instance; each onCreate points
     * them at that screen's views, so they hold the views of the most recent onCreate.
     */
    public static TextView titleText, percentText, renderText;
    public static ProgressBar progressBar, secondProgressBar;
    /**
     * Applied to lyricsText on every loadLyrics; nothing in this class assigns it.
     */
    public static Typeface lyricsTypeface;
    public TextView lyricsText;
    public LinearLayout cancelButtonLayout, doneButtonLayout, waterMarkLayout;
    public AppCompatButton backgroundButton;
    public RelativeLayout renderDialogLayout;
    /**
     * Indexed by the IMAGE_TRANSFORM preference in onCreate. With 27 entries, only indices 0 to 26
     * are valid; any other value makes get throw, onCreate catches it, and the pager keeps its own
     * transition. Each class is built with newInstance, so it needs an accessible no-argument
     * constructor.
     */
    public ArrayList<TransformerEntry> transformers = new ArrayList<>(Arrays.asList(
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
            new TransformerEntry(RaiseFromCenterTransformer.class, "Raise From Center Transformer")));
    public int transformIndex;
    public RelativeLayout videoFrame;
    public TextView nameText, descriptionText;
    /**
     * isActive is cleared by onStop and set again by onResume, and both runnables do nothing while
     * it is false. capturing is cleared after the eighth slide so that frame capture stops
     * reposting. isDone gates onBackPressed.
     */
    public Boolean capturing = true, isDone = false, isActive = true;
    public ObjectAnimator textAnimator;
    /** The lyrics' animator from the last loadLyrics; textAnimator then holds the name's. */
    public ObjectAnimator lyricsTextAnimator;
    /**
     * Number of the next frame file. onStop resets it to 0, so a restarted capture writes again
     * from Image-0.jpg.
     */
    public int screenshotCount = 0;
    public File outputFile = null, textFile;
    public float progressPercent = 0;
    public int tickCount = 0;
    /**
     * Passed to postDelayed both for the first capture and for each repost of screenshotRunnable.
     */
    public long screenshotDelay = -100;
    public Handler slideHandler = new Handler();
    public Handler screenshotHandler = new Handler();
    /**
     * True until the slideshow ends with a save requested. It gates the background button's
     * listener, the restart in onResume and the reset in onStop.
     */
    public Boolean backgroundPending = true;
    /**
     * Read only when the slides run out; nothing in this class sets it to true.
     */
    public Boolean saveRequested = false;
    /**
     * Next pager page to show; restartSlideshow resets it to 0, and ticks advance it from 0 to 7.
     */
    public int pageIndex = 0;
    public Boolean slidesDone = false;
    public String videoName;
    public CustomViewPager pager;
    public ThemePagerAdapter pagerAdapter;
    // Shows one slide every 5 seconds; after 8 slides the frame capture stops and rendering is handed to the service
    public Runnable slideRunnable = new Runnable() {
        public void run() {
            if (isActive) {
                // Eight ticks cover the eight pages. Progress after each tick reads 12, 25, 37,
                // 50, 62, 75, 87 and 100, because adding 12.5 each time gives 12.5, 25, 37.5 and
                // so on, and the cast truncates the fraction.
                if (tickCount < 8) {
                    pager.setCurrentItem(pageIndex++, true);
                    loadLyrics();
                    // Only the first tick starts frame capture; after that, screenshotRunnable
                    // reposts itself until capturing goes false.
                    if (firstCapture) {
                        firstCapture = false;
                        screenshotHandler.postDelayed(screenshotRunnable, screenshotDelay);
                    }
                    tickCount++;
                    progressPercent += (100.0 / 8.0);
                    progressBar.setProgress((int) progressPercent);
                    // Keeps the label from going past 100 if the float sum drifts above it.
                    if (progressPercent >= 100) {
                        percentText.setText("(" + 100 + "%)");
                    } else {
                        percentText.setText("(" + (int) progressPercent + "%)");
                    }
                    System.gc();
                    // Each slide stays for 5 seconds, so the eight slides take about 40 seconds.
                    slideHandler.postDelayed(this, 5000);
                } else {
                    // Reached on the ninth run, about 40 seconds after the first tick. It stops
                    // capture and drops both handlers, so a later restartSlideshow has to create
                    // new ones, which it does.
                    capturing = false;
                    screenshotHandler.removeCallbacks(screenshotRunnable);
                    screenshotHandler.removeCallbacksAndMessages(null);
                    slideHandler.removeCallbacks(this);
                    slideHandler.removeCallbacksAndMessages(null);
                    screenshotHandler = null;
                    slideHandler = null;
                    screenshotRunnable = null;
                    // If saveRequested is still false, only slidesDone is set and the service is
                    // not started from here.
                    if (!saveRequested) {
                        slidesDone = true;
                    } else if (outputFile != null) {
                        // From here the background button becomes active, because its onCreate
                        // listener acts only when backgroundPending is false. onResume and onStop
                        // also stop touching the slideshow.
                        backgroundPending = false;
                        // The service now owns the render, so this screen switches to stage two
                        // and enables leaving it.
                        descriptionText.setVisibility(View.INVISIBLE);
                        backgroundButton.setEnabled(true);
                        backgroundButton.setTextColor(Color.WHITE);
                        backgroundButton.setText("Run in Background");
                        setSave = false;
                        titleText.setText("Process Running (2/2) ");
                        // Both branches send the same extras. A failure to start the service is
                        // printed and leaves the screen in its stage-two state.
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Intent intent = new Intent(Theme2SaveVideoActivity.this, BackgroundService2.class);
                                intent.putExtra("audiopath", AppPreferences.getInstance(Theme2SaveVideoActivity.this).getString("SELECTED_AUDIO_PATH"));
                                // The File is passed as a Serializable extra. setSave is always
                                // false by this point.
                                intent.putExtra("OutputPath", outputFile);
                                intent.putExtra("setSave", setSave);
                                startService(intent);
                            } else {
                                Intent intent = new Intent(Theme2SaveVideoActivity.this, BackgroundService2.class);
                                intent.putExtra("audiopath", AppPreferences.getInstance(Theme2SaveVideoActivity.this).getString("SELECTED_AUDIO_PATH"));
                                intent.putExtra("OutputPath", outputFile);
                                intent.putExtra("setSave", setSave);
                                startService(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };
    // Captures the video frame repeatedly while the slideshow is running
    public Runnable screenshotRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (isActive) {
                    // Once capturing is false the loop stops reposting. A failed capture is caught
                    // inside, so one bad frame does not end the loop.
                    if (capturing) {
                        try {
                            takeScreenShotOfView(videoFrame);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        screenshotHandler.postDelayed(this, screenshotDelay);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Sent to the service as the setSave extra; it is cleared just before the service starts.
     */
    public Boolean setSave = true;
    public BroadcastReceiver progressReceiver;
    /**
     * Set again by onResume, so a restarted slideshow starts a new capture loop on its first tick.
     */
    public Boolean firstCapture = true;

    /**
     * Creates a MediaPlayer and releases it at once; no player is kept.
     */
    public Theme2SaveVideoActivity() {
        new MediaPlayer().release();
    }

    /**
     * When photoStage is true, only the first bar and its label change. Otherwise the first stage
     * is shown as finished at 100% and progress goes to the second bar and renderText. Any
     * exception, including views still null before onCreate, is printed and ignored.
     */
    public static void updateRenderProgress(Boolean photoStage, int progress) {
        try {
            if (photoStage) {
                try {
                    percentText.setText("(" + progress + "%)");
                    progressBar.setProgress(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    renderText.setText("(" + progress + "%)");
                    percentText.setText("(" + 100 + "%)");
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

    /**
     * Lets ObjectAnimator drive span.progress from 0 to 100 by reading and writing the field
     * directly.
     */
    public static final Property<AnimatedColorSpan, Float> ANIMATED_COLOR_SPAN_FLOAT_PROPERTY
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

    @Override
    public void onBackPressed() {
        if (isDone) {
            com.dordevel.gujaratilyricsvideomaker.activities.AppUtils.MemoryCleaner();
            System.gc();
            startActivity(new Intent(Theme2SaveVideoActivity.this, StartActivity.class));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme2_save_video);
        pager = findViewById(R.id.dViewpager);
        ImageView waterMarkImage = findViewById(R.id.dWaterMark);
        waterMarkLayout = findViewById(R.id.dLinerWaterMark);
        lyricsText = findViewById(R.id.dLyrics);
        nameText = findViewById(R.id.dNameText);
        titleText = findViewById(R.id.dTitle);
        progressBar = findViewById(R.id.dProgressBar);
        videoFrame = findViewById(R.id.dVideoframe);
        percentText = findViewById(R.id.dEffects);
        secondProgressBar = findViewById(R.id.dProgressBar1);
        renderText = findViewById(R.id.dRender);
        TextView editText = findViewById(R.id.dEdit);
        descriptionText = findViewById(R.id.dDescription);
        backgroundButton = findViewById(R.id.dBackprocess);
        renderDialogLayout = findViewById(R.id.dRenderDialog);
        // When the extra is absent, the watermark keeps its layout visibility.
        if (getIntent().hasExtra("hideWaterMark")) {
            if (getIntent().getBooleanExtra("hideWaterMark", false)) {
                waterMarkLayout.setVisibility(View.GONE);
            } else {
                waterMarkLayout.setVisibility(View.VISIBLE);
            }
        }
        getIntent().getIntExtra("text_color", 0);
        // Registered before the early return below, so the unregister in onDestroy always matches
        // a registration.
        progressReceiver = new Theme2ProgressReceiver(this);
        registerReceiver(progressReceiver, new IntentFilter("sendNotificationUpdated"));
        transformIndex = AppPreferences.getInstance(this).getInt("IMAGE_TRANSFORM");
        videoName = getIntent().getStringExtra("dName");
        if (Theme2Activity.hideWaterMark) {
            findViewById(R.id.dWaterRemoved).setVisibility(View.GONE);
        }
        // A render is already flagged as running. The screen only shows the progress dialog and a
        // button that goes to the home screen, and it starts no slideshow or capture.
        if (AppPreferences.getInstance(this).getBoolean("FLAG_BACKGROUND_SERVICE", false)) {
            descriptionText.setVisibility(View.INVISIBLE);
            progressBar.setMax(100);
            secondProgressBar.setMax(100);
            renderDialogLayout.setVisibility(View.VISIBLE);
            // mutate gives this bar its own drawable state, so the colour filter does not tint
            // other bars that share the same drawable.
            Drawable progressDrawable = progressBar.getProgressDrawable().mutate();
            progressDrawable.setColorFilter(getResources().getColor(R.color.background_color), PorterDuff.Mode.SRC_IN);
            progressBar.setProgressDrawable(progressDrawable);
            Drawable secondProgressDrawable = secondProgressBar.getProgressDrawable().mutate();
            secondProgressDrawable.setColorFilter(getResources().getColor(R.color.background_color), PorterDuff.Mode.SRC_IN);
            secondProgressBar.setProgressDrawable(secondProgressDrawable);
            backgroundButton.setEnabled(true);
            backgroundButton.setTextColor(Color.WHITE);
            backgroundButton.setText("Run in Background");
            // Only leaves for the home screen; the flagged render continues, and its progress
            // reaches the views through updateRenderProgress.
            backgroundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent startMain = new Intent();
                        startMain.setAction(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startActivity(startMain);
                    } else {
                        Intent startMain = new Intent();
                        startMain.setAction(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startActivity(startMain);
                    }
                }
            });
            // Returning here skips the pager, the slideshow handlers and the save dialog.
            return;
        }
        // No render is running, so this screen begins a fresh save.
        AppPreferences.getInstance(this).putBoolean("FLAG_BACKGROUND_SERVICE", false);
        new BitmapFactory.Options().inSampleSize = 8;
        // Clears anything still queued on the two handlers before a new save begins.
        slideHandler.removeCallbacksAndMessages(null);
        screenshotHandler.removeCallbacksAndMessages(null);
        // Without IMAGES_PATH the pager gets neither a transition nor an adapter, and the static
        // views and dialog are still set up.
        if (AppPreferences.getInstance(this).getString("IMAGES_PATH") != null) {
            try {
                pager.setPageTransformer(true, transformers.get(transformIndex).transformerClass.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (AppPreferences.getInstance(this).getString("IMAGES_PATH") != null) {
            pagerAdapter = new ThemePagerAdapter(this, getSupportFragmentManager());
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(0);
        }
        progressBar.setMax(100);
        secondProgressBar.setMax(100);
        Drawable progressDrawable = progressBar.getProgressDrawable().mutate();
        progressDrawable.setColorFilter(getResources().getColor(R.color.background_color), PorterDuff.Mode.SRC_IN);
        progressBar.setProgressDrawable(progressDrawable);
        Drawable secondProgressDrawable = secondProgressBar.getProgressDrawable().mutate();
        secondProgressDrawable.setColorFilter(getResources().getColor(R.color.background_color), PorterDuff.Mode.SRC_IN);
        secondProgressBar.setProgressDrawable(secondProgressDrawable);
        // Acts only after backgroundPending has gone false, which slideRunnable does when it
        // starts the service. Clicks before that are ignored.
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!backgroundPending) {
                    try {
                        backgroundPending = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Records that the user sent the render to the background, then goes to the
                    // home screen.
                    AppPreferences.getInstance(Theme2SaveVideoActivity.this).putBoolean("BACKGROUND_SERVICE_INTENT", true);
                    descriptionText.setVisibility(View.INVISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent startMain = new Intent();
                        startMain.setAction(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startActivity(startMain);
                    } else {
                        Intent startMain = new Intent();
                        startMain.setAction(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startActivity(startMain);
                    }
                }
            }
        });
        // Asks for the output name before any capture starts; setCancelable(false) means only the
        // done or cancel layouts close it.
        final Dialog dialog = new Dialog(this, R.style.WideDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_save);
        final EditText fileNameInput = dialog.findViewById(R.id.editText);
        doneButtonLayout = dialog.findViewById(R.id.dLyoutDone);
        cancelButtonLayout = dialog.findViewById(R.id.dLayoutCancel);
        long timeInMillis = System.currentTimeMillis();
        // Day, month, four-digit year, then hours, minutes and seconds (mm is minutes in
        // SimpleDateFormat). java.sql.Time is a Date, so it formats like one.
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyyHHmmss");
        String baseName;
        // With a song named Garba, the default name is GujaratiVideo_Garba_ followed by 14
        // timestamp digits. With no song name, it is GujaratiVideo_ followed by the digits.
        if (!TextUtils.isEmpty(AppPreferences.getInstance(this).getString("SELECTED_SONG_NAME"))) {
            baseName = "GujaratiVideo" + "_" + AppPreferences.getInstance(this).getString("SELECTED_SONG_NAME");
        } else {
            baseName = "GujaratiVideo";
        }
        fileNameInput.setText(baseName + "_" + dateFormat.format(new Time(timeInMillis)));
        // Both listeners get this activity and the dialog, so they can act on its public fields
        // and close the dialog.
        doneButtonLayout.setOnClickListener(new Theme2SaveVideoClickListener(this, fileNameInput, dialog));
        cancelButtonLayout.setOnClickListener(new Theme2CancelClickListener(this, dialog));
        dialog.setCancelable(false);
        dialog.show();
        // Stage one is frame capture; slideRunnable changes the title to stage two when it hands
        // off to the service.
        titleText.setText("Process Running (1/2) ");
    }

    /**
     * Starts the slideshow from page 0 on fresh handlers. tickCount and progressPercent are not
     * reset here; onStop resets them. The first tick runs 100 ms later, and that tick starts
     * capture because firstCapture is true.
     */
    public void restartSlideshow() {
        slideHandler = new Handler();
        screenshotHandler = new Handler();
        if (slideHandler != null && slideRunnable != null) {
            slideHandler.removeCallbacks(slideRunnable);
        }
        if (screenshotHandler != null && screenshotRunnable != null) {
            screenshotHandler.removeCallbacks(screenshotRunnable);
        }
        pageIndex = 0;
        // A new adapter makes the pages decode their images again from IMAGES_PATH.
        pagerAdapter = new ThemePagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        loadLyrics();
        if (slideHandler != null && slideRunnable != null) {
            slideHandler.postDelayed(slideRunnable, 100);
        }
    }

    /**
     * Reads the lyrics text file, restarts the colour animation on the lyrics, and, when videoName
     * is set, restarts it on the name. It runs once on restart and again on every slide tick.
     */
    private void loadLyrics() {
        // When textPath is null, the file from the previous call is read again.
        if (AppPaths.textPath != null) {
            textFile = new File(AppPaths.textPath);
        }
        System.out.println("DD->textpath::" + AppPaths.textPath);
        System.out.println("DD->textpath1111::" + textFile);
        StringBuilder text = new StringBuilder();
        BufferedReader br;
        try {
            // FileReader decodes with the platform default charset.
            br = new BufferedReader(new FileReader(textFile));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The previous tick's animators stop before new ones start.
        if (lyricsTextAnimator != null) {
            lyricsTextAnimator.cancel();
        }
        if (textAnimator != null) {
            textAnimator.cancel();
        }
        // Lines are joined with a line break as separator, which is then turned into spaces
        animateText(text.toString().replace("\n", " "), lyricsText);
        // Saved before the name call replaces textAnimator. When videoName is null, both fields
        // refer to the same lyrics animator. For lines Line one and Line two, the lyrics text is
        // Line one Line two with a trailing space.
        lyricsTextAnimator = textAnimator;
        if (videoName != null) {
            animateText(videoName, nameText);
        } else {
            // A single space replaces the previous name when there is none.
            nameText.setText(" ");
        }
        lyricsText.setTypeface(lyricsTypeface);
    }

    /**
     * Covers the whole string with one AnimatedColorSpan and animates its progress from 0 to 100
     * linearly over 180000 ms. Because loadLyrics cancels and restarts it every 5-second slide,
     * each slide gets only about 2.78 of that range (5000 / 180000 × 100).
     */
    private void animateText(String str, final TextView textView) {
        final AnimatedColorSpan span = new AnimatedColorSpan(this);
        final SpannableString text = new SpannableString(str);
        // The end index comes from the lower-cased copy of the string.
        text.setSpan(span, 0, str.toLowerCase().length(), 0);
        textAnimator = ObjectAnimator.ofFloat(span, ANIMATED_COLOR_SPAN_FLOAT_PROPERTY, 0, 100);
        textAnimator.setEvaluator(new FloatEvaluator());
        textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Resetting the same SpannableString on every frame makes the view redraw with the
                // span's new progress.
                textView.setText(text);
            }
        });
        textAnimator.setInterpolator(new LinearInterpolator());
        textAnimator.setDuration(180000);
        // The repeat never ends by itself, so loadLyrics and onDestroy have to cancel it.
        textAnimator.setRepeatCount(ValueAnimator.INFINITE);
        textAnimator.start();
    }

    /**
     * Draws the view into its drawing cache, copies the cache, and writes the copy as Image-N.jpg
     * in the IMAGES_PATH directory. Those names do not collide with the slide sources 0.jpg to
     * 7.jpg.
     */
    public void takeScreenShotOfView(View v) {
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            v.setDrawingCacheEnabled(true);
            v.buildDrawingCache(true);
            // The copy stays usable after the cache is switched off on the next line.
            Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);
            String path = AppPreferences.getInstance(this).getString("IMAGES_PATH");
            // The counter advances before the write, so a failed write leaves a gap in the
            // numbering. A failure before this line does not advance it.
            String fileName = "Image-" + screenshotCount++ + ".jpg";
            try {
                FileOutputStream oStream = new FileOutputStream(new File(path, fileName));
                // JPEG at quality 100. The stream is closed only on success; an OutOfMemoryError
                // is caught here as well.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, oStream);

                oStream.close();
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                // Frees each frame's pixels right after writing, since capture repeats for the
                // whole slideshow.
                bitmap.recycle();
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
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
        if (!AppPreferences.getInstance(this).getBoolean("FLAG_BACKGROUND_SERVICE", false)) {
            if (backgroundPending && outputFile != null && !isActive) {
                try {
                    isActive = true;
                    capturing = true;
                    firstCapture = true;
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
        if (!AppPreferences.getInstance(this).getBoolean("FLAG_BACKGROUND_SERVICE", false)) {
            // Once rendering has started (backgroundPending false), leaving the screen does not
            // stop or reset anything.
            if (backgroundPending) {
                try {
                    isActive = false;
                    if (slideHandler != null && slideRunnable != null) {
                        slideHandler.removeCallbacks(slideRunnable);
                    }
                    if (screenshotHandler != null && screenshotRunnable != null) {
                        screenshotHandler.removeCallbacks(screenshotRunnable);
                    }
                    // Everything is cleared, so a return through onResume records the whole
                    // slideshow again and overwrites frames from Image-0.jpg.
                    tickCount = 0;
                    progressPercent = 0;
                    screenshotCount = 0;
                    progressBar.setProgress(0);
                    percentText.setText("(0" + "%)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One slideshow page. It decodes its image file from IMAGES_PATH at full ARGB_8888 quality.
     */
    public static class ThemeImageFragment extends Fragment {
        /**
         * Page positions 1 to 8 map to these eight names through position minus one.
         */
        public String[] imageNames = new String[]{"0.jpg", "1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg", "7.jpg"};
        public Context appContext;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The adapter stores positions starting at 1, so page 3 loads IMAGES_PATH/2.jpg.
            int currentPosition = getArguments().getInt("EXTRA_POSITION");
            RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.item_heart_shape1_viewpager, container, false);
            final ImageView imageView = rootView.findViewById(R.id.dThemeImage);
            System.gc();
            try {
                // appContext is null when the fragment manager has re-created the page through the
                // no-argument constructor, so getContext is used instead.
                String filePath = AppPreferences.getInstance(appContext != null ? appContext : getContext()).getString("IMAGES_PATH") + "/" + imageNames[currentPosition - 1];
                BitmapFactory.Options options;
                Bitmap myBitmap = null;
                try {
                    File imgFile = new File(filePath);
                    options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // try-with-resources closes the stream even when decoding throws.
                    try (FileInputStream stream = new FileInputStream(imgFile)) {
                        myBitmap = BitmapFactory.decodeStream(stream, null, options);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A missing or undecodable file leaves myBitmap null, so the page shows no image
                // rather than failing.
                imageView.setImageBitmap(myBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rootView;
        }

        /**
         * Keeps the context that the adapter passes in for reading preferences.
         */
        public ThemeImageFragment(Context context) {
            appContext = context;
        }

        /** For the fragment manager, which re-creates the pages after a restart. */
        public ThemeImageFragment() {
        }
    }

    /**
     * Supplies the eight pages shown by the pager, one new ThemeImageFragment per position.
     */
    public final class ThemePagerAdapter extends FragmentStatePagerAdapter {
        public Context context;

        public ThemePagerAdapter(Context context, FragmentManager fragmentManager) {
            // Behavior 1 is FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so
            // only the page on screen is resumed.
            super(fragmentManager, 1);
            this.context = context;
        }

        @Override
        public int getCount() {
            // Eight pages, matching the eight slide ticks and the eight image names.
            return 8;
        }

        @Override
        public Fragment getItem(int position) {
            try {
                Bundle args = new Bundle();
                // Stored as position + 1; the fragment subtracts 1 again to pick its file.
                args.putInt("EXTRA_POSITION", position + 1);
                Fragment imageFragment = new ThemeImageFragment(context);
                imageFragment.setArguments(args);
                return imageFragment;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
