/*
 * Turns a lyrics slideshow into numbered JPEG frames, then passes the frames to a background
 * service that makes the video. A slide loop on slideHandler moves an eight-page ViewPager forward
 * every five seconds and reloads the animated lyrics and name text. On its first tick it also
 * starts a screenshot loop that keeps writing videoFrame to Image-N.jpg under IMAGES_PATH. After
 * eight ticks both loops stop, and if a save was requested and outputFile is set,
 * BackgroundService1 is started with the chosen audio path and the output file. onStop and
 * onResume pause and restart a pass that has not finished, and static views with updateProgress
 * let other code move the two progress bars.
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
import com.dordevel.gujaratilyricsvideomaker.service.BackgroundService1;
import com.dordevel.gujaratilyricsvideomaker.utils.CustomViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.theme.listeners.Theme1CloseClickListener;
import app.theme.listeners.Theme1ProgressReceiver;
import app.theme.listeners.Theme1SaveClickListener;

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
import transformers.ZoomOutTransformer;
import transformers.ZoomOutSlideTransformer;

public class Theme1SaveVideoActivity extends AppCompatActivity {
    /**
     * Set on every loadLyrics call as the lyrics typeface; while it stays null, TextView falls
     * back to its default typeface.
     */
    public static Typeface fontTypeface = null;
    public static TextView processTitleView;
    /**
     * Exposes the span's progress field as an animatable float, so the ObjectAnimator in
     * animateText can write it on every frame without reflective setter lookup.
     */
    public static final Property<spans.AnimatedColorSpan, Float> animatedColorSpanProperty = new Property<spans.AnimatedColorSpan, Float>(Float.class, "ANIMATED_COLOR_SPAN_FLOAT_PROPERTY") {
        @Override
        public Float get(spans.AnimatedColorSpan object) {
            return object.progress;
        }

        @Override
        public void set(spans.AnimatedColorSpan object, Float value) {
            object.progress = value;
        }
    };
    public BroadcastReceiver progressReceiver;

    {
        new MediaPlayer().release();
    }

    public CustomViewPager viewPager;
    public LinearLayout waterMarkLayout;
    public TextView lyricsText;
    /**
     * Position in the transformers list, read from IMAGE_TRANSFORM in onCreate; an index outside
     * the list throws inside the try there, and the pager keeps its default paging.
     */
    public int transformIndex;
    public TextView nameText;
    /**
     * Read from the dName extra; when it is absent, loadLyrics blanks nameText instead of
     * animating it.
     */
    public String videoName;
    public RelativeLayout videoFrame;
    /**
     * The progress views are static so updateProgress can reach them; each onCreate reassigns
     * them, so they point at the views of the most recently created screen.
     */
    public static ProgressBar progressBar;
    public static TextView effectsText;
    public static ProgressBar secondProgressBar;
    public static TextView renderText;
    public TextView descriptionText;
    /**
     * Kept between calls: when AppPaths.textPath is null, loadLyrics reads whatever file was
     * assigned last.
     */
    public File textFile;
    public ObjectAnimator textAnimator;
    /** The lyrics' animator from the last loadLyrics; textAnimator then holds the name's. */
    public ObjectAnimator lyricsTextAnimator;
    /**
     * Number given to the next captured frame; it counts up across the pass and goes back to zero
     * only in onStop.
     */
    public int screenshotCount = 0;
    /**
     * The order matters because IMAGE_TRANSFORM stores a position, not a name: 0 picks Fade Out, 3
     * picks Default, 26 picks Raise From Center.
     */
    public ArrayList<models.TransformerEntry> transformers = new ArrayList<>(Arrays.asList(
            new models.TransformerEntry(FadeOutTransformer.class, "Fade Out Transformation"),
            new models.TransformerEntry(PopTransformer.class, "Pop Transformation"),
            new models.TransformerEntry(ParallaxPageTransformer.class, "Parallax Page Transformer"),
            new models.TransformerEntry(DefaultTransformer.class, "Default Transformer"),
            new models.TransformerEntry(AccordionTransformer.class, "Accordion Transformer"),
            new models.TransformerEntry(BackgroundToForegroundTransformer.class, "Background To Foreground Transformer"),
            new models.TransformerEntry(DepthPageTransformer.class, "DepthPage Transformer"),
            new models.TransformerEntry(ForegroundToBackgroundTransformer.class, "Foreground To Background Transformer"),
            new models.TransformerEntry(CubeInTransformer.class, "Cube In Transformer"),
            new models.TransformerEntry(CubeOutTransformer.class, "Cube Out Transformer"),
            new models.TransformerEntry(FlipHorizontalTransformer.class, "Flip Horizontal Transformer"),
            new models.TransformerEntry(FlipVerticalTransformer.class, "Flip Vertical Transformer"),
            new models.TransformerEntry(RotateDownTransformer.class, "Rotate Down Transformer"),
            new models.TransformerEntry(RotateUpTransformer.class, "Rotate Up Transformer"),
            new models.TransformerEntry(StackTransformer.class, "Stack Transformer"),
            new models.TransformerEntry(TabletTransformer.class, "Tablet Transformer"),
            new models.TransformerEntry(ZoomInTransformer.class, "Zoom In Transformer"),
            new models.TransformerEntry(ZoomOutTransformer.class, "Zoom Out Transformer"),
            new models.TransformerEntry(ZoomOutSlideTransformer.class, "Zoom Out Slide Transformer"),
            new models.TransformerEntry(DrawFromBackTransformer.class, "Draw From Back Transformer"),
            new models.TransformerEntry(CascadingPageTransformer.class, "Cascading Page Transformer"),
            new models.TransformerEntry(BookFlipPageTransformer.class, "BookFlip Page Transformer"),
            new models.TransformerEntry(VerticalShutTransformer.class, "Vertical Shut Transformer"),
            new models.TransformerEntry(FanTransformer.class, "Fan Transformer"),
            new models.TransformerEntry(HingeTransformer.class, "Hinge Transformer"),
            new models.TransformerEntry(WindmillTransformer.class, "Windmill Transformer"),
            new models.TransformerEntry(RaiseFromCenterTransformer.class, "Raise From Center Transformer")
    ));
    /**
     * The screenshot loop reposts itself only while this is true; the end of the pass clears it,
     * and onResume sets it again.
     */
    public Boolean running = true;
    public Boolean finished = false;
    /**
     * Both loops check this before doing anything, so clearing it in onStop stops a pass even if a
     * post is already queued.
     */
    public Boolean slideshowActive = true;
    public File outputFile = null;
    /**
     * Grows by 12.5 on each of the eight ticks, so the eighth tick lands exactly on 100.
     */
    public float progressPercent = 0f;
    public int tickCount = 0;
    /**
     * Handler treats a negative delay as no delay, so each capture reposts itself to run as soon
     * as the looper is free, and frames are written as fast as capture and JPEG compression allow.
     */
    public long screenshotDelay = -100;
    /**
     * Created with the no-argument constructor while the activity is built, so both handlers post
     * to the main thread, where the views can be touched.
     */
    public Handler slideHandler = new Handler();
    public Handler screenshotHandler = new Handler();
    /**
     * True while frames are still being captured; onStop and onResume act only while it is set,
     * and the end-of-pass branch clears it.
     */
    public Boolean backgroundPending = true;
    /**
     * Checked once, when the eighth tick ends the pass; the service is started only if this is
     * true by then.
     */
    public Boolean saveRequested = false;
    public int pageIndex = 0;
    /**
     * Set instead of starting the service when the pass ends before any save request.
     */
    public Boolean slidesDone = false;

    public AppCompatButton backgroundButton;
    public RelativeLayout renderDialogLayout;
    public LinearLayout doneLayout;
    public LinearLayout cancelLayout;
    /**
     * Sent to the service as the setSave extra; the end of the pass sets it to false just before
     * the intent is built.
     */
    public Boolean setSave = true;
    public Boolean firstCapture = true;

    //Main Render Loop
    public Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            if (slideshowActive) {
                if (tickCount < 8) {
                    // pageIndex starts at 0 after resetSlideshow, so the first tick keeps page 0
                    // and the eighth tick shows page 7, the last of the adapter's eight pages.
                    viewPager.setCurrentItem(pageIndex++, true);
                    loadLyrics();
                    if (firstCapture) {
                        firstCapture = false;
                        // firstCapture makes the screenshot loop start only once per pass. onResume
                        // sets it back to true before resetSlideshow, so a resumed pass starts its
                        // own loop.
                        screenshotHandler.postDelayed(screenshotRunnable, screenshotDelay);
                    }
                    tickCount++;
                    // Worked example: after tick 3 the sum is 37.5, the cast shows 37 and the
                    // label reads (37%); after tick 8 it is 100.0 and the label reads (100%).
                    progressPercent = progressPercent + 12.5f;
                    progressBar.setProgress((int) progressPercent);
                    if (progressPercent >= 100)
                        effectsText.setText("(100%)");
                    else
                        effectsText.setText("(" + (int) progressPercent + "%)");
                    System.gc();
                    // Reposts itself, so the loop keeps going until tickCount reaches 8 or onStop
                    // removes the pending post.
                    slideHandler.postDelayed(this, 5000);

                } else {
                    // Clearing running stops the screenshot loop even if one capture is already
                    // queued, before both handlers' queues are emptied.
                    running = false;
                    screenshotHandler.removeCallbacks(screenshotRunnable);
                    screenshotHandler.removeCallbacksAndMessages(null);

                    slideHandler.removeCallbacks(slideRunnable);
                    slideHandler.removeCallbacksAndMessages(null);

                    // The handlers are dropped once the pass is over; onStop checks for null
                    // before using them, and resetSlideshow makes new ones.
                    screenshotHandler = null;
                    slideHandler = null;
                    screenshotRunnable = null;


                    // The service starts only when a save was requested and an output file exists.
                    // If capture ends before any request, slidesDone records that it finished
                    // first.
                    if (saveRequested) {
                        if (outputFile != null) {
                            // Clearing backgroundPending does two things. onStop and onResume stop
                            // pausing or restarting capture, and the non-service Run in Background
                            // button starts to respond.
                            backgroundPending = false;
                            descriptionText.setVisibility(View.INVISIBLE);
                            backgroundButton.setEnabled(true);
                            backgroundButton.setTextColor(Color.WHITE);
                            backgroundButton.setText("Run in Background");
                            setSave = false;

                            // Stage two is the service's work on the captured frames;
                            // updateProgress sets the same title when progress reports arrive.
                            processTitleView.setText("Process Running (2/2) ");
                            // start video saving
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                try {
                                    Intent serviceIntent = new Intent(Theme1SaveVideoActivity.this, BackgroundService1.class);
                                    // The audio path comes from SELECTED_AUDIO_PATH in
                                    // preferences, and the File is passed as a Serializable extra.
                                    serviceIntent.putExtra("audiopath", storage.AppPreferences.getInstance(Theme1SaveVideoActivity.this).getString("SELECTED_AUDIO_PATH"));
                                    serviceIntent.putExtra("OutputPath", outputFile);
                                    serviceIntent.putExtra("setSave", setSave);
                                    startService(serviceIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    Intent serviceIntent = new Intent(Theme1SaveVideoActivity.this, BackgroundService1.class);
                                    serviceIntent.putExtra("audiopath", storage.AppPreferences.getInstance(Theme1SaveVideoActivity.this).getString("SELECTED_AUDIO_PATH"));
                                    serviceIntent.putExtra("OutputPath", outputFile);
                                    serviceIntent.putExtra("setSave", setSave);
                                    startService(serviceIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else
                        slidesDone = true;
                }
            }
        }

    };
    /**
     * Writes one frame per run and reposts itself only while slideshowActive and running are both
     * true; a failed capture is logged and the loop carries on.
     */
    public Runnable screenshotRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (slideshowActive) {
                    if (running) {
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
     * Static so it can be called without an activity reference; it works through the static views
     * assigned in onCreate. With photoStage true only the first stage moves. Otherwise the first
     * bar is pinned at 100 and progress drives the second bar. progress is expected in 0..100
     * because both bars have max 100. Any exception, for example before the views are assigned, is
     * logged and swallowed.
     */
    public static void updateProgress(Boolean photoStage, int progress) {
        try {
            if (photoStage) {
                effectsText.setText("(" + progress + "%)");
                progressBar.setProgress(progress);
            } else {
                renderText.setText("(" + progress + "%)");
                effectsText.setText("(100%)");
                processTitleView.setText("Process Running (2/2) ");
                progressBar.setProgress(100);
                secondProgressBar.setProgress(progress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing until finished is true; after that it clears memory, opens
        // StartActivity and closes this screen, so the user cannot back into a finished render.
        if (finished) {
            com.dordevel.gujaratilyricsvideomaker.activities.AppUtils.MemoryCleaner();
            System.gc();
            Intent i=new Intent(this, StartActivity.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * Starts a pass from page 0. onResume calls it after setting the flags; it does not reset
     * tickCount or progressPercent, which onStop already set to zero.
     */
    public void resetSlideshow() {
        // New handlers are needed because the end of a pass sets both fields to null.
        slideHandler = new Handler();
        screenshotHandler = new Handler();
        if (slideHandler != null) {
            if (slideRunnable != null)
                slideHandler.removeCallbacks(slideRunnable);
        }
        if (screenshotHandler != null) {
            if (screenshotRunnable != null)
                screenshotHandler.removeCallbacks(screenshotRunnable);
        }
        pageIndex = 0;
        // A new adapter makes the pager rebuild its pages, so each image is decoded again from
        // IMAGES_PATH.
        pagerAdapter = new ThemePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        loadLyrics();
        // The first tick runs 100 ms later; that tick starts the screenshot loop because
        // firstCapture is true.
        if (slideHandler != null)
            if (slideRunnable != null)
                slideHandler.postDelayed(slideRunnable, 100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme1_save_video);

        viewPager = findViewById(R.id.dViewpager);
        ImageView waterMarkImage = findViewById(R.id.dWaterMark);
        waterMarkLayout = findViewById(R.id.dLinerWaterMark);
        lyricsText = findViewById(R.id.dLyrics);
        nameText = findViewById(R.id.dNameText);
        processTitleView = findViewById(R.id.dTitle);
        progressBar = findViewById(R.id.dProgressBar);
        videoFrame = findViewById(R.id.dVideoframe);
        effectsText = findViewById(R.id.dEffects);
        secondProgressBar = findViewById(R.id.dProgressBar1);
        renderText = findViewById(R.id.dRender);
        TextView editText = findViewById(R.id.dEdit);
        descriptionText = findViewById(R.id.dDescription);
        backgroundButton = findViewById(R.id.dBackprocess);
        renderDialogLayout = findViewById(R.id.dRenderDialog);


        // The watermark is changed only when the extra is present; otherwise the layout's own
        // visibility is kept.
        if (getIntent().hasExtra("hideWaterMark")) {
            if (getIntent().getBooleanExtra("hideWaterMark", false)) {
                waterMarkLayout.setVisibility(View.GONE);
            } else
                waterMarkLayout.setVisibility(View.VISIBLE);
        }

        getIntent().getIntExtra("text_color", 0);


        // Kept in progressReceiver so onDestroy can unregister the same instance.
        progressReceiver = new Theme1ProgressReceiver(this);
        // Listens for the sendNotificationUpdated broadcast; onDestroy unregisters it.
        registerReceiver(progressReceiver, new IntentFilter("sendNotificationUpdated"));

        transformIndex = storage.AppPreferences.getInstance(this).getInt("IMAGE_TRANSFORM");

        videoName = getIntent().getStringExtra("dName");


        // A static flag on Theme1Activity, read once here, hides the watermark-removed view.
        if (Theme1Activity.hideWaterMark) {
            findViewById(R.id.dWaterRemoved).setVisibility(View.GONE);
        }

        // When the service flag is already on, a render is under way, so this branch only shows
        // the progress panel and a button that goes home; no save dialog, pager or loop is set up.
        if ((storage.AppPreferences.getInstance(this).getBoolean("FLAG_BACKGROUND_SERVICE", false))) {
            descriptionText.setVisibility(View.INVISIBLE);

            progressBar.setMax(100);
            secondProgressBar.setMax(100);

            renderDialogLayout.setVisibility(View.VISIBLE);

            // mutate gives this bar its own drawable state, so the color filter does not tint
            // other views that share the same drawable.
            Drawable progressDrawable = progressBar.getProgressDrawable().mutate();
            progressDrawable.setColorFilter(getResources().getColor(R.color.background_color), PorterDuff.Mode.SRC_IN);
            progressBar.setProgressDrawable(progressDrawable);

            Drawable secondProgressDrawable = secondProgressBar.getProgressDrawable().mutate();
            secondProgressDrawable.setColorFilter(getResources().getColor(R.color.background_color), PorterDuff.Mode.SRC_IN);
            secondProgressBar.setProgressDrawable(secondProgressDrawable);

            backgroundButton.setEnabled(true);
            backgroundButton.setTextColor(Color.WHITE);
            backgroundButton.setText("Run in Background");

            // Opening the Home screen leaves this activity in place, so the running render keeps
            // sending progress to its views.
            backgroundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_HOME);
                        startActivity(i);
                    } else {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_HOME);
                        startActivity(i);
                    }
                }
            });

        } else {
            // No render is running, so this screen begins a fresh save.
            storage.AppPreferences.getInstance(this).putBoolean("FLAG_BACKGROUND_SERVICE", false);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;// 1 for orignal
            // Removes anything already queued on the two new handlers before a new pass can be
            // scheduled.
            slideHandler.removeCallbacksAndMessages(null);
            screenshotHandler.removeCallbacksAndMessages(null);

            // The transformer is made with newInstance, so each listed class needs an accessible
            // no-argument constructor; a failure is logged and the pager pages normally.
            if (storage.AppPreferences.getInstance(this).getString("IMAGES_PATH") != null) {
                try {
                    viewPager.setPageTransformer(true, transformers.get(transformIndex).transformerClass.newInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Without IMAGES_PATH the pager gets no adapter, since the fragments build their image
            // paths from it.
            if (storage.AppPreferences.getInstance(this).getString("IMAGES_PATH") != null) {
                pagerAdapter = new ThemePagerAdapter(this, getSupportFragmentManager());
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
                    // Before capture ends, backgroundPending is still true and taps do nothing.
                    // Afterwards the tap records BACKGROUND_SERVICE_INTENT and sends the user to
                    // the Home screen.
                    if (!backgroundPending) {
                        try {
                            backgroundPending = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Records that the user sent the render to the background before leaving
                        // for the Home screen.
                        storage.AppPreferences.getInstance(Theme1SaveVideoActivity.this).putBoolean("BACKGROUND_SERVICE_INTENT", true);
                        descriptionText.setVisibility(View.INVISIBLE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_MAIN);
                            i.addCategory(Intent.CATEGORY_HOME);
                            startActivity(i);
                        } else {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_MAIN);
                            i.addCategory(Intent.CATEGORY_HOME);
                            startActivity(i);
                        }
                    }
                }
            });

            // The dialog cannot be cancelled, so only the done and cancel listeners close it, and
            // both get the activity and the dialog.
            final Dialog dialog = new Dialog(this, R.style.WideDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_save);
            final EditText fileNameInput = (EditText) dialog.findViewById(R.id.editText);
            doneLayout = (LinearLayout) dialog.findViewById(R.id.dLyoutDone);
            cancelLayout = (LinearLayout) dialog.findViewById(R.id.dLayoutCancel);
            System.currentTimeMillis();
            // The pattern yields 14 digits: day, month, four-digit year, hour, minute and second.
            SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyyHHmmss");

            Time time = new Time(System.currentTimeMillis());

            // The default name is GujaratiVideo, an underscore, the selected song name and another
            // underscore when a song name is set, and then the 14 timestamp digits.
            if (!TextUtils.isEmpty(storage.AppPreferences.getInstance(this).getString("SELECTED_SONG_NAME"))) {
                fileNameInput.setText("GujaratiVideo".concat("_").concat(storage.AppPreferences.getInstance(this).getString("SELECTED_SONG_NAME")).concat("_").concat(formatter.format(time)));
            } else {
                fileNameInput.setText("GujaratiVideo".concat("_").concat(formatter.format(time)));
            }
            doneLayout.setOnClickListener(new Theme1SaveClickListener(this, fileNameInput, dialog));
            cancelLayout.setOnClickListener(new Theme1CloseClickListener(this, dialog));

            dialog.setCancelable(false);
            dialog.show();


            // Stage one is frame capture; the slide loop moves progressBar through it.
            processTitleView.setText("Process Running (1/2) ");


        }
    }

    /**
     * Runs on every slide tick, rereading the lyrics file and starting new text animations in
     * place of the previous ones.
     */
    public final void loadLyrics() {
        // Reads the whole lyrics file into one string, cancels the earlier animators and starts
        // new ones for the lyrics and the name.
        if (storage.AppPaths.textPath != null) {
            textFile = new File(storage.AppPaths.textPath);
        }
        System.out.println("DD->textpath::" + storage.AppPaths.textPath);
        System.out.println("DD->textpath1111::" + textFile);
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // An IOException, such as a missing file, is logged and leaves the builder empty, so
            // the lyrics animate as an empty string.
            BufferedReader br = new BufferedReader(new FileReader(textFile));
            String line;
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
                // line breaks are turned into spaces below
                stringBuilder.append('\n');
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Both earlier animators are cancelled before new ones start; they repeat without end, and
        // leaving one running would keep refreshing a TextView with old text.
        if (lyricsTextAnimator != null)
            lyricsTextAnimator.cancel();
        if (textAnimator != null)
            textAnimator.cancel();
        // Example: a file with the lines ek and be becomes ek be followed by a trailing space.
        animateText(stringBuilder.toString().replace("\n", " "), lyricsText);
        // animateText leaves its animator in textAnimator, so it is copied here before the name's
        // animateText call replaces it; when videoName is null both fields refer to the lyrics
        // animator.
        lyricsTextAnimator = textAnimator;
        if (videoName != null) {
            animateText(videoName, nameText);
        } else {
            nameText.setText(" ");
        }
        lyricsText.setTypeface(fontTypeface);
    }

    /**
     * Supplies the pager's eight image pages; it is rebuilt on every resetSlideshow, so the pages
     * are created again each time.
     */
    public final class ThemePagerAdapter extends FragmentStatePagerAdapter {
        public Context context;

        public ThemePagerAdapter(Context context, FragmentManager fm) {
            // The value 1 is FragmentStatePagerAdapter's behavior that resumes only the current
            // fragment; the other pages stay at a lower lifecycle state.
            super(fm, 1);
            this.context = context;
        }

        @Override
        public int getCount() {
            // Eight pages match the eight image names in ThemeImageFragment and the eight ticks of
            // the slide loop.
            return 8;
        }

        @Override
        public Fragment getItem(int position) {
            try {
                Bundle bundle = new Bundle();
                // Positions are passed one-based; the fragment subtracts one, so page 0 gets 1 and
                // loads imageNames[0].
                bundle.putInt("EXTRA_POSITION", position + 1);
                ThemeImageFragment fragment = new ThemeImageFragment(this.context);
                fragment.setArguments(bundle);
                return fragment;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only if building the fragment throws; the pager then gets null for that
            // position.
            return null;
        }


    }

    public ThemePagerAdapter pagerAdapter;

    /**
     * Shows one of the eight images from IMAGES_PATH, chosen by the EXTRA_POSITION argument.
     */
    public static class ThemeImageFragment extends Fragment {


        /**
         * File names are looked up by position minus one, so a one-based position from 1 to 8 is
         * needed; any other value throws inside the try below.
         */
        public String[] imageNames = {"0.jpg", "1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg", "7.jpg"};
        public Context context;

        /**
         * Keeps the given context for reading preferences; a fragment built by the no-argument
         * constructor has none and falls back to getContext.
         */
        public ThemeImageFragment(Context context) {
            this.context = context;
        }

        /** For the fragment manager, which re-creates the pages after a restart. */
        public ThemeImageFragment() {
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
            int position = getArguments().getInt("EXTRA_POSITION");

            RelativeLayout rootView;

            rootView = (RelativeLayout) inflater.inflate(R.layout.item_heart_shape_viewpager, container, false);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.dThemeImage);
            System.gc();
            try {
                // Example: with IMAGES_PATH set to a folder and position 3, the path is that
                // folder followed by /2.jpg.
                String imagePath = storage.AppPreferences.getInstance(context != null ? context : getContext()).getString("IMAGES_PATH") + "/" + imageNames[position - 1];
                Bitmap bitmap = null;
                try {
                    final File file = new File(imagePath);
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decoded at full size in ARGB_8888; no sample size is set here.
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // try-with-resources closes the stream even if decoding throws.
                    try (FileInputStream stream = new FileInputStream(file)) {
                        bitmap = BitmapFactory.decodeStream(stream, null, options);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                // On a failed decode bitmap is still null, so the page shows no image instead of
                // failing.
                imageView.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }


            return rootView;
        }
    }

    /**
     * Puts one AnimatedColorSpan over the whole text, animates its progress from 0 to 100, and
     * leaves the animator in textAnimator for loadLyrics to cancel or copy.
     */
    public final void animateText(String textToAnimate, final TextView tv) {
        final spans.AnimatedColorSpan span = new spans.AnimatedColorSpan(this);
        final SpannableString spannableString = new SpannableString(textToAnimate);
        // The span runs from 0 to the lowercased text's length and uses no flags.
        spannableString.setSpan(span, 0, textToAnimate.toLowerCase().length(), 0);
        this.textAnimator = ObjectAnimator.ofFloat(span, animatedColorSpanProperty, 0, 100);
        this.textAnimator.setEvaluator(new FloatEvaluator());
        this.textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Setting the same spannable again makes the TextView redraw, so the span's new
                // progress shows on each frame.
                tv.setText(spannableString);
            }
        });
        this.textAnimator.setInterpolator(new LinearInterpolator());
        // One cycle takes 180000 ms, three minutes, and the animator repeats forever, so only a
        // cancel stops it.
        this.textAnimator.setDuration(180000L);
        this.textAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.textAnimator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; the same instance is needed for this to
        // work.
        unregisterReceiver(progressReceiver);
        // The lyrics animators repeat without end, so they end with the screen.
        if (lyricsTextAnimator != null)
            lyricsTextAnimator.cancel();
        if (textAnimator != null)
            textAnimator.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Capture is restarted only when the service flag is off, backgroundPending is still true,
        // an output file exists and onStop had paused the pass.
        if (!(storage.AppPreferences.getInstance(this).getBoolean("FLAG_BACKGROUND_SERVICE", false))) {
            if (backgroundPending) {
                if (outputFile != null) {
                    if (!(slideshowActive)) {
                        try {
                            slideshowActive = true;
                            running = true;
                            firstCapture = true;
                            resetSlideshow();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing resets tickCount, progressPercent and screenshotCount, so a resumed pass starts
        // from zero. Its screenshots overwrite Image-0.jpg onward.
        if (!(storage.AppPreferences.getInstance(this).getBoolean("FLAG_BACKGROUND_SERVICE", false))) {
            if (backgroundPending) {
                try {
                    slideshowActive = false;
                    if (slideHandler != null) {
                        if (slideRunnable != null)
                            slideHandler.removeCallbacks(slideRunnable);
                    }
                    if (screenshotHandler != null) {
                        if (screenshotRunnable != null)
                            screenshotHandler.removeCallbacks(screenshotRunnable);
                    }
                    tickCount = 0;
                    progressPercent = 0;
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
     * Writes one frame as Image-N.jpg under IMAGES_PATH at JPEG quality 100, where N is
     * screenshotCount before it is incremented. OutOfMemoryError is caught as well as exceptions, so
     * a failed frame does not end the loop.
     */
    public void takeScreenShotOfView(View v) {
        // Calls System.gc before each frame, which may free memory before the full-size bitmap
        // copy.
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;
        try {
            // Builds the view's drawing cache, so the frame holds what videoFrame shows, including
            // the pager page and the animated text.
            v.setDrawingCacheEnabled(true);
            v.buildDrawingCache(true);
            // The cache is copied into a new bitmap, so turning the cache off on the next line
            // does not affect the frame being saved.
            bitmap = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false); // clear drawing cache
            FileOutputStream fout = null;
            try {
                // screenshotCount goes up before the file is opened, so a failed open still uses
                // up a number: if Image-4.jpg cannot be created, the next frame is Image-5.jpg.
                fout = new FileOutputStream(new File(storage.AppPreferences.getInstance(this).getString("IMAGES_PATH"), "Image-" + (screenshotCount++) + ".jpg"));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                fout.close();
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
            }
            // Each frame's bitmap is recycled once written, so a fast capture loop does not keep
            // full-size bitmaps alive.
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

}
