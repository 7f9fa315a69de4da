/*
 * Previews a lyrics video: an eight-page image slideshow, the chosen audio track and the lyrics
 * text with a colour sweep animated over them, all started together by startLyricsPlayback. The
 * slideshow runs as slideshowTask on a Handler, which moves the pager one page every 3.5 seconds.
 * Playback needs RECORD_AUDIO on API 23 and up, and a denied request closes the screen. Every
 * control that opens a dialog first releases the shared mediaPlayer, because startLyricsPlayback
 * replaces it. The Done button waits for AdManager's callback, then hands hideWaterMark and
 * videoName to Theme3SaveVideoActivity and finishes.
 */
package com.dordevel.gujaratilyricsvideomaker.newtheme;

import android.Manifest;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.Display;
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

import app.theme.listeners.Theme3AdVisibilityListener;
import app.theme.listeners.Theme3NameClickListener;
import app.theme.listeners.Theme3NoOpCallback;
import app.theme.listeners.Theme3ResetNameClickListener;
import app.theme.listeners.Theme3RewardedAdLauncher;

import spans.AnimatedColorSpan;

import helpers.AdManager;
import storage.AppPaths;
import storage.AppPreferences;

import com.google.android.gms.ads.rewarded.RewardedAd;

import helpers.StringBuilderHelper;

import transformers.FadeOutTransformer;

public class Theme3Activity extends AppCompatActivity {

    /**
     * Requested together with request code 102; onRequestPermissionsResult handles only that code.
     */
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Static, so it outlives any single instance; onCreate resets it to false and the Done button
     * passes its current value on as the "hideWaterMark" extra.
     */
    public static boolean hideWaterMark = false;

    public ImageView removeWaterMarkView;
    public FrameLayout waterRemovedLayout;
    public DialogHelper.DialogBuilder dialogBuilder;


    public LinearLayout textStyleLayout;
    public ThemePagerAdapter pagerAdapter;
    public CustomViewPager viewPager;
    /**
     * Read by slideshowTask on every run; the task sets it false after the last page, and only the
     * play/pause click sets it true again.
     */
    public Boolean slideshowRunning = Boolean.TRUE;
    /**
     * Index of the page the next slideshowTask run will show, from 0 up to the pager's count.
     */
    public int imageIndex = 0;
    /**
     * Created in a field initializer, so it posts to the thread that builds the activity, which is
     * the main thread.
     */
    public Handler handler = new Handler();
    public String videoName;
    public TextView nameText;


    public DialogHelper2 loadingDialog;
    public LinearLayout editNameLayout;
    public ObjectAnimator lyricsAnimator;
    public ObjectAnimator nameAnimator;

    /**
     * Lets ObjectAnimator read and write AnimatedColorSpan's public progress field directly, since
     * the span has no getter or setter the animator could find by name.
     */
    public static final Property<AnimatedColorSpan, Float> COLOR_SPAN_FLOAT_PROPERTY =
            new Property<AnimatedColorSpan, Float>(Float.class, "ANIMATED_COLOR_SPAN_FLOAT_PROPERTY") {
                @Override
                public Float get(AnimatedColorSpan colorSpannable) {
                    return colorSpannable.progress;
                }

                @Override
                public void set(AnimatedColorSpan animatedColorSpan, Float value) {
                    animatedColorSpan.progress = value;
                }
            };

    public MediaPlayer mediaPlayer;

    public File textFile;
    public LottieAnimationView playPauseView;
    public boolean audioToggle = true;
    public TextView lyricsView;

    public AdView adView;
    public FrameLayout adContainer;
    public RewardedAd rewardedAd;

    // Shows the next slideshow image every 3.5 seconds
    public final Runnable slideshowTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (slideshowRunning) {
                    // The page is taken before the increment. Starting at 0, the runs show pages 0
                    // through 7, and after page 7 the index is 8, which equals getCount, so the
                    // index resets and the chain ends with no further post.
                    viewPager.setCurrentItem(imageIndex++, true);
                    AppPreferences.getInstance(Theme3Activity.this).getInt("IMAGE_TRANSFORM", 0);
                    // Check if you reach the last image then stop task
                    if (imageIndex == pagerAdapter.getCount()) {
                        imageIndex = 0;
                        slideshowRunning = false;
                    } else {
                        handler.postDelayed(this, 3500);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme3);

        mediaPlayer = new MediaPlayer();
        lyricsView = findViewById(R.id.dLyrics);
        playPauseView = findViewById(R.id.dPlayPause);


        // Below API 23 permissions are granted at install, so playback starts at once; otherwise a
        // missing grant defers startLyricsPlayback to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED)) {
            // startLyricsPlayback replaces the player, so the first one is released here
            mediaPlayer.release();
            startLyricsPlayback();
        } else {
            requestPermissions(REQUIRED_PERMISSIONS, 102);
        }


