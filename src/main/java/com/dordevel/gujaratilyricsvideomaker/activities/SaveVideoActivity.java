/*
 * Drives the capture step of saving a video. onCreate binds the views, reads the theme and
 * direction extras, sets the stored transition on an eight-page ViewPager and opens a naming
 * dialog handled by SaveVideoClickListener. startExport lets pageRunnable advance one page every
 * 3.5 s. frameRunnable is started from pageRunnable when saveStarted is set and snapshots
 * videoFrame every frameDelay ms while exporting and processing are both true. When the pages run
 * out, both handlers are cleared. If saveClicked and videoFile are set, BackgroundService starts
 * with the audio path and output file, and its progress comes back through ProgressReceiver into
 * the static views that updateProgress writes.
 */
package com.dordevel.gujaratilyricsvideomaker.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ui.callback.DialogDismissFinishListener;
import app.ui.callback.ProgressReceiver;
import app.ui.callback.SaveVideoAdListener;
import app.ui.callback.SaveVideoClickListener;
import app.ui.callback.SaveVideoNativeAdListener;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.service.BackgroundService;
import com.dordevel.gujaratilyricsvideomaker.utils.CustomViewPager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import storage.AppPaths;
import storage.AppPreferences;

/**
 * The save screen behind VideoEditingActivity. Once a name is given it replays the editor's eight
 * pages with the chosen theme, direction, colours, font and transition, captures the frame into
 * IMAGES_PATH/Image-N.jpg while the pages run, and then hands the render to BackgroundService.
 */
public class SaveVideoActivity extends AppCompatActivity {
    /**
     * Static handle to the running screen, set in onCreate. onDestroy clears it only if it still
     * points at this instance, so an older instance being destroyed cannot wipe a newer one.
     */
    public static SaveVideoActivity instance;
    /**
     * Static so that the static updateProgress can reach them. They point at the views of the most
     * recent onCreate.
     */
    public static TextView processStatusText;
    public static ProgressBar captureProgressBar;
    public static TextView effectsText;
    public static ProgressBar renderProgressBar;
    public static TextView renderText;

    public CustomViewPager viewPager;
    public RelativeLayout videoFrame;
    public LinearLayout lyricsTextContainer;
    public TextView[] lyricsTextViews;
    public View processingLayout;
    public AppCompatButton runInBackgroundButton;
    public View resultLayout;
    public BroadcastReceiver progressReceiver;

    /**
     * Values 0 to 4 pick the line animation in showLyrics; any other value shows the lines without
     * animation.
     */
    public int themeSelect;
    /**
     * 0 means follow the stored BOOLEAN_LEFT_RIGHT preference. For theme 1, 1 and 3 mean lines
     * come from the left, and any other value means from the right.
     */
    public int textDirection;
    public boolean leftRight;
    /**
     * Flipped before each theme 3 page. After startExport resets it to true, the first page uses
     * swipe_right, the next swipe_left, and so on.
     */
    public boolean swipeLeftTurn = true;

    public File videoFile = null;
    /**
     * Read only when a pass ends: with videoFile also set the service is started, otherwise
     * processRunning is set.
     */
    public boolean saveClicked = false;
    public boolean processRunning = false;
    /**
     * Cleared when the capture finishes. While it is true, the Run in Background button does
     * nothing.
     */
    public boolean saveAllowed = true;
    /**
     * Sent to the service as setSave, and it has already been set to false by that point.
     */
    public Boolean shouldSave = true;
    /**
     * pageRunnable returns at its first check when this is false. Clearing it halts a pass at the
     * next tick.
     */
    public boolean exporting = false;
    public boolean processing = false;
    public boolean saveStarted = false;

