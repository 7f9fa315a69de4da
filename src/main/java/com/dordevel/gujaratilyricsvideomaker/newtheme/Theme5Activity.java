/*
 * Plays a lyrics-video preview: a fading pager of eight images read from the stored images folder
 * advances on a timer while the selected audio plays and the lyrics are redrawn under an animated
 * color span. startPlayback is the hub: it resets the slide index, reposts the slideshow runnable,
 * reloads the lyrics from AppPaths.textPath, restarts the span animator and creates a fresh
 * MediaPlayer. The font and play/pause controls release the player and then call startPlayback
 * again, while the name controls release it and open the name dialog. The Done button runs an
 * AdManager ad flow, then opens Theme5SaveVideoActivity with the watermark flag and name, and
 * finishes.
 */
package com.dordevel.gujaratilyricsvideomaker.newtheme;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.theme.listeners.Theme5AdVisibilityListener;
import app.theme.listeners.Theme5NameClickListener;
import app.theme.listeners.Theme5NoOpCallback;
import app.theme.listeners.Theme5ResetNameClickListener;
import app.theme.listeners.Theme5RewardedAdLauncher;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.utils.CustomViewPager;

import dialogs.DialogHelper;
import dialogs.DialogHelper2;
import dialogs.FontPickerDialog;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;

import spans.AnimatedColorSpan;

import storage.AppPaths;
import storage.AppPreferences;
import helpers.AdManager;

import com.google.android.gms.ads.rewarded.RewardedAd;

import helpers.StringBuilderHelper;

import transformers.FadeOutTransformer;

/**
 * Fields are public and are shared by the click handlers, the slideshow runnable, the animator and
 * the lifecycle callbacks, all of which run on the main thread.
 */
public class Theme5Activity extends AppCompatActivity {


    public LinearLayout textStyleLayout;


    public MediaPlayer mediaPlayer;
    /**
     * Gates slideshowRunnable. When false, the next tick returns without reposting, so the chain
     * ends. The runnable itself sets it false after the last page.
     */
    public Boolean slideshowRunning = true;
    public boolean audioToggle = true;
    /**
     * Created while the activity is constructed, so it posts to the main thread and the runnable
     * may touch the pager directly.
     */
    public Handler handler = new Handler();
    /**
     * Index of the next page to show. The runnable post-increments it after each page change, and
     * startPlayback resets it to 0.
     */
    public int slideIndex = 0;
    public LinearLayout editNameLayout;
    /**
     * Static, so its value outlives this instance. onCreate resets it to false, and Done passes it
     * on as the "hideWaterMark" extra.
     */
    public static boolean hideWaterMark = false;
    public DialogHelper.DialogBuilder dialogBuilder;

    /**
     * The dialog is not cancelable, so it closes only through the two button listeners, each of
     * which gets the dialog and the activity.
     */
    public static void showNameDialog(final Theme5Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.WideDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.edit_name_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final EditText editText = dialog.findViewById(R.id.dEditTextview);

        dialog.findViewById(R.id.dYes).setOnClickListener(new Theme5NameClickListener(activity, editText, dialog));
        dialog.findViewById(R.id.dNo).setOnClickListener(new Theme5ResetNameClickListener(activity, dialog));
        dialog.show();
    }

    /**
     * Returns true for empty or whitespace-only input: "   " trims to "" of length 0. Any other
     * text returns false.
     */
    public static boolean isNameEmpty(Theme5Activity activity, EditText editText) {
        if (editText.getText().toString().trim().length() == 0) {
            return true;
        }
        return false;

    }

    public DialogHelper2 loadingDialog;

    public CustomViewPager viewPager;
    public ImageView removeWaterMarkButton;
    public LottieAnimationView playPauseButton;
    public ThemePagerAdapter pagerAdapter;
    public AdView adView;

