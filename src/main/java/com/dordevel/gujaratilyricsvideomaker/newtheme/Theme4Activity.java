/*
 * Previews a lyrics video. The selected audio plays, eight images from the IMAGES_PATH folder page
 * through a ViewPager, and a colour animation sweeps across the lyrics read from
 * AppPaths.textPath. startPlayback is the one routine that starts all three: it restarts the
 * slideshow runnable on the shared handler, rebuilds the lyrics animator and creates a fresh
 * MediaPlayer. The play button, the font picker and the permission result all call it. The name
 * and font dialogs, onPause and onStop release the player, and the lifecycle callbacks also show
 * the play button again. The Done button shows an ad through AdManager and then opens
 * Theme4SaveVideoActivity with the watermark flag and video name, finishing this activity.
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

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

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

import app.theme.listeners.Theme4AdVisibilityListener;
import app.theme.listeners.Theme4EmptyCallback;
import app.theme.listeners.Theme4NameClickListener;
import app.theme.listeners.Theme4ResetNameClickListener;
import app.theme.listeners.Theme4RewardedAdLauncher;

import spans.AnimatedColorSpan;

import helpers.AdManager;
import storage.AppPaths;
import storage.AppPreferences;

import com.google.android.gms.ads.rewarded.RewardedAd;

import helpers.StringBuilderHelper;

import transformers.FadeOutTransformer;

/**
 * Most state is public so the listener classes in app.theme.listeners, which receive this
 * activity, can reach it.
 */
public class Theme4Activity extends AppCompatActivity {

    public MediaPlayer mediaPlayer;
    /**
     * Set to false by onPause and onStop and flipped by the completion listener in startPlayback.
     */
    public boolean audioToggle = true;
    public LinearLayout editNameLayout;
    public FrameLayout adContainer;
    public AdView adView;
    public TextView lyricsText;
    public LottieAnimationView playPauseView;
    public LinearLayout textStyleLayout;
    public TextView nameText;
    public File textFile;
    public ImageView removeWaterMarkView;
    public FrameLayout waterRemovedLayout;
    /**
     * Static, so it belongs to the class rather than this screen. onCreate resets it to false, and
     * the Done button copies its current value into the save activity's intent.
     */
    public static boolean hideWaterMark = false;
    public ObjectAnimator lyricsAnimator;
    public ObjectAnimator nameAnimator;
    public RewardedAd rewardedAd;
    public DialogHelper2 loadingDialog;
    public ThemePagerAdapter pagerAdapter;
    /**
     * Built with the no-argument constructor while the activity is created, so slideshowRunnable
     * runs on the main thread's looper.
     */
    public Handler handler = new Handler();
    /**
     * Gates slideshowRunnable. The runnable clears it itself after the last page.
     */
    public Boolean slideshowRunning = true;
    /**
     * Index of the next page the slideshow will show. startPlayback resets it to 0.
     */
    public int slideIndex = 0;