        BitmapFactory.Options options = new BitmapFactory.Options();

        Bitmap firstImage = BitmapFactory.decodeFile((AppPreferences.getInstance(this).getString("IMAGES_PATH")) + "/" + "0" + ".jpg", options);
        // decodeFile returns null when the first image is missing or can't be decoded
        if (firstImage != null) firstImage.recycle();

        viewPager = findViewById(R.id.dViewpager);
        // The adapter always has eight pages, which the slideshow's stop check depends on.
        pagerAdapter = new ThemePagerAdapter(this, getSupportFragmentManager());
        viewPager.setPageTransformer(false, new FadeOutTransformer());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        AppPreferences.getInstance(this).putInt("IMAGE_TRANSFORM", 0);


        // Replays everything from the start: setting the adapter again recreates the pages at page
        // 0, the flag is set back to true so the slideshow runs again after finishing, and the old
        // player is released before a new one is made.
        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    slideshowRunning = false;
                    viewPager.setAdapter(pagerAdapter);
                    slideshowRunning = true;
                    try {
                        mediaPlayer.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startLyricsPlayback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        findViewById(R.id.dDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Asks the VM for finalization and collection before the ad and the next
                    // screen load; this is a request only.
                    System.runFinalization();
                    Runtime.getRuntime().gc();
                    System.gc();

                    AdManager.getInstance().showAd(Theme3Activity.this, new AdManager.AdCallback() {
                        @Override
                        public void onComplete() {
                            AdManager.getInstance().adShown = true;
                            // CLEAR_TASK together with a new activity clears the task, so this
                            // preview screen is gone once the save screen opens; finish() ends it
                            // as well.
                            startActivity(new Intent(Theme3Activity.this, Theme3SaveVideoActivity.class)
                                    .putExtra("hideWaterMark", hideWaterMark)
                                    .putExtra("dName", videoName)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
                            finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        editNameLayout = findViewById(R.id.dEditName);
        textStyleLayout = findViewById(R.id.dTextStyle);
        textStyleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Audio stops while the font picker is open; a picked font restarts playback
                    // with a new player.
                    mediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    FontPickerDialog fragment = new FontPickerDialog(Theme3Activity.this, new FontPickerDialog.FontPickListener() {
                        @Override
                        public void onFontPicked(Dialog dialog, Typeface selectedTypeface) {
                            // Stored in a static field of the save screen so the video it makes
                            // uses the same font as this preview.
                            Theme3SaveVideoActivity.lyricsTypeface = selectedTypeface;
                            lyricsView.setTypeface(selectedTypeface);
                            dialog.dismiss();
                            startLyricsPlayback();
                        }
                    });
                    fragment.show(getSupportFragmentManager(), "");

                } catch (Exception e) {
                    // If the picker can't be shown, playback restarts right away so the screen is
                    // not left silent.
                    startLyricsPlayback();
                    e.printStackTrace();
                }


            }
        });

        // Clears a value a previous instance may have left in the static field.
        hideWaterMark = false;

        removeWaterMarkView = findViewById(R.id.dRemoveWaterMArk);
        waterRemovedLayout = findViewById(R.id.dWaterRemoved);

        removeWaterMarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder = new DialogHelper.DialogBuilder(Theme3Activity.this);

                dialogBuilder.iconRes = R.drawable.lockgif;
                dialogBuilder.cancelable = true;
                dialogBuilder.negativeText = "CANCEL";
                dialogBuilder.positiveText = "WATCH";
                // CANCEL is handled by Theme3NoOpCallback and WATCH by Theme3RewardedAdLauncher,
                // both given this activity.
                dialogBuilder.negativeListener = new Theme3NoOpCallback(Theme3Activity.this);
                dialogBuilder.positiveListener = new Theme3RewardedAdLauncher(Theme3Activity.this);
                dialogBuilder.show();
            }
        });

        nameText = findViewById(R.id.dNameText);
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Audio stays stopped while the name dialog is open.
                    mediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showNameDialog(Theme3Activity.this);
            }
        });
        editNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showNameDialog(Theme3Activity.this);
            }
        });

        adContainer = findViewById(R.id.ad_view_container);
        // Posted so it runs after layout, when the container has a measured width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adView = new AdView(Theme3Activity.this);
                adView.setAdUnitId(Theme3Activity.this.getString(R.string.admob_banner_ads));
                adContainer.removeAllViews();
                adContainer.addView(adView);
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = StringBuilderHelper.getDisplayMetrics(display);
                float density = outMetrics.density;
                float adWidthPixels = adContainer.getWidth();
                // Before the first layout the width can still be 0, so the full screen width is
                // used instead.
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                // This converts pixels to dp. For example, 1080 px at density 2.75 gives 392.
                int adWidth = (int) (adWidthPixels / density);
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(Theme3Activity.this, adWidth);

                AdRequest.Builder adRequestBuilder = StringBuilderHelper.createAdRequestBuilder(adView, adSize);

                AdRequest adRequest = adRequestBuilder.build();
                adView.loadAd(adRequest);
                // Theme3AdVisibilityListener receives the banner's load events and is given this
                // activity.
                adView.setAdListener(new Theme3AdVisibilityListener(Theme3Activity.this));
            }
        });

    }

    /**
     * Restarts the slideshow, lyrics animation and audio together, and hides the play button until
     * the audio completes. Callers must release the previous mediaPlayer first, because this
     * replaces it.
     */
    public final void startLyricsPlayback() {
        imageIndex = 0;
        // Removing any pending run before posting keeps only one slideshow chain alive, so
        // repeated restarts never move pages twice as fast.
        handler.removeCallbacks(slideshowTask);
        handler.postDelayed(slideshowTask, 100);
        playPauseView.setVisibility(View.INVISIBLE);
        // When textPath is null, textFile keeps the file from an earlier call, or stays null on
        // the first call.
        if (AppPaths.textPath != null) {
            textFile = new File(AppPaths.textPath);
        }
        System.out.println("DD->textpath::" + AppPaths.textPath);
        System.out.println("DD->textpath1111::" + textFile);

        StringBuilder text = new StringBuilder();
        try {
            // No lyrics file yet (textPath has never been set) leaves the lyrics empty.
            if (textFile != null) {
                // A read error part-way through keeps the lines read so far.
                BufferedReader br = new BufferedReader(new FileReader(textFile));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                br.close();
            }
        } catch (IOException e) {

            e.printStackTrace();
        }

        // Line separators were appended as line breaks; turn them into spaces
        String lyrics = text.toString().replace("\n", " ");


        // One span covers the whole text; its progress from 0 to 100 drives the colour sweep.
        final AnimatedColorSpan animatedColorSpan = new AnimatedColorSpan(this);
        final SpannableString spannable = new SpannableString(lyrics);
        spannable.setSpan(animatedColorSpan, 0, lyrics.toLowerCase().length(), 0);
        // Cancelling the previous animator stops two sweeps from running at once after a restart.
        if (lyricsAnimator != null) {
            lyricsAnimator.cancel();
        }
        lyricsAnimator = ObjectAnimator.ofFloat(animatedColorSpan, COLOR_SPAN_FLOAT_PROPERTY, new float[]{0f, 100f});
        lyricsAnimator.setEvaluator(new FloatEvaluator());

        lyricsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Changing the span's field does not redraw the TextView, so the spannable is set
                // again on every frame.
                lyricsView.setText(spannable);
            }
        });
        lyricsAnimator.setInterpolator(new LinearInterpolator());
        // One pass of the colour sweep takes 180000 ms, which is 3 minutes. It runs at a constant
        // rate and restarts from 0, independent of how long the audio lasts, until the next
        // playback or onDestroy cancels it.
        lyricsAnimator.setDuration(180000);

        // Repeats until cancelled by the next playback or onDestroy.
        lyricsAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lyricsAnimator.start();

        System.out.println("DD->AudioLyrics11" + lyrics);


        try {
            // MediaPlayer.create returns null when the source can't be prepared; the exception
            // from start then lands in the catch below, and there is no audio.
            mediaPlayer = MediaPlayer.create(this, Uri.parse(AppPreferences.getInstance(this).getString("SELECTED_AUDIO_PATH")));
            System.out.println("Video_Selected_Audio_Path" + Uri.parse((AppPreferences.getInstance(this).getString("SELECTED_AUDIO_PATH"))));
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        // Flipped on each completion; onPause and onStop set it to false.
                        audioToggle = !audioToggle;
                        try {
                            mediaPlayer.release();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        // Shows the play button so the user can replay the preview.
                        playPauseView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * True when the text is empty or only whitespace.
     */
    public static boolean isNameEmpty(Theme3Activity activity, EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }

    /**
     * Opens a dialog to enter the video name. It can't be dismissed by back or by tapping outside,
     * so it closes only through its Yes or No listeners. Those listeners receive the activity and
     * the dialog.
     */
    public static void showNameDialog(Theme3Activity activity) {

        Dialog dialog = new Dialog(activity, R.style.WideDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.edit_name_dialog);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        EditText editText = dialog.findViewById(R.id.dEditTextview);
        dialog.findViewById(R.id.dYes).setOnClickListener(new Theme3NameClickListener(activity, editText, dialog));
        dialog.findViewById(R.id.dNo).setOnClickListener(new Theme3ResetNameClickListener(activity, dialog));
        dialog.show();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // The lyrics animator repeats forever, so it must be cancelled here or it keeps running
        // after the screen is gone.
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
        if (adView != null) {
            adView.pause();

        }
        super.onPause();
        try {
            // Leaving the screen stops the audio and shows the play button, so returning needs a
            // tap to restart. The slideshow handler is not stopped here.
            mediaPlayer.release();
            audioToggle = false;
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();

            }
            playPauseView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();

        }
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Same stop as onPause, also reached when the screen goes to the background without
            // passing through onPause's work.
            mediaPlayer.release();
            audioToggle = false;
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();

            }
            playPauseView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102) {
            // An empty result array, which happens when the request is interrupted, counts as
            // denial and closes the screen.
            if (grantResults.length > 0
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                startLyricsPlayback();
            } else {
                finish();
            }
            return;
        }
    }


    /**
     * One slideshow page that loads its image from the folder stored under IMAGES_PATH. The host
     * must be a Theme3Activity, because loading goes through its getImageBitmap.
     */
    public static class ThemeImageFragment extends Fragment {
        public Context context;
        /**
         * Index 0 to 7 matches the adapter's eight pages.
         */
        public String[] imageNames = {"0.jpg", "1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg", "7.jpg"};

        /**
         * The context may be null; onCreateView then uses the attached activity.
         */
        public ThemeImageFragment(Context context) {
            this.context = context;
        }

        // Used by the system when it recreates the fragment; onCreateView then takes its activity.
        public ThemeImageFragment() {
            this(null);
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Positions arrive 1-based from the adapter, so page position 1 loads imageNames[0],
            // "0.jpg". The arguments must be set, or this throws outside the try.
            int position = getArguments().getInt("EXTRA_POSITION");
            if (context == null) {
                context = getActivity();
            }
            RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.item_heart_shape2_viewpager, container, false);
            ImageView imageView = rootView.findViewById(R.id.dThemeImage);
            System.gc();
            try {
                StringBuilder path = new StringBuilder();
                path.append((AppPreferences.getInstance(context).getString("IMAGES_PATH")));
                path.append("/").append(imageNames[position - 1]);
                // The cast requires the host to be this activity; a missing or undecodable file
                // gives null, which clears the ImageView.
                Bitmap bitmap1 = ((Theme3Activity) context).getImageBitmap(path.toString());


                imageView.setImageBitmap(bitmap1);
            } catch (Exception e) {
                e.printStackTrace();
            }


            return rootView;
        }
    }

    /**
     * Decodes the file at full resolution and returns null on any failure, including a missing
     * file.
     */
    private Bitmap getImageBitmap(String path) {
        Bitmap bm = null;
        try {
            File file = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1920 image takes about 8.3 MB.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream fileInputStream = new FileInputStream(file);
            bm = BitmapFactory.decodeStream(fileInputStream, null, options);
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return bm;
    }


    /**
     * Builds a fresh ThemeImageFragment for each of the eight positions, giving it its position
     * plus one.
     */
    public final class ThemePagerAdapter extends FragmentStatePagerAdapter {
        public Context context;

        public ThemePagerAdapter(Context context, FragmentManager fm) {
            // 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is resumed and
            // the others stay started.
            super(fm, 1);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_POSITION", position + 1);
            Fragment fragment = new ThemeImageFragment(context);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at eight, matching imageNames; slideshowTask stops when its index reaches this
            // count.
            return 8;
        }
    }
}