    // Advances the slideshow every 3.5 seconds until the last page is reached.
    public final Runnable slideshowRunnable = new Runnable() {
        public void run() {
            try {
                if (slideshowRunning) {
                    // Trace with 8 pages: the first tick, 100 ms after startPlayback, shows page 0
                    // and leaves slideIndex at 1. The tick that shows page 7 leaves it at 8, which
                    // equals getCount, so the loop stops. That last change comes at 100 + 7 × 3500
                    // = 24,600 ms.
                    viewPager.setCurrentItem(slideIndex++, true);
                    AppPreferences.getInstance(Theme5Activity.this).putInt("IMAGE_TRANSFORM", 0);
                    if (slideIndex == pagerAdapter.getCount()) {
                        slideIndex = 0;
                        slideshowRunning = false;
                        return;
                    }
                    handler.postDelayed(this, 3500);
                    return;
                } else {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Requested with code 102 in onCreate. onRequestPermissionsResult matches the same code.
     */
    public static final String[] PERMISSIONS = {"android.permission.RECORD_AUDIO"};
    public TextView lyricsView;
    public ObjectAnimator lyricsAnimator;
    public ObjectAnimator nameAnimator;

    /**
     * Lets ObjectAnimator write AnimatedColorSpan.progress through this property object instead of
     * looking up a setter by name.
     */
    public static final Property<AnimatedColorSpan, Float> SPAN_FLOAT_PROPERTY
            = new Property<AnimatedColorSpan, Float>(Float.class, "ANIMATED_COLOR_SPAN_FLOAT_PROPERTY") {
        @Override
        public void set(AnimatedColorSpan object, Float value) {
            object.progress = value;
        }

        @Override
        public Float get(AnimatedColorSpan object) {
            return object.progress;
        }
    };
    /**
     * Assigned only when AppPaths.textPath is non-null, so a later null path keeps the previously
     * read file.
     */
    public File textFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme5);
        // Gives the release calls in the click handlers and lifecycle callbacks a player to act on
        // even before permission is granted.
        mediaPlayer = new MediaPlayer();
        lyricsView = findViewById(R.id.dLyrics);
        playPauseButton = findViewById(R.id.dPlayPause);
        // Below API 23 the permission is granted at install, so playback starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission("android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
            // startPlayback replaces the player, so the first one is released here
            mediaPlayer.release();
            startPlayback();
        } else {
            // Playback then starts only from onRequestPermissionsResult, once the user grants the
            // permission.
            requestPermissions(PERMISSIONS, 102);
        }


        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap firstImage = BitmapFactory.decodeFile(AppPreferences.getInstance(this).getString("IMAGES_PATH") + "/0.jpg", options);
        // decodeFile returns null when the first image is missing or can't be decoded
        if (firstImage != null) firstImage.recycle();

        viewPager = findViewById(R.id.dViewpager);
        pagerAdapter = new ThemePagerAdapter(this, getSupportFragmentManager());
        // With false, pages are drawn in normal order while FadeOutTransformer animates each
        // swipe.
        viewPager.setPageTransformer(false, new FadeOutTransformer());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        AppPreferences.getInstance(this).putInt("IMAGE_TRANSFORM", 0);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Setting the adapter again rebuilds the pages so the pager starts over from
                    // the first. The flag is lowered and then raised so the next runnable tick
                    // proceeds.
                    slideshowRunning = false;

                    viewPager.setAdapter(pagerAdapter);
                    slideshowRunning = true;

                    try {
                        mediaPlayer.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // startPlayback replaces mediaPlayer, so the old one must be released first or
                    // its audio would keep playing alongside.
                    startPlayback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.dDone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Requests finalization and garbage collection before the ad and the next
                    // activity take memory.
                    System.runFinalization();
                    Runtime.getRuntime().gc();
                    System.gc();

                    AdManager.getInstance().showAd(Theme5Activity.this, new AdManager.AdCallback() {
                        @Override
                        public void onComplete() {

                            AdManager.getInstance().adShown = true;
                            // Starts only after the ad flow reports completion, passing the
                            // watermark flag and videoName as "dName".
                            startActivity(new Intent(Theme5Activity.this, Theme5SaveVideoActivity.class).putExtra("hideWaterMark", hideWaterMark).putExtra("dName", videoName).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));

                            finish();
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
        this.editNameLayout = findViewById(R.id.dEditName);
        textStyleLayout = findViewById(R.id.dTextStyle);
        textStyleLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    // Stops the audio while the font list is open. Every path out of this handler
                    // calls startPlayback, which builds a new player.
                    mediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    new FontPickerDialog(Theme5Activity.this, new FontPickerDialog.FontPickListener() {
                        public void onFontPicked(Dialog dialog, Typeface font) {
                            // Stored in Theme5SaveVideoActivity's static field so the saved video
                            // uses the same font as the preview.
                            Theme5SaveVideoActivity.lyricsTypeface = font;
                            lyricsView.setTypeface(font);
                            dialog.dismiss();
                            startPlayback();
                        }
                    }).show(Theme5Activity.this.getSupportFragmentManager(), "");
                } catch (Exception e) {
                    // If the picker cannot be shown, playback restarts at once, so the preview
                    // does not stay silent.
                    startPlayback();
                    e.printStackTrace();
                }
            }
        });

        // Each new screen starts with the watermark on, until the rewarded-ad path changes it.
        hideWaterMark = false;
        this.removeWaterMarkButton = findViewById(R.id.dRemoveWaterMArk);
        this.waterRemovedLayout = findViewById(R.id.dWaterRemoved);
        removeWaterMarkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A fresh builder per tap: WATCH runs Theme5RewardedAdLauncher and CANCEL runs
                // Theme5NoOpCallback, both bound to this activity.
                dialogBuilder = new DialogHelper.DialogBuilder(Theme5Activity.this);
                dialogBuilder.iconRes = R.drawable.lockgif;
                dialogBuilder.cancelable = true;
                dialogBuilder.negativeText = "CANCEL";
                dialogBuilder.positiveText = "WATCH";
                dialogBuilder.positiveListener = new Theme5RewardedAdLauncher(Theme5Activity.this);

                dialogBuilder.negativeListener = new Theme5NoOpCallback(Theme5Activity.this);
                dialogBuilder.show();

            }
        });


        nameText = findViewById(R.id.dNameText);
        nameText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Audio stops before the name dialog opens. Restarting afterwards is left to
                    // the dialog's listeners.
                    mediaPlayer.release();
                } catch (Exception e) {

                    e.printStackTrace();
                }

                showNameDialog(Theme5Activity.this);
            }
        });
        editNameLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    mediaPlayer.release();
                } catch (Exception e) {

                    e.printStackTrace();
                }

                showNameDialog(Theme5Activity.this);
            }
        });
         this.adContainer = findViewById(R.id.ad_view_container);
        // Posted so the container has been laid out and getWidth returns its measured width. A
        // width still at 0 falls back to the screen width.
        this.adContainer.post(new Runnable() {
            public void run() {
                adView = new AdView(Theme5Activity.this);
                adView.setAdUnitId(getString(R.string.admob_banner_ads));
                // Clears any earlier child so the container holds one banner.
                adContainer.removeAllViews();
                adContainer.addView(adView);
                DisplayMetrics outMetrics = StringBuilderHelper.getDisplayMetrics(getWindowManager().getDefaultDisplay());
                // The banner width in dp is pixels / density, e.g. 1080 / 2.75 ≈ 392.
                float density = outMetrics.density;
                float adWidthPixels = adContainer.getWidth();
                if (adWidthPixels == 0.0f) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                // Adaptive banner sizing takes the width in dp. Its height is chosen for the
                // current orientation.
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(Theme5Activity.this, (int) (adWidthPixels / density));
                AdRequest.Builder adRequestBuilder = StringBuilderHelper.createAdRequestBuilder(adView, adSize);
                AdRequest adRequest = adRequestBuilder.build();
                adView.loadAd(adRequest);

                adView.setAdListener(new Theme5AdVisibilityListener(Theme5Activity.this));

            }
        });


    }

    public FrameLayout waterRemovedLayout;

    /**
     * Behavior value 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is
     * resumed.
     */
    public final class ThemePagerAdapter extends FragmentStatePagerAdapter {
        public Context context;

        public ThemePagerAdapter(Context context, FragmentManager fragmentManager) {
            super(fragmentManager, 1);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // Positions are stored 1-based, and onCreateView subtracts 1. Page 0 is stored as 1
            // and maps to imageNames[0], "0.jpg".
            bundle.putInt("EXTRA_POSITION", position + 1);
            Fragment themeImageFragment = new ThemeImageFragment(context);
            themeImageFragment.setArguments(bundle);
            return themeImageFragment;
        }

        @Override
        public int getCount() {
            // Must not exceed imageNames.length (8), or onCreateView indexes past the array. The
            // slideshow also stops when slideIndex reaches this count.
            return 8;
        }
    }

    public static class ThemeImageFragment extends Fragment {
        public Context context;
        public String[] imageNames;

        public ThemeImageFragment(Context context) {
            // Same file naming as the "/0.jpg" probe in onCreate: index i reads "i.jpg" from the
            // IMAGES_PATH folder.
            this.imageNames = new String[]{"0.jpg", "1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg", "7.jpg"};
            this.context = context;
        }

        // Used by the system when it recreates the fragment; onCreateView then takes its activity.
        public ThemeImageFragment() {
            this(null);
        }

        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
            // Relies on the arguments set in getItem. A fragment built without them would have no
            // Bundle to read.
            int position = getArguments().getInt("EXTRA_POSITION");
            if (this.context == null) {
                this.context = getActivity();
            }
            RelativeLayout rootView = (RelativeLayout) layoutInflater.inflate(R.layout.item_heart_shape4_viewpager, container, false);
            ImageView imageView = rootView.findViewById(R.id.dThemeImage);
            System.gc();
            try {
                // Casts the context to Theme5Activity, so the host must be this activity. Any
                // failure is caught and leaves the page without an image.
                imageView.setImageBitmap(((Theme5Activity) this.context).getImageBitmap(new StringBuilder().append(AppPreferences.getInstance(this.context).getString("IMAGES_PATH")).append("/").append(this.imageNames[position - 1]).toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rootView;
        }
    }

    public String videoName;
    public TextView nameText;
    public FrameLayout adContainer;

    public RewardedAd rewardedAd;

    /**
     * Returns null when the file is missing or cannot be decoded, after printing the error.
     * ARGB_8888 uses 4 bytes per pixel, so a 1080 × 1920 image takes about 8.3 MB.
     */
    public android.graphics.Bitmap getImageBitmap(String path) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream in = new FileInputStream(new File(path));
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Can be called repeatedly. Each call restarts the slideshow, the lyrics animation and the
     * audio together, so they begin in step.
     */
    public final void startPlayback() {
        slideIndex = 0;
        // Removing pending callbacks first keeps at most one slideshow chain alive. Without it,
        // repeated calls would advance pages at double speed.
        handler.removeCallbacks(slideshowRunnable);
        handler.postDelayed(slideshowRunnable, 100);
        // Hidden while playing. The completion listener and the pause/stop callbacks show it
        // again.
        playPauseButton.setVisibility(View.INVISIBLE);
        if (AppPaths.textPath != null) {
            textFile = new File(AppPaths.textPath);
        }
        System.out.println(StringBuilderHelper.newBuilder("DD->textpath::").append(AppPaths.textPath).toString());
        System.out.println(StringBuilderHelper.newBuilder("DD->textpath1111::").append(textFile).toString());
        StringBuilder text = new StringBuilder();
        try {
            // No lyrics file yet (textPath has never been set) leaves the lyrics empty.
            if (textFile != null) {
                BufferedReader br = new BufferedReader(new FileReader(textFile));

                String line;

                // Each line is followed by a line break, which is turned into a space below.
                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                br.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With a file holding "a" and "b" on two lines, text is "a\nb\n" and lyrics becomes "a b "
        // with a trailing space.
        String lyrics = text.toString().replace("\n", " ");

        final char[] lyricsChars = lyrics.toLowerCase().toCharArray();
        final AnimatedColorSpan animatedColorSpan = new AnimatedColorSpan(this);
        final SpannableString spannable = new SpannableString(lyrics);
        // One span covers the whole string, so the animated color applies to all the lyrics at
        // once.
        spannable.setSpan(animatedColorSpan, 0, lyricsChars.length, 0);
        // The property writes the span's value directly. Over 180,000 ms with a linear
        // interpolator, value climbs about 0.56 per second (100 / 180). The repeat count INFINITE
        // makes it loop until the next playback or onDestroy cancels it.
        if (lyricsAnimator != null) {
            lyricsAnimator.cancel();
        }
        lyricsAnimator = ObjectAnimator.ofFloat(animatedColorSpan, SPAN_FLOAT_PROPERTY, new float[]{0.0f, 100.0f});
        lyricsAnimator.setEvaluator(new FloatEvaluator());
        lyricsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // The span changes only its own field, so the text is set again on every frame to
                // make the TextView redraw with the new progress.
                lyricsView.setText(spannable);
            }
        });
        lyricsAnimator.setInterpolator(new LinearInterpolator());
        lyricsAnimator.setDuration(180000L);
        lyricsAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lyricsAnimator.start();
        System.out.println("DD->AudioLyrics11" + text.toString().replace("\n", " "));


        try {

            // MediaPlayer.create returns null when the source cannot be prepared. start then
            // throws into the catch below, while the lyrics animation and slideshow keep running.
            mediaPlayer = MediaPlayer.create(this, Uri.parse(AppPreferences.getInstance(this).getString("SELECTED_AUDIO_PATH")));
            System.out.println("Video_Selected_Audio_Path" + Uri.parse(AppPreferences.getInstance(this).getString("SELECTED_AUDIO_PATH")));
            mediaPlayer.start();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                // Shows the play button when the track ends, so the user can restart the whole
                // preview.
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {

                        audioToggle = !audioToggle;
                        try {
                            mediaPlayer.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        playPauseButton.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

        // Cancelling the animators stops their update listeners from writing to views after the
        // activity is gone.
        if (this.adView != null) {
            this.adView.destroy();
        }
        if (lyricsAnimator != null) {
            lyricsAnimator.cancel();
        }
        if (nameAnimator != null) {
            nameAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {

        // Audio is released on pause, and the play button is shown so that returning to the screen
        // needs a tap to restart playback.
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
        try {
            mediaPlayer.release();
            audioToggle = false;
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            playPauseButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102) {
            // An empty result array means the request was interrupted and counts as a denial. The
            // activity then finishes, since playback never started.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish();
            } else {
                startPlayback();
            }
        }
    }

    @Override
    public void onResume() {

        // Resumes the banner that onPause paused, before the activity itself resumes.
        if (this.adView != null) {
            this.adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Repeats the onPause cleanup, so the audio is released and the play button shown even if
        // onPause's release threw.
        super.onStop();
        try {
            mediaPlayer.release();
            audioToggle = false;
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            playPauseButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