    public CustomViewPager viewPager;
    public DialogHelper.DialogBuilder dialogBuilder;
    public String videoName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme4);

        // Gives the release calls below a player to act on before startPlayback assigns one from
        // MediaPlayer.create.
        mediaPlayer = new MediaPlayer();
        lyricsText = findViewById(R.id.dLyrics);
        playPauseView = findViewById(R.id.dPlayPause);

        // From Android 6.0 the RECORD_AUDIO grant is checked at run time. When it is missing,
        // playback waits for onRequestPermissionsResult with request code 102. On older versions
        // it was granted at install, so playback starts at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(audioPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(audioPermissions, 102);
            } else {
                // startPlayback replaces the player, so the first one is released here
                mediaPlayer.release();
                startPlayback();
            }
        }else {
            mediaPlayer.release();
            startPlayback();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap firstImage = BitmapFactory.decodeFile(AppPreferences.getInstance(Theme4Activity.this).getString("IMAGES_PATH") + "/0.jpg", options);
        // decodeFile returns null when the first image is missing or can't be decoded
        if (firstImage != null) firstImage.recycle();

        viewPager = findViewById(R.id.dViewpager);
        pagerAdapter = new ThemePagerAdapter(this, getSupportFragmentManager());

        // The fade transformer runs on every page change, including the ones the slideshow drives.
        viewPager.setPageTransformer(false, new FadeOutTransformer());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Stored as 0 here and again on each slideshow step.
        AppPreferences.getInstance(Theme4Activity.this).putInt("IMAGE_TRANSFORM", 0);
        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Setting the adapter again rebuilds the pages from position 0. The flag ends
                    // up true because the slideshow clears it after the last page, and
                    // startPlayback then reposts the runnable from index 0.
                    slideshowRunning = false;
                    viewPager.setAdapter(pagerAdapter);
                    slideshowRunning = true;

                    try {
                        // The old player must be let go before startPlayback replaces the field.
                        // The exception is caught so playback still restarts.
                        mediaPlayer.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startPlayback();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.dDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    // Asks for finalization and a garbage collection pass before the ad, which may
                    // free the decoded slide bitmaps.
                    System.runFinalization();
                    Runtime.getRuntime().gc();
                    System.gc();
                    AdManager.getInstance().showAd(Theme4Activity.this, new AdManager.AdCallback() {
                        @Override
                        public void onComplete() {

                            // Records on the AdManager singleton that an ad has been shown, after
                            // its callback reports completion.
                            AdManager.getInstance().adShown = true;

                            // CLEAR_TASK with the new activity clears this task's back stack, so
                            // the user can't return to this preview. The finish call below also
                            // ends it directly.
                            startActivity(new Intent(Theme4Activity.this, Theme4SaveVideoActivity.class).
                                    putExtra("hideWaterMark",hideWaterMark).
                                    putExtra("dName",videoName).
                                    setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                            Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
                            finish();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        editNameLayout = findViewById(R.id.dEditName);

        textStyleLayout = findViewById(R.id.dTextStyle);
        // Opening the font picker releases the player so the audio stops while the dialog is up.
        textStyleLayout.setOnClickListener(view -> {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                FontPickerDialog dialog = new FontPickerDialog(this, new FontPickerDialog.FontPickListener() {
                    @Override
                    public void onFontPicked(Dialog dialog, Typeface font) {
                        // The chosen typeface is put in a static field of the save activity so the
                        // saved video uses it too, and it is also applied to the preview.
                        Theme4SaveVideoActivity.lyricsTypeface = font;
                        lyricsText.setTypeface(font);
                        dialog.dismiss();
                        startPlayback();
                    }
                });

                dialog.show(this.getSupportFragmentManager(),"");
            } catch (Exception e) {
                // If the dialog can't be shown, playback restarts, because the player was already
                // released above.
                startPlayback();
                e.printStackTrace();
            }
        });

            // Each new instance starts with the watermark shown, whatever an earlier screen left
            // in the static flag.
            hideWaterMark=false;
            removeWaterMarkView = findViewById(R.id.dRemoveWaterMArk);
            waterRemovedLayout=findViewById(R.id.dWaterRemoved);



        // The lock dialog is built fresh on every tap. WATCH runs Theme4RewardedAdLauncher and
        // CANCEL runs Theme4EmptyCallback, both given this activity.
        removeWaterMarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogBuilder = new DialogHelper.DialogBuilder(Theme4Activity.this);
                dialogBuilder.iconRes = R.drawable.lockgif;
                dialogBuilder.cancelable = true;
                dialogBuilder.negativeText = "CANCEL";
                dialogBuilder.positiveText = "WATCH";
                dialogBuilder.positiveListener = new Theme4RewardedAdLauncher(Theme4Activity.this);
                dialogBuilder.negativeListener = new Theme4EmptyCallback(Theme4Activity.this);
                dialogBuilder.show();

            }
        });



        nameText = findViewById(R.id.dNameText);
        // Tapping the name text and tapping the edit-name layout do the same thing: stop the audio
        // and open the name dialog.
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    mediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                showNameDialog(Theme4Activity.this);
            }
        });

        editNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    mediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                showNameDialog(Theme4Activity.this);

            }
        });

        adContainer = findViewById(R.id.ad_view_container);
        // Posted so the container has been laid out and getWidth gives its real width. If the
        // width is still 0, the screen width is used instead. For example, 1080 px at density 2.75
        // gives 392 dp for the adaptive banner.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adView = new AdView(Theme4Activity.this);
                adView.setAdUnitId(getString(R.string.admob_banner_ads));
                adContainer.removeAllViews();
                adContainer.addView(adView);
                DisplayMetrics metrics = StringBuilderHelper.getDisplayMetrics(getWindowManager().getDefaultDisplay());
                float density = metrics.density;
                float width = adContainer.getWidth();
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(Theme4Activity.this, (int) (((width == 0.0F) ? metrics.widthPixels : width) / density));
                AdRequest adRequest = StringBuilderHelper.createAdRequestBuilder(adView, adSize).build();
                adView.loadAd(adRequest);
                // The listener gets this activity so it can change the ad's visibility once
                // loading ends.
                adView.setAdListener(new Theme4AdVisibilityListener(Theme4Activity.this)) ;
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        try {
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

    /**
     * Not cancelable, so the dialog closes only through its two buttons. Yes gets the EditText to
     * read the new name, and No resets the name. Each listener receives the dialog so it can
     * dismiss it.
     */
    public static void showNameDialog(Theme4Activity activity) {
        Dialog dialog = new Dialog(activity,R.style.WideDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.edit_name_dialog);
        // A fully transparent colour, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        EditText editText = dialog.findViewById(R.id.dEditTextview);

        CardView yes = dialog.findViewById(R.id.dYes);
        yes.setOnClickListener(new Theme4NameClickListener(activity,editText,dialog));
        CardView no = dialog.findViewById(R.id.dNo);

        no.setOnClickListener(new Theme4ResetNameClickListener(activity,dialog));
        dialog.show();


    }

    /**
     * Text made only of whitespace counts as empty, because it is trimmed before its length is
     * checked.
     */
    public static boolean isNameEmpty(Theme4Activity activity, EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }

    /**
     * Callers release the old player first, because this method overwrites mediaPlayer without
     * releasing it.
     */
    public final void startPlayback() {

        slideIndex = 0;
        // Removing any pending run first keeps a single runnable chain alive. Two chains would
        // both advance slideIndex and skip pages.
        handler.removeCallbacks(slideshowRunnable);
        handler.postDelayed(slideshowRunnable, 100);
        playPauseView.setVisibility(View.INVISIBLE);

        // When textPath is null, textFile keeps whatever file an earlier call set.
        if (AppPaths.textPath != null) {
            textFile = new File(AppPaths.textPath);
        }

        System.out.println("DD->textpath::" + AppPaths.textPath);
        System.out.println("DD->textpath1111::" + textFile);

        StringBuilder text = new StringBuilder();
        BufferedReader br;
        try {
            // No lyrics file yet (textPath has never been set) leaves the lyrics empty.
            if (textFile != null) {
                br = new BufferedReader(new FileReader(textFile));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                    // line ends are written as line breaks and turned into spaces below
                    text.append('\n');
                }
                br.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String lyrics = text.toString().replace("\n", " ");

        AnimatedColorSpan span = new AnimatedColorSpan(this);
        final SpannableString content = new SpannableString(lyrics);
        // One span covers the whole string, so the animation acts on all of the lyrics at once.
        content.setSpan(span, 0, lyrics.toLowerCase().length(), 0);

        // Sweeps the span's progress from 0 to 100 in a straight line over 180000 ms, about 33.3
        // per minute, then starts again at 0 until the next playback or onDestroy cancels it.
        if (lyricsAnimator != null) {
            lyricsAnimator.cancel();
        }
        lyricsAnimator = ObjectAnimator.ofFloat(span, animatedColorSpanFloatProperty, 0, 100);
        lyricsAnimator.setEvaluator(new FloatEvaluator());
        // Setting the same SpannableString again on each frame makes the TextView redraw with the
        // span's new progress.
        lyricsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lyricsText.setText(content);
            }
        });
        lyricsAnimator.setInterpolator(new LinearInterpolator());
        lyricsAnimator.setDuration(180000);
        lyricsAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        lyricsAnimator.start();

        System.out.println("DD->AudioLyrics11" + lyrics);
        try {

            // MediaPlayer.create returns null when the audio can't be opened. start then throws,
            // the catch below logs it, and the slideshow and lyrics keep running without sound.
            mediaPlayer = MediaPlayer.create(Theme4Activity.this, Uri.parse(AppPreferences.getInstance(Theme4Activity.this).getString("SELECTED_AUDIO_PATH")));
            System.out.println("Video_Selected_Audio_Path" + Uri.parse(AppPreferences.getInstance(Theme4Activity.this).getString("SELECTED_AUDIO_PATH")));
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        audioToggle = !audioToggle;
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
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Steps the pager one page at a time. The first step runs 100 ms after startPlayback and the
     * rest follow 3500 ms apart. Page 0 shows at 100 ms and page 7 at 100 + 7 × 3500 = 24600 ms,
     * after which the chain stops.
     */
    public final Runnable slideshowRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (slideshowRunning) {
                    // Post-increment shows the current index, then advances it. The true argument
                    // asks for a smooth scroll, so the page transformer animates the change.
                    viewPager.setCurrentItem(slideIndex++, true);

                    AppPreferences.getInstance(Theme4Activity.this).putInt("IMAGE_TRANSFORM", 0);

                    // getCount() is 8, so slideIndex reaching 8 means the last page has been shown. The
                    // index goes back to 0 and the slideshow flag is cleared until the next play.
                    if (slideIndex == pagerAdapter.getCount()) {
                        slideIndex = 0;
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


    /**
     * Requested before playback starts. A denial closes the screen.
     */
    public static final String[] audioPermissions = {
            Manifest.permission.RECORD_AUDIO
    };



    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 102 matches the request sent from onCreate. An empty result array, as when the request
        // is interrupted, counts as a denial and finishes the activity.
        if (requestCode == 102) {
            final boolean audioPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (audioPermission) {
                startPlayback();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Canceling the animators stops their update callbacks from touching views after the
        // activity is gone.
        if (adView != null) {
            adView.destroy();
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
        // The banner is paused before the super call. As in onStop, the audio is released and the
        // play button shown.
        if (adView != null) {
            adView.pause();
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
            playPauseView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Resumes the banner paused in onPause. adView stays null until the posted layout runnable
        // in onCreate has run.
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    /**
     * Lets ObjectAnimator read and write the span's progress field directly, so the animator needs
     * no reflection or setter on AnimatedColorSpan.
     */
    public static final Property<AnimatedColorSpan, Float> animatedColorSpanFloatProperty = new Property<AnimatedColorSpan, Float>(Float.class, "ANIMATED_COLOR_SPAN_FLOAT_PROPERTY") {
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
     * Inner, non-static, so it keeps a reference to the enclosing activity as well as the context
     * it is given.
     */
    public final class ThemePagerAdapter extends FragmentStatePagerAdapter {

        public Context context;


        public ThemePagerAdapter(Context context, FragmentManager fm) {
            // 1 is FragmentStatePagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
            // visible page's fragment is resumed.
            super(fm, 1);
            this.context = context;

        }

        @Override
        public Fragment getItem(int position) {
            // Pager positions 0–7 are stored as 1–8. ThemeImageFragment subtracts 1 again to index
            // imageNames, so imageNames must hold as many entries as getCount() returns.
            int pos = position + 1;
            // A new fragment is built for each requested position. The state adapter discards
            // fragments that move out of range and builds them again later.
            ThemeImageFragment fragment = new ThemeImageFragment(context);
            Bundle args = new Bundle();
            args.putInt("EXTRA_POSITION", pos);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return 8;
        }

    }

    public static class ThemeImageFragment extends Fragment {

        public Context context;
        /**
         * File names under IMAGES_PATH, indexed by EXTRA_POSITION minus 1.
         */
        public String[] imageNames = new String[]{"0.jpg", "1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg", "7.jpg"};

        public ThemeImageFragment(Context context) {
            this.context = context;
        }

        // Used by the system when it recreates the fragment; onCreateView then takes its activity.
        public ThemeImageFragment() {
            this(null);
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // If EXTRA_POSITION is absent, getInt returns 0, and imageNames[-1] then throws. That
            // exception is caught below and the page stays blank.
            Bundle args = getArguments();
            int position = args.getInt("EXTRA_POSITION");
            // A fragment made through the no-argument constructor has no context, so the hosting
            // activity is used.
            if (context == null) {
                context = getActivity();
            }

            RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.item_heart_shape3_viewpager, container, false);
            ImageView imageView = rootView.findViewById(R.id.dThemeImage);

            // Requests a collection before each full-size decode to make room for the new bitmap.
            System.gc();
            try {
                String imagePath = AppPreferences.getInstance(context).getString("IMAGES_PATH") + "/" + imageNames[position - 1];
                // The cast works only when the context is a Theme4Activity. Any other host throws,
                // the exception is caught, and the page shows no image.
                imageView.setImageBitmap(((Theme4Activity) context).getImageBitmap(imagePath));

            } catch (Exception e) {
                e.printStackTrace();
            }

            return rootView;
        }

    }

    /**
     * Returns null if the file can't be opened or decoded. The image is decoded at full size in
     * ARGB_8888, four bytes per pixel, so a 1080 × 1920 image takes 8294400 bytes, about 7.9 MB.
     */
    Bitmap getImageBitmap(String path) {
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
}