    /**
     * Index of the next page to show, 0 to 7. It reaches 8 after the last page.
     */
    public int pageIndex = 0;
    /**
     * Numbers the captured frames from 0. startExport resets it, so a new pass writes over
     * Image-0.jpg onward.
     */
    public int imageCounter = 0;
    /** One frame every 100 ms while the pages run, i.e. 35 frames a page. */
    public long frameDelay = 100;
    /**
     * Both handlers are created on the thread that builds the activity, so the runnables, and the
     * view work they do, run there.
     */
    public Handler pageHandler = new Handler();
    public Handler frameHandler = new Handler();

    /**
     * Shows the next page with its lyric lines every 3.5 s, as the editor's preview does. After the
     * eighth page the capture ends and, when a name was given, the render is handed to the service.
     */
    public Runnable pageRunnable = new Runnable() {
        @Override
        public void run() {
            // Posts left over after a pass is halted end here.
            if (!exporting) {
                return;
            }
            if (pageIndex < 8) {
                // Smooth scrolling is on, so the page transformer animates each change.
                viewPager.setCurrentItem(pageIndex, true);
                showLyrics(pageIndex);
                // The flag is cleared at once, so frames start only once per setting of
                // saveStarted, frameDelay after the page that saw it.
                if (saveStarted) {
                    saveStarted = false;
                    frameHandler.postDelayed(frameRunnable, frameDelay);
                }
                pageIndex++;
                // After page 0, pageIndex is 1 and the bar shows 1 * 100 / 8 = 12% in integer
                // division. After page 7 it shows 100%.
                updateProgress(true, pageIndex * 100 / 8);
                // The ninth tick, 3.5 s after page 7, takes the else branch below.
                pageHandler.postDelayed(this, 3500);
            } else {
                processing = false;
                exporting = false;
                // Removes every pending post on both handlers, so no frame is captured after the
                // pass ends.
                frameHandler.removeCallbacksAndMessages(null);
                pageHandler.removeCallbacksAndMessages(null);
                if (saveClicked && videoFile != null) {
                    // From here the Run in Background button sends the user to the home screen.
                    saveAllowed = false;
                    processingLayout.setVisibility(View.INVISIBLE);
                    runInBackgroundButton.setEnabled(true);
                    runInBackgroundButton.setTextColor(Color.WHITE);
                    runInBackgroundButton.setText("Run in Background");
                    shouldSave = false;
                    processStatusText.setText("Process Running (2/2) ");
                    Intent backgroundService = new Intent(SaveVideoActivity.this, BackgroundService.class);
                    backgroundService.putExtra("audiopath", AppPreferences.getInstance(SaveVideoActivity.this).getString("SELECTED_AUDIO_PATH"));
                    // File is Serializable, so it travels as a serializable extra.
                    backgroundService.putExtra("OutputPath", videoFile);
                    // shouldSave was set to false a few lines above, so this always sends false.
                    backgroundService.putExtra("setSave", shouldSave);
                    startService(backgroundService);
                } else {
                    // Without a name or an output file, the pass only records that the capture
                    // finished.
                    processRunning = true;
                }
            }
        }
    };

