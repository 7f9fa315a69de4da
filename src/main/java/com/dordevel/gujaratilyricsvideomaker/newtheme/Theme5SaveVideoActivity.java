/*
 * Renders a lyrics slideshow into numbered JPEG frames, then hands those frames to a background
 * service for the second stage. The pager shows eight pages loaded from the IMAGES_PATH folder,
 * using the page transformer picked by a saved index, while the lyrics and song name run an
 * endless colour animation. slideRunnable moves one page every five seconds and fills the first
 * progress bar. screenshotRunnable copies the video frame view into Image-N.jpg files in the same
 * folder for as long as running and active are true. After the last page both loops stop, and
 * BackgroundService5 starts with the audio path and output file if a save was already requested.
 * onStop resets an unfinished first stage and onResume starts it again from page zero.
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
import com.dordevel.gujaratilyricsvideomaker.service.BackgroundService5;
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

import app.theme.listeners.Theme5CancelClickListener;
import app.theme.listeners.Theme5ProgressReceiver;
import app.theme.listeners.Theme5SaveVideoClickListener;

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

public class Theme5SaveVideoActivity extends AppCompatActivity {
    /**
     * Applied to the lyrics view on every loadLyrics call, so a value set before the first slide
     * tick takes effect from the first page.
     */
    public static Typeface lyricsTypeface = null;
    public ImagePagerAdapter pagerAdapter;
    public LinearLayout doneLayout, cancelLayout, waterMarkLayout;
    public CustomViewPager viewPager;
    public TextView descriptionText;
    public AppCompatButton backgroundButton;
    public RelativeLayout renderDialogLayout, videoFrameLayout;
    /**
     * These views are static so that the static showProgress can update them without an instance;
     * each onCreate points them at the newest screen's views.
     */
    public static TextView titleText, renderText, percentText;
    public static ProgressBar progressBar, secondProgressBar;
    public BroadcastReceiver progressReceiver;
    public TextView nameText, lyricsText;
    public File textFile;

    /**
     * screenshotCount numbers the frame files (Image-0.jpg, Image-1.jpg, and so on) and is reset
     * to 0 in onStop, so a restarted render writes over the frames from the start. tickCount
     * counts slide ticks from 0 up to the limit of 8.
     */
    public int screenshotCount = 0, tickCount;
    public ObjectAnimator textAnimator;
    /** The lyrics' animator from the last loadLyrics; textAnimator then holds the name's. */
    public ObjectAnimator lyricsTextAnimator;
    public String videoName;
    public int transformIndex;
    /**
     * running keeps the screenshot loop going until the last slide; active is false between onStop
     * and a restart; backgroundPending stays true until stage two starts and controls both the
     * background button and the onStop/onResume reset; exitAllowed gates the back button;
     * slidesDone records that slides ended before a save was requested.
     */
    public Boolean running = true, exitAllowed = false, active = true, backgroundPending = true, saveRequested = false, slidesDone = false, setSave = true, firstCapture = true;
    /**
     * Must be non-null for stage two to start after the last slide, and for onResume to restart an
     * interrupted render.
     */
    public File outputFile = null;
    /**
     * Post-incremented on each tick, so the first tick asks for page 0, which is already showing,
     * and later ticks ask for pages 1 to 7.
     */
    public int pageIndex = 0;
    public long screenshotDelay = -100L;
    /**
     * The saved IMAGE_TRANSFORM preference indexes this list of 27 entries (valid indexes 0 to
     * 26); each entry's class is instantiated by reflection in onCreate.
     */
    public ArrayList<TransformerEntry> transformers = new ArrayList<TransformerEntry>(
            Arrays.asList(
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
            )
    );
    public float progressPercent = 0.0F;

    /**
     * Runs one slide tick: it shows the next page, reloads the lyrics and bumps the progress.
     * After eight ticks it tears down both loops and decides whether stage two can begin. Ticks
     * are five seconds apart, so pages 0 to 7 appear at 0, 5, … 35 seconds and the ninth run, at
     * 40 seconds, ends stage one.
     */
    public Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            // A tick that was already queued when onStop set active to false does nothing and does
            // not post again, so the loop stays stopped until restartSlideshow.
            if (active) {
                if (tickCount < 8) {
                    viewPager.setCurrentItem(pageIndex++, true);
                    loadLyrics();
                    // The screenshot loop is started only on the first slide tick, so capture
                    // begins once the first page has been requested. screenshotDelay is -100, and a
                    // negative Handler delay makes the message due at once, so frames are captured
                    // back to back.
                    if (firstCapture) {
                        firstCapture = false;
                        screenshotHandler.postDelayed(screenshotRunnable, screenshotDelay);
                    }
                    ++tickCount;
                    // Eight ticks of 12.5 make exactly 100, which is why the tick limit is 8; 12.5
                    // is exact in float, so the sum reaches 100.0 with no rounding drift. Changing
                    // the page count means changing this step, the limit above,
                    // ImagePagerAdapter.getCount() and imageNames together.
                    progressPercent += 12.5;
                    progressBar.setProgress((int) progressPercent);

                    if (progressPercent >= 100) {
                        percentText.setText("(" + 100 + "%)");
                    } else {
                        String str = "(" + (int) progressPercent + "%)";
                        percentText.setText(str);
                    }
                    // Only a hint to the collector between pages. Each page decodes a full-size
                    // bitmap and each frame makes another.
                    System.gc();
                    slideHandler.postDelayed(this, 5000);

                } else {
                    // Clearing running first means that a screenshot message which runs after this
                    // point writes no frame and does not post itself again.
                    running = false;
                    screenshotHandler.removeCallbacks(screenshotRunnable);
                    screenshotHandler.removeCallbacksAndMessages(null);
                    slideHandler.removeCallbacks(this);
                    slideHandler.removeCallbacksAndMessages(null);

                    // Both handlers and the screenshot runnable are nulled here, so any later
                    // restart must build new ones first, as restartSlideshow() does.
                    screenshotHandler = null;
                    slideHandler = null;
                    screenshotRunnable = null;
                    // The second stage starts only if a save was already requested and an output
                    // file exists; otherwise slidesDone records that rendering finished before the
                    // save choice was made.
                    if (saveRequested) {
                        // saveRequested without an output file leaves the flags unchanged, so
                        // neither stage two nor slidesDone follows from this tick.
                        if (outputFile != null) {
                            backgroundPending = false;
                            descriptionText.setVisibility(View.INVISIBLE);
                            backgroundButton.setEnabled(true);
                            backgroundButton.setTextColor(Color.WHITE);
                            backgroundButton.setText("Run in Background");
                            setSave = false;
                            titleText.setText("Process Running (2/2) ");
                            // Both branches send the same extras: the selected audio path from
                            // preferences, the output File as a Serializable extra, and setSave,
                            // which has just been set to false. A failure to start the service is
                            // only logged, and the screen stays on the stage-two title.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                try {
                                    Intent intent = new Intent(Theme5SaveVideoActivity.this, BackgroundService5.class);
                                    intent.putExtra("audiopath", AppPreferences.getInstance(Theme5SaveVideoActivity.this).getString("SELECTED_AUDIO_PATH"));
                                    intent.putExtra("OutputPath", outputFile);
                                    intent.putExtra("setSave", setSave);

                                    startService(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    Intent intent = new Intent(Theme5SaveVideoActivity.this, BackgroundService5.class);
                                    intent.putExtra("audiopath", AppPreferences.getInstance(Theme5SaveVideoActivity.this).getString("SELECTED_AUDIO_PATH"));
                                    intent.putExtra("OutputPath", outputFile);
                                    intent.putExtra("setSave", setSave);
                                    startService(intent);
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
     * Both handlers are created while the activity is constructed on the main thread, so both
     * runnables run on the UI thread. That is what allows them to touch views and the drawing
     * cache directly.
     */
    public Handler slideHandler = new Handler();
    public Handler screenshotHandler = new Handler();
    /**
     * Captures one frame per run and posts itself again at once while the render is active and
     * running, so frames are written as fast as the main thread allows, between other UI work.
     */
    public Runnable screenshotRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (active) {
                    if (running) {
                        try {
                            takeScreenShotOfView(videoFrameLayout);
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
     * Creates a MediaPlayer and releases it at once; nothing is kept.
     */
    public Theme5SaveVideoActivity() {
        new MediaPlayer().release();
    }

    /**
     * photoStage true updates only the first-stage bar and its percent text. false shows stage
     * two: the first bar is pinned at 100 and the second bar takes the value. For example,
     * showProgress(false, 40) shows "(40%)" in renderText and "(100%)" in percentText. A call made
     * before any onCreate has set the static views raises a NullPointerException, which the inner
     * catch logs.
     */
    public static void showProgress(Boolean photoStage, int progress) {
        try {
            if (photoStage) {
                try {
                    String str = "(" + progress + "%)";
                    percentText.setText(str);
                    progressBar.setProgress(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    String str = "(" + progress + "%)";
                    renderText.setText(str);
                    percentText.setText("(100%)");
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

    @Override
    public void onBackPressed() {
        if (exitAllowed) {
            com.dordevel.gujaratilyricsvideomaker.activities.AppUtils.MemoryCleaner();
            System.gc();
            startActivity(new Intent(Theme5SaveVideoActivity.this, StartActivity.class));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme5_save_video);
        viewPager = (CustomViewPager) findViewById(R.id.dViewpager);
        ImageView waterMarkImage = (ImageView) findViewById(R.id.dWaterMark);
        waterMarkLayout = (LinearLayout) findViewById(R.id.dLinerWaterMark);
        lyricsText = (TextView) findViewById(R.id.dLyrics);
        nameText = (TextView) findViewById(R.id.dNameText);
        titleText = (TextView) findViewById(R.id.dTitle);
        progressBar = (ProgressBar) findViewById(R.id.dProgressBar);
        videoFrameLayout = (RelativeLayout) findViewById(R.id.dVideoframe);
        percentText = (TextView) findViewById(R.id.dEffects);
        secondProgressBar = (ProgressBar) findViewById(R.id.dProgressBar1);
        renderText = (TextView) findViewById(R.id.dRender);
        TextView editButton = (TextView) findViewById(R.id.dEdit);
        descriptionText = (TextView) findViewById(R.id.dDescription);
        backgroundButton = (AppCompatButton) findViewById(R.id.dBackprocess);
        renderDialogLayout = (RelativeLayout) findViewById(R.id.dRenderDialog);
        // The watermark's visibility is changed only when the caller sent the extra; otherwise the
        // layout's own default stays.
        if (getIntent().hasExtra("hideWaterMark")) {
            boolean isWaterMarkHide = getIntent().getBooleanExtra("hideWaterMark", false);
            if (isWaterMarkHide) {
                waterMarkLayout.setVisibility(View.GONE);
            } else {
                waterMarkLayout.setVisibility(View.VISIBLE);
            }
        }
        getIntent().getIntExtra("text_color", 0);

        // The receiver is registered on every create and unregistered in onDestroy, and the two
        // calls must stay paired.
        IntentFilter filter = new IntentFilter("sendNotificationUpdated");
        progressReceiver = new Theme5ProgressReceiver(this);
        registerReceiver(progressReceiver, filter);

        // The stored preference is an index into transformers, so reordering or removing entries
        // changes which effect earlier saved choices select. An index outside 0..26 throws below;
        // the exception is caught and the pager keeps its current transformer.
        transformIndex = AppPreferences.getInstance(this).getInt("IMAGE_TRANSFORM");
        videoName = getIntent().getStringExtra("dName");
        if (Theme5Activity.hideWaterMark) {
            findViewById(R.id.dWaterRemoved).setVisibility(View.GONE);
        }
        // In this mode no pager adapter is set and no slideshow runs; progress can reach the views
        // only through showProgress.
        if (AppPreferences.getInstance(this).getBoolean("FLAG_BACKGROUND_SERVICE", false)) {
            descriptionText.setVisibility(View.INVISIBLE);
            progressBar.setMax(100);
            secondProgressBar.setMax(100);
            renderDialogLayout.setVisibility(View.VISIBLE);
            Drawable progressDrawable = progressBar.getProgressDrawable().mutate();
            progressDrawable.setColorFilter(getResources().getColor(R.color.background_color), PorterDuff.Mode.SRC_IN);
            progressBar.setProgressDrawable(progressDrawable);
            Drawable secondProgressDrawable = secondProgressBar.getProgressDrawable().mutate();
            secondProgressDrawable.setColorFilter(getResources().getColor(R.color.background_color), PorterDuff.Mode.SRC_IN);
            secondProgressBar.setProgressDrawable(secondProgressDrawable);
            backgroundButton.setEnabled(true);
            backgroundButton.setTextColor(Color.WHITE);
            backgroundButton.setText("Run in Background");
            backgroundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both branches build the same plain intent. The MAIN action with the HOME
                    // category opens the launcher, which sends this screen to the background
                    // without finishing it.
                    Intent intent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent = new Intent();
                    } else {
                        intent = new Intent();
                    }
                    intent.setAction("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.HOME");
                    startActivity(intent);
                }
            });
        } else {
            // No render is running, so this screen begins a fresh save.
            AppPreferences.getInstance(this).putBoolean("FLAG_BACKGROUND_SERVICE", false);
            new BitmapFactory.Options().inSampleSize = 8;
            // Clears any messages left on the handlers created with this instance before the
            // render is set up.
            slideHandler.removeCallbacksAndMessages(null);
            screenshotHandler.removeCallbacksAndMessages(null);
            // Without IMAGES_PATH the pager gets neither a transformer nor an adapter. The true
            // argument draws pages in reverse order, which overlapping transformers rely on.
            if (AppPreferences.getInstance(this).getString("IMAGES_PATH") != null) {
                try {
                    this.viewPager.setPageTransformer(true,
                            this.transformers.get(this.transformIndex).transformerClass.newInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (AppPreferences.getInstance(this).getString("IMAGES_PATH") != null) {
                // The adapter is given the support fragment manager, and each of its eight pages
                // loads one image file from IMAGES_PATH.
                pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager());
                this.viewPager.setAdapter(pagerAdapter);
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
            // Clicks are ignored while backgroundPending is true. Once stage two has started, the
            // button stores BACKGROUND_SERVICE_INTENT as true and sends the user to the home
            // screen. Both version branches do the same thing.
            backgroundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!backgroundPending) {

                        try {
                            backgroundPending = false;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AppPreferences.getInstance(Theme5SaveVideoActivity.this).putBoolean("BACKGROUND_SERVICE_INTENT", true);
                        descriptionText.setVisibility(View.INVISIBLE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Intent homeIntent = new Intent();
                            homeIntent.setAction("android.intent.action.MAIN");
                            homeIntent.addCategory("android.intent.category.HOME");
                            startActivity(homeIntent);
                            return;
                        }
                        Intent homeIntent = new Intent();
                        homeIntent.setAction("android.intent.action.MAIN");
                        homeIntent.addCategory("android.intent.category.HOME");
                        startActivity(homeIntent);
                    }
                }
            });
            // The dialog cannot be dismissed by back or by an outside touch, so the render waits
            // until the done or cancel listener acts on it.
            final Dialog dialog = new Dialog(this, R.style.WideDialog);
            // The no-title feature must be requested before setContentView() or the window throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_save);
            final EditText fileNameInput = (EditText) dialog.findViewById(R.id.editText);
            doneLayout = (LinearLayout) dialog.findViewById(R.id.dLyoutDone);
            cancelLayout = (LinearLayout) dialog.findViewById(R.id.dLayoutCancel);
            // The pattern is day, month, four-digit year, hour, minute, second: 14 digits. The
            // default name is GujaratiVideo, then an optional _<song name>, then _ and those
            // digits.
            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyyHHmmss");
            // java.sql.Time extends java.util.Date and keeps the full millisecond value, so the
            // formatter still prints the date part. A song named MySong gives
            // "GujaratiVideo_MySong_" followed by the 14 digits.
            Time currentTime = new Time(System.currentTimeMillis());
            System.currentTimeMillis();
            StringBuilder nameBuilder;
            if (!TextUtils.isEmpty(AppPreferences.getInstance(this).getString("SELECTED_SONG_NAME"))) {
                nameBuilder = new StringBuilder().append("GujaratiVideo").append("_");
                nameBuilder.append(AppPreferences.getInstance(this).getString("SELECTED_SONG_NAME"));
            } else {
                nameBuilder = new StringBuilder().append("GujaratiVideo");
            }
            fileNameInput.setText(nameBuilder.append("_").append(dateFormat.format(currentTime)).toString());
            doneLayout.setOnClickListener(new Theme5SaveVideoClickListener(Theme5SaveVideoActivity.this, fileNameInput, dialog));
            cancelLayout.setOnClickListener(new Theme5CancelClickListener(Theme5SaveVideoActivity.this, dialog));
            dialog.setCancelable(false);
            dialog.show();
            // Marks the first of the two stages. Stage two overwrites this title after the last
            // slide, or through showProgress.
            titleText.setText("Process Running (1/2) ");
        }
    }

    /**
     * Rebuilds the render from page 0. It makes new handlers first because the final slide tick
     * nulls them, then resets the pager with a fresh adapter, shows the lyrics and posts the first
     * tick. It expects tickCount, progressPercent and screenshotCount to be zero already, and
     * firstCapture to be true.
     */
    public void restartSlideshow() {
        slideHandler = new Handler();
        screenshotHandler = new Handler();
        if (!(slideHandler == null || slideRunnable == null)) {
            slideHandler.removeCallbacks(slideRunnable);
        }
        if (!(screenshotHandler == null || screenshotRunnable == null)) {
            screenshotHandler.removeCallbacks(screenshotRunnable);
        }

        // Resetting pageIndex makes the first tick ask for page 0 again, which matches the fresh
        // adapter's current item.
        pageIndex = 0;
        pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        loadLyrics();
        if (!(slideHandler == null || slideRunnable == null)) {
            // The first slide tick runs 100 ms after the reset; tickCount and progressPercent were
            // already zeroed in onStop().
            slideHandler.postDelayed(slideRunnable, 100);
        }
    }


    /**
     * Runs on each slide tick. It re-reads the whole lyrics file at AppPaths.textPath and restarts
     * both text animations. When textPath is null, the File from an earlier call is reused. A
     * missing or unreadable file is logged as an IOException, and whatever was read before the
     * error is shown, which may be an empty string.
     */
    public final void loadLyrics() {
        if (AppPaths.textPath != null) {
            textFile = new File(AppPaths.textPath);
        }
        // Prints the path and the resolved File to standard output for each tick.
        System.out.println(new StringBuilder().append("DD->textpath::").append(AppPaths.textPath).toString());
        System.out.println(new StringBuilder().append("DD->textpath1111::").append(textFile).toString());
        StringBuilder fileContents = new StringBuilder();

        try {
            BufferedReader reader = new BufferedReader(new FileReader(textFile));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                fileContents.append(line).append('\n');
            }
            reader.close();
        } catch (
                IOException e) {
            e.printStackTrace();
        }
        // The previous tick's animators stop before new ones start.
        if (lyricsTextAnimator != null) {
            lyricsTextAnimator.cancel();
        }
        if (textAnimator != null) {
            textAnimator.cancel();
        }
        // Lines are joined with spaces
        animateText(fileContents.toString().replace("\n", " "), lyricsText);
        // Saved so that the next tick and onDestroy can cancel the lyrics animator, since the
        // name's animateText call below replaces textAnimator.
        lyricsTextAnimator = textAnimator;
        if (videoName != null) {
            animateText(videoName, nameText);
        } else {
            // Without a song name no animator is started for nameText, so textAnimator keeps the
            // lyrics animator.
            nameText.setText("Gujarati Love");
        }
        lyricsText.setTypeface(lyricsTypeface);
    }

    /**
     * Wraps the whole string in one AnimatedColorSpan and drives its progress field from 0 to 100
     * over 180000 ms (three minutes), at a linear rate and repeating without end. Each animation
     * frame sets the same SpannableString on the view again, so the span's new progress is
     * redrawn.
     */
    public final void animateText(String str, TextView textView) {
        final AnimatedColorSpan span = new AnimatedColorSpan(this);
        final SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(span, 0, str.toLowerCase().length(), 0);
        // Each call replaces textAnimator, so after loadLyrics() the field holds the song-name
        // animator when a name exists.
        this.textAnimator = ObjectAnimator.ofFloat(span, ANIMATED_COLOR_SPAN_FLOAT_PROPERTY, new float[]{0.0f, 100.0f});
        this.textAnimator.setEvaluator(new FloatEvaluator());
        this.textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                textView.setText(spannableString);
            }
        });
        this.textAnimator.setInterpolator(new LinearInterpolator());
        this.textAnimator.setDuration(180000);
        this.textAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.textAnimator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(this.progressReceiver);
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
        if (!AppPreferences.getInstance(this).getBoolean("FLAG_BACKGROUND_SERVICE", false) && backgroundPending && this.outputFile != null && !this.active) {

            try {
                this.active = true;
                running = true;
                // firstCapture must be set again, or the screenshot loop would never restart, since
                // only the first slide tick posts it.
                firstCapture = true;
                restartSlideshow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (!AppPreferences.getInstance(this).getBoolean("FLAG_BACKGROUND_SERVICE", false) && backgroundPending) {
            try {
                active = false;
                // The null checks are needed because the final slide tick sets the handlers and
                // the screenshot runnable to null.
                if (!(slideHandler == null || slideRunnable == null)) {
                    slideHandler.removeCallbacks(slideRunnable);
                }
                if (!(screenshotHandler == null || screenshotRunnable == null)) {
                    screenshotHandler.removeCallbacks(screenshotRunnable);
                }
                tickCount = 0;
                progressPercent = 0.0f;
                screenshotCount = 0;
                progressBar.setProgress(0);
                String str = "(" + 0 + "%)";
                percentText.setText(str);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Copies the view's drawing cache into a new bitmap before turning the cache off, because
     * turning it off destroys the cache bitmap. The copy is then written as a JPEG at quality 100
     * to IMAGES_PATH/Image-N.jpg and recycled. The counter advances before the write, so a failed
     * write still uses up its number. Out-of-memory errors and I/O failures are logged and the
     * loop carries on.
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
            String folderPath = AppPreferences.getInstance(this).getString("IMAGES_PATH");
            StringBuilder nameBuilder = new StringBuilder();
            nameBuilder.append("Image-");
            nameBuilder.append(this.screenshotCount++);
            nameBuilder.append(".jpg");
            File imageFile = new File(folderPath, nameBuilder.toString());
            try {
                FileOutputStream fos = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Links ObjectAnimator to the span's public progress field, boxing each float value.
     * animateText animates it from 0 to 100.
     */
    public static final Property<AnimatedColorSpan, Float> ANIMATED_COLOR_SPAN_FLOAT_PROPERTY = new Property<AnimatedColorSpan, Float>(Float.class, "ANIMATED_COLOR_SPAN_FLOAT_PROPERTY") {
        @Override
        public Float get(AnimatedColorSpan span) {
            return span.progress;
        }

        @Override
        public void set(AnimatedColorSpan span, Float value) {
            span.progress = value;
        }
    };


    /**
     * Behavior 1 is FragmentStatePagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
     * visible page is resumed. A state adapter drops the fragments of pages far from the current
     * one and builds them again when they are needed.
     */
    public final class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public Context context;

        public ImagePagerAdapter(Context context, FragmentManager fragmentManager) {
            super(fragmentManager, 1);
            this.context = context;
        }

        @Override
        public int getCount() {
            // Must stay equal to the eight entries of imageNames and to the eight slide ticks.
            return 8;
        }

        @Override
        public Fragment getItem(int position) {
            try {
                ImagePageFragment fragment = new ImagePageFragment(this.context);
                Bundle arguments = new Bundle();
                // Stored one-based; for example, position 0 stores 1, and onCreateView then reads
                // imageNames[0], which is "0.jpg".
                arguments.putInt("EXTRA_POSITION", position + 1);
                fragment.setArguments(arguments);
                return fragment;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
    }


    /**
     * Shows one slide image read from the IMAGES_PATH folder. The preference name is shared with
     * the frame writer, but the file names differ: 0.jpg to 7.jpg here, Image-N.jpg for frames.
     */
    public static class ImagePageFragment extends Fragment {
        public Context context;
        public String[] imageNames = new String[]{"0.jpg", "1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg", "7.jpg"};

        public ImagePageFragment(Context context) {
            this.context = context;
        }

        /** For the fragment manager, which re-creates the pages after a restart. */
        public ImagePageFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Expects arguments set by the adapter; a fragment with no arguments would fail here.
            int position = getArguments().getInt("EXTRA_POSITION");
            RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.item_heart_shape4_viewpager, container, false);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.dThemeImage);
            System.gc();
            try {
                File imageFile;
                String imageName = this.imageNames[position - 1];
                // After the fragment manager re-creates the page through the no-argument
                // constructor, context is null, so the attached fragment's context is used
                // instead.
                String filePath = AppPreferences.getInstance(this.context != null ? this.context : getContext()).getString("IMAGES_PATH") + "/" + imageName;
                Bitmap myBitmap = null;
                try {
                    imageFile = new File(filePath);
                    // Decodes at full size with four bytes per pixel and no down-sampling. A
                    // failed decode leaves myBitmap null, so the image view is cleared instead of
                    // the screen crashing.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // The try-with-resources block closes the stream even when decoding throws.
                    try (FileInputStream stream = new FileInputStream(imageFile)) {
                        myBitmap = BitmapFactory.decodeStream(stream, null, options);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imageView.setImageBitmap(myBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rootView;
        }
    }
}