    /** Captures the frame and comes again after frameDelay while the capture runs. */
    public Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling as soon as either flag clears, so nothing has to be removed.
            if (exporting && processing) {
                captureFrame(videoFrame);
                frameHandler.postDelayed(this, frameDelay);
            }
        }
    };

    /**
     * Stage 1 (isCapture true) moves the first bar; stage 2 fills the first bar and moves the
     * second. Exceptions before the views exist are only printed.
     */
    public static void updateProgress(Boolean isCapture, int percent) {
        try {
            if (isCapture) {
                effectsText.setText("(" + percent + "%)");
                captureProgressBar.setProgress(percent);
            } else {
                // Example: 40 shows (40%) on the second bar, while the first bar is pinned at 100.
                renderText.setText("(" + percent + "%)");
                effectsText.setText("(100%)");
                processStatusText.setText("Process Running (2/2) ");
                captureProgressBar.setProgress(100);
                renderProgressBar.setProgress(percent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_video);
        // Set before anything else can look the activity up through instance.
        instance = this;
        viewPager = findViewById(R.id.dViewpager);
        videoFrame = findViewById(R.id.dVideoframe);
        lyricsTextContainer = findViewById(R.id.dLyricsText);
        processStatusText = findViewById(R.id.dTitle);
        captureProgressBar = findViewById(R.id.dProgressBar);
        effectsText = findViewById(R.id.dEffects);
        renderProgressBar = findViewById(R.id.dProgressBar1);
        renderText = findViewById(R.id.dRender);
        processingLayout = findViewById(R.id.dDescription);
        runInBackgroundButton = findViewById(R.id.dBackprocess);
        resultLayout = findViewById(R.id.dRenderDialog);

        // Defaults: theme 0 (fade in), direction 0 (use the stored preference), and left-to-right
        // false.
        themeSelect = getIntent().getIntExtra("SthemeSelect", 0);
        textDirection = getIntent().getIntExtra("STextDirection", 0);
        leftRight = getIntent().getBooleanExtra("aBooleanLeftRight", false);
        if (getIntent().getBooleanExtra("hideWaterMark", false)) {
            findViewById(R.id.dLinerWaterMark).setVisibility(View.GONE);
        }

        // Registered here and unregistered in onDestroy. It hears the sendNotificationUpdated
        // broadcast.
        progressReceiver = new ProgressReceiver(this);
        registerReceiver(progressReceiver, new IntentFilter("sendNotificationUpdated"));
        // Reset to false each time this screen opens.
        AppPreferences.getInstance(this).putBoolean("FLAG_BACKGROUND_SERVICE", false);

        try {
            // IMAGE_TRANSFORM is an index into VideoEditingActivity.transformers, and a new
            // instance of the stored class becomes the transformer. A bad index or a failed
            // instantiation is printed, and the pager keeps its default transition.
            viewPager.setPageTransformer(true, VideoEditingActivity.transformers.get(AppPreferences.getInstance(this).getInt("IMAGE_TRANSFORM")).transformerClass.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPager.setAdapter(new PagesAdapter());
        viewPager.setCurrentItem(0);

        // Before the capture has ended the button does nothing; afterwards it sends the user Home
        // while the service renders.
        runInBackgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!saveAllowed) {
                    startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
                }
            }
        });

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_save_video);
        EditText nameField = dialog.findViewById(R.id.editText);
        // Day, month and year, then minutes and seconds: MM is the month and mm the minute. Hours
        // are not included, in the default locale.
        String stamp = new SimpleDateFormat("ddMMyyyymmss").format(new Date());
        String songName = AppPreferences.getInstance(this).getString("SELECTED_SONG_NAME");
        // Example: with the song name Song1 the field reads GujaratiVideo_Song1_ followed by the
        // stamp; with no name it reads GujaratiVideo_ followed by the stamp.
        nameField.setText(TextUtils.isEmpty(songName) ? "GujaratiVideo_" + stamp : "GujaratiVideo_" + songName + "_" + stamp);
        dialog.findViewById(R.id.dLyoutDone).setOnClickListener(new SaveVideoClickListener(this, nameField, dialog));
        dialog.findViewById(R.id.dLayoutCancel).setOnClickListener(new DialogDismissFinishListener(this, dialog));
        // Back and outside taps don't close it, so the dialog is left only through Done or Cancel.
        dialog.setCancelable(false);
        dialog.show();
        processStatusText.setText("Process Running (1/2) ");

        // The native ad and its load events go to listeners that are given this activity.
        new AdLoader.Builder(this, getString(R.string.admob_ad_unit_id)).forNativeAd(new SaveVideoNativeAdListener(this)).withAdListener(new SaveVideoAdListener(this)).build().loadAd(new AdRequest.Builder().build());
    }

    /** Starts a capture pass from page 0; the first page follows after 100 ms. */
    public void startExport() {
        // Clears posts from an earlier pass first, so two passes never run at the same time.
        pageHandler.removeCallbacksAndMessages(null);
        frameHandler.removeCallbacksAndMessages(null);
        pageIndex = 0;
        imageCounter = 0;
        swipeLeftTurn = true;
        // pageRunnable does nothing unless exporting is already true when this post runs.
        pageHandler.postDelayed(pageRunnable, 100);
    }

    /** Builds the lines of one page and starts the theme's line animation on them. */
    public void showLyrics(int page) {
        lyricsTextContainer.removeAllViews();
        // The returned array may be null or hold null entries. The loop below stops at the first
        // null.
        lyricsTextViews = AppPaths.createTextViews(this, lyricsTextContainer, page, 18.0F);
        // Direction 0 reads the preference again for every page, so a change made during the pass
        // takes effect on the next page.
        if (textDirection == 0) {
            leftRight = AppPreferences.getInstance(this).getBoolean("BOOLEAN_LEFT_RIGHT");
        }
        Animation animation = null;
        Techniques technique = null;
        long duration = 0;
        if (themeSelect == 0) {
            technique = Techniques.FadeIn;
            duration = 2500L;
        } else if (themeSelect == 1) {
            // Example: direction 3 gives left and hand_come_left; direction 2 gives right and
            // hand_come_right.
            boolean left = textDirection == 0 ? leftRight : textDirection == 1 || textDirection == 3;
            animation = AnimationUtils.loadAnimation(this, left ? R.anim.hand_come_left : R.anim.hand_come_right);
        } else if (themeSelect == 2) {
            animation = AnimationUtils.loadAnimation(this, R.anim.arrow_fadein_out);
        } else if (themeSelect == 3) {
            swipeLeftTurn = !swipeLeftTurn;
            animation = AnimationUtils.loadAnimation(this, swipeLeftTurn ? R.anim.swipe_left : R.anim.swipe_right);
        } else if (themeSelect == 4) {
            technique = Techniques.RubberBand;
            duration = 700L;
        }
        // At most five lines are animated, and no line after a null entry is.
        for (int i = 0; lyricsTextViews != null && i < lyricsTextViews.length && i < 5 && lyricsTextViews[i] != null; i++) {
            if (technique != null) {
                YoYo.with(technique).duration(duration).playOn(lyricsTextViews[i]);
            } else if (animation != null) {
                // theme 1 alternates the head-in line with the side one, as in the editor
                lyricsTextViews[i].startAnimation(themeSelect == 1 && i % 2 == 0 ? AnimationUtils.loadAnimation(this, R.anim.head_in) : animation);
            }
        }
    }

    /** Writes the view as IMAGES_PATH/Image-N.jpg; a failed frame is printed and skipped. */
    public void captureFrame(View v) {
        try {
            // Zero width or height, as before layout, makes this throw. The catch then skips the
            // frame without advancing imageCounter.
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(bitmap));
            // The counter advances before the file is opened, so a failure from here on leaves a
            // gap in the numbering.
            FileOutputStream out = new FileOutputStream(new File(AppPreferences.getInstance(this).getString("IMAGES_PATH"), "Image-" + (imageCounter++) + ".jpg"));
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            bitmap.recycle();
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels both loops before leaving, so no page change or frame capture runs on a
        // finishing activity.
        pageHandler.removeCallbacksAndMessages(null);
        frameHandler.removeCallbacksAndMessages(null);
        // Clears the lyric lines too, so the next editing session starts empty.
        AppUtils.MemoryCleaner();
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(progressReceiver);
        if (instance == this) {
            instance = null;
        }
    }

    /** The editor's eight pages, IMAGES_PATH/0.jpg to 7.jpg. */
    public final class PagesAdapter extends FragmentStatePagerAdapter {
        public PagesAdapter() {
            // Only the page on screen has its fragment resumed; the others stay started.
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return 8;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // The pager's position is 0-based but the fragment's is 1-based: page 0 gets
            // EXTRA_POSITION 1.
            bundle.putInt("EXTRA_POSITION", position + 1);
            Fragment fragment = new VideoEditingActivity.ThemeImageFragment(SaveVideoActivity.this);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
