/*
 * Previews a lyrics video before it is saved: a pager of eight fragments shows images from the
 * IMAGES_PATH folder while music from SELECTED_AUDIO_PATH plays and the text of AppPaths.textPath
 * is drawn with an animated color span. playAudio restarts the slideshow task, the lyrics animator
 * and the player together, and runs from onCreate once RECORD_AUDIO is available, from the play
 * button and after a font is picked. The font, name and play controls release the current player
 * before acting, and onPause and onStop release it and show the play button. Done shows an ad
 * through AdManager, then opens Theme1SaveVideoActivity with hideWaterMark and videoName and
 * finishes.
 */
package com.dordevel.gujaratilyricsvideomaker.newtheme;

import static android.Manifest.permission.RECORD_AUDIO;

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

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.utils.CustomViewPager;

import app.theme.listeners.Theme1AdVisibilityListener;
import app.theme.listeners.Theme1EmptyCallback;
import app.theme.listeners.Theme1NameClickListener;
import app.theme.listeners.Theme1ResetNameClickListener;
import app.theme.listeners.Theme1RewardedAdLauncher;

import dialogs.DialogHelper;
import dialogs.DialogHelper2;
import dialogs.FontPickerDialog;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import spans.AnimatedColorSpan;

import helpers.AdManager;
import storage.AppPaths;
import storage.AppPreferences;

import com.google.android.gms.ads.rewarded.RewardedAd;

import helpers.StringBuilderHelper;

import transformers.FadeOutTransformer;

public class Theme1Activity extends AppCompatActivity {

    /**
     * Static, so it outlives one activity instance; onCreate sets it back to false, and Done
     * passes its current value to the save screen as the "hideWaterMark" extra.
     */
    public static boolean hideWaterMark = false;

    /**
     * Requested with code 102 in onCreate; onRequestPermissionsResult matches that same code.
     */
    public static final String[] PERMISSIONS = {RECORD_AUDIO};

    public RewardedAd rewardedAd;


    public FrameLayout adContainer;
    public AdView adView;

    /**
     * Shows one slideshow image. The 1-based EXTRA_POSITION picks a name from imageNames, so
     * position 1 loads "0.jpg" and position 8 loads "7.jpg". The context must be a Theme1Activity,
     * because the bitmap is decoded through its getImageBitmap.
     */
    public static class ThemeImageFragment extends Fragment {

        public Context context;

        /**
         * Eight names, one for each of the eight pages that ThemePagerAdapter.getCount reports.
         */
        public String imageNames[] =
                new String[]{"0.jpg", "1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg", "7.jpg"};

        public ThemeImageFragment(Context context) {
            this.context = context;
        }

        // Used by the system when it recreates the fragment; onCreateView then takes its activity.
        public ThemeImageFragment() {
            this(null);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The adapter always sets this argument, which runs from 1 to 8; a fragment built
            // without arguments would fail here on the null Bundle.
            int position = getArguments().getInt("EXTRA_POSITION");
            if (context == null) {
                context = getActivity();
            }
            RelativeLayout viewLayout = (RelativeLayout) inflater.inflate(R.layout.item_heart_shape_viewpager, container, false);
            ImageView photoView = viewLayout.findViewById(R.id.dThemeImage);
            // Asks for a garbage collection before a full-size bitmap is decoded; the runtime is
            // free to ignore the request.
            System.gc();
            try {
                //Set image bitmap
                String imagePath = new StringBuilder()
                        .append(AppPreferences.getInstance(context).getString("IMAGES_PATH"))
                        .append("/")
                        .append(imageNames[position - 1])
                        .toString();

                // getImageBitmap returns null when the file is missing or can't be decoded, which
                // leaves the page blank. A failed cast or an out-of-range position is caught below
                // and has the same result.
                photoView.setImageBitmap(((Theme1Activity) context).getImageBitmap(new File(imagePath)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return viewLayout;
        }
    }


    /**
     * Builds the pages for the slideshow. The flag 1 is FragmentStatePagerAdapter's
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the page on screen is resumed.
     */
    public final class ThemePagerAdapter extends FragmentStatePagerAdapter {

        public Context context;

        public ThemePagerAdapter(Context context,FragmentManager fragmentManager) {
            super(fragmentManager, 1);
            this.context = context;
        }

        @Override
        public int getCount() {
            // slideshowTask stops once its index reaches this count, so this value sets the number
            // of slides shown on each playback.
            return 8;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            // Pages are 0-based and the fragment's image index is 1-based: page 0 gets 1, and the
            // fragment subtracts 1 to load "0.jpg".
            args.putInt("EXTRA_POSITION", position + 1);
            Fragment fragment = new ThemeImageFragment(context);
            fragment.setArguments(args);
            return fragment;
        }
    }


    public FrameLayout waterRemovedContainer;
    public ImageView removeWaterMarkView;

    /**
     * Decodes the whole file at full resolution in ARGB_8888, which uses 4 bytes per pixel; a
     * 1080×1920 image takes about 8.3 MB. Any exception, including a missing file, is printed and
     * null is returned.
     */
    public Bitmap getImageBitmap(File file) {
        Bitmap bm = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            InputStream fIn = new FileInputStream(file);
            bm = BitmapFactory.decodeStream(fIn, null, options);
            fIn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    public CustomViewPager viewPager;
    public ThemePagerAdapter adapter;
    public MediaPlayer mediaPlayer;
    public LottieAnimationView playPauseView;
    public TextView lyricsView;

    /**
     * slideshowTask only moves the pager while this is true, and sets it to false after the last
     * page, so anything that restarts the slideshow must set it to true again.
     */
    public Boolean slideshowRunning = true;
    public boolean audioToggle = true;

    public DialogHelper.DialogBuilder dialogBuilder;
    public DialogHelper2 loadingDialog;
    public LinearLayout textStyleLayout;
    public TextView nameText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme1);

        //Initialize mediaPlayer
        mediaPlayer = new MediaPlayer();

        lyricsView = findViewById(R.id.dLyrics);
        playPauseView = findViewById(R.id.dPlayPause);

        // From API 23 on, a missing RECORD_AUDIO grant means the app asks for it and waits;
        // onRequestPermissionsResult then starts playback or finishes the activity. Below API 23
        // the grant comes at install time, so playback starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(PERMISSIONS, 102);
            } else {
                // playAudio replaces the player, so the first one is released here
                mediaPlayer.release();
                playAudio();
            }
        } else {
            mediaPlayer.release();
            playAudio();
        }

        Bitmap firstImage;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // decodeFile returns null when IMAGES_PATH/0.jpg is missing or can't be decoded
        firstImage = BitmapFactory.decodeFile(AppPreferences.getInstance(this).getString("IMAGES_PATH") + "/0.jpg", options);
        if (firstImage != null) firstImage.recycle();

        viewPager = findViewById(R.id.dViewpager);
        adapter = new ThemePagerAdapter(Theme1Activity.this, getSupportFragmentManager());
        // The second argument, false, keeps the normal drawing order of the pages while
        // FadeOutTransformer animates each page change.
        viewPager.setPageTransformer(false, new FadeOutTransformer());
        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(0);

        // Stores 0 under IMAGE_TRANSFORM each time this screen is created.
        AppPreferences.getInstance(this).putInt("IMAGE_TRANSFORM", 0);

        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the adapter again rebuilds the pages and returns to the first one.
                // slideshowRunning ends up true, which is needed because the task turns it off
                // after the last slide, and playAudio then restarts the task at index 0.
                try {
                    slideshowRunning = false;
                    viewPager.setAdapter(adapter);
                    slideshowRunning = true;
                    try {
                        mediaPlayer.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    playAudio();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        //Done button click
        findViewById(R.id.dDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Requests finalization and garbage collection before the next screen loads
                    // its own media; the runtime may ignore both.
                    System.runFinalization();
                    Runtime.getRuntime().gc();
                    System.gc();

                    // The next screen opens only from onComplete. The intent clears the task, so
                    // this screen and any screens below it are removed, and finish() ends this
                    // one. videoName is passed as it is, even when nothing has set it.
                    AdManager.getInstance().showAd(Theme1Activity.this, new AdManager.AdCallback() {
                        @Override
                        public void onComplete() {
                            AdManager.getInstance().adShown = true;
                            startActivity(new Intent(Theme1Activity.this, Theme1SaveVideoActivity.class)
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

        textStyleLayout = findViewById(R.id.dTextStyle);

        textStyleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Playback is stopped while the picker is open; each path out of this click
                    // calls playAudio again, whether a font is picked or the picker fails to show.
                    mediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    FontPickerDialog fontPicker = new FontPickerDialog(Theme1Activity.this, new FontPickerDialog.FontPickListener() {
                        @Override
                        public void onFontPicked(Dialog dialog, Typeface typeface) {
                            // The font goes into a static field on Theme1SaveVideoActivity as well
                            // as lyricsView, so the saved video can use the same typeface as the
                            // preview.
                            Theme1SaveVideoActivity.fontTypeface = typeface;
                            lyricsView.setTypeface(typeface);
                            dialog.dismiss();
                            playAudio();
                        }
                    });
                    fontPicker.show(getSupportFragmentManager(), "");

                } catch (Exception e) {
                    playAudio();
                    e.printStackTrace();
                }
            }
        });


        // Needed because the field is static: a value left by an earlier instance would otherwise
        // carry over into this preview.
        hideWaterMark = false;
        removeWaterMarkView = findViewById(R.id.dRemoveWaterMArk);
        waterRemovedContainer = findViewById(R.id.dWaterRemoved);

        removeWaterMarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a cancelable dialog: WATCH runs Theme1RewardedAdLauncher and CANCEL runs
                // Theme1EmptyCallback, each given this activity.
                dialogBuilder = new DialogHelper.DialogBuilder(Theme1Activity.this);
                dialogBuilder.iconRes = R.drawable.lockgif;
                dialogBuilder.cancelable = true;
                dialogBuilder.negativeText = "CANCEL";
                dialogBuilder.positiveText = "WATCH";
                dialogBuilder.positiveListener = new Theme1RewardedAdLauncher(Theme1Activity.this);
                dialogBuilder.negativeListener = new Theme1EmptyCallback(Theme1Activity.this);
                dialogBuilder.show();
            }
        });


        editNameLayout = findViewById(R.id.dEditName);
        nameText = findViewById(R.id.dNameText);

        // The name text and the edit-name layout behave the same: each stops playback and then
        // opens the name dialog.
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showNameDialog(Theme1Activity.this);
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
                showNameDialog(Theme1Activity.this);
            }
        });

        adContainer = findViewById(R.id.ad_view_container);

        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // Note: We wait until the container's layout has been finalized (by using post()) before
                //       proceeding with loading an ad.

                adView = new AdView(Theme1Activity.this);
                adView.setAdUnitId(getString(R.string.admob_banner_ads));

                // Since we're loading the banner based on the adContainerView size, we need to wait until this
                // view is laid out before we can get the width.
                adContainer.removeAllViews();
                adContainer.addView(adView);

                // The adaptive banner needs its width in dp. The container's width in pixels is
                // used, or the screen width if the container has no size yet, and it is divided by
                // density; for example 1080 px at density 2.75 gives 392 dp.
                DisplayMetrics outMetrics = StringBuilderHelper.getDisplayMetrics(getWindowManager().getDefaultDisplay());
                float density = outMetrics.density;
                float adWidthPixels = adContainer.getWidth();
                if (adWidthPixels == 0f) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                int adWidth = (int) (adWidthPixels / density);
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(Theme1Activity.this, adWidth);

                AdRequest.Builder builder = StringBuilderHelper.createAdRequestBuilder(adView, adSize);

                // Start loading the ad.
                AdRequest adRequest = builder.build();
                adView.loadAd(adRequest);

                // Theme1AdVisibilityListener receives this activity, so it can work with
                // adContainer and adView.
                adView.setAdListener(new Theme1AdVisibilityListener(Theme1Activity.this));
            }
        });

    }

    /**
     * The dialog can't be closed with back or by tapping outside it; it closes only through the
     * Yes and No listeners, which both receive the dialog. The transparent window background lets
     * only the shape drawn by the layout show.
     */
    public static void showNameDialog(Theme1Activity activity) {

        final Dialog dialog = new Dialog(activity, R.style.WideDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.edit_name_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText nameEditText = dialog.findViewById(R.id.dEditTextview);
        CardView mdialogYes = dialog.findViewById(R.id.dYes);
        CardView mdialogNo = dialog.findViewById(R.id.dNo);

        mdialogYes.setOnClickListener(new Theme1NameClickListener(activity, nameEditText, dialog));

        mdialogNo.setOnClickListener(new Theme1ResetNameClickListener(activity, dialog));
        dialog.show();
    }

    /**
     * The text is trimmed first, so input that holds only spaces, such as "   ", counts as empty.
     */
    public static boolean isNameEmpty(Theme1Activity activity, EditText nameEditText) {
        return nameEditText.getText().toString().trim().length() == 0;
    }

    public LinearLayout editNameLayout;

    public String videoName;

    /**
     * Lets ObjectAnimator read and write AnimatedColorSpan.progress directly.
     */
    public static final Property<AnimatedColorSpan, Float> ANIMATED_FLOAT_PROPERTY =
            new Property<AnimatedColorSpan, Float>(Float.class, "ANIMATED_COLOR_SPAN_FLOAT_PROPERTY") {
                @Override
                public Float get(AnimatedColorSpan colorSpan) {
                    return colorSpan.progress;
                }

                @Override
                public void set(AnimatedColorSpan colorSpan, Float value) {
                    colorSpan.progress = value;
                }
            };

    public ObjectAnimator lyricsAnimator;
    public ObjectAnimator nameAnimator;
    public File lyricsFile;

    /**
     * Starts a full playback from the beginning: the slideshow task restarts at page 0 after 100
     * ms, the play button stays hidden until the audio completes, the lyrics are reloaded and a
     * new player is created. Callers release the previous player first, because this method
     * replaces the mediaPlayer reference.
     */
    public final void playAudio() {
        slideIndex = 0;
        handler.removeCallbacks(slideshowTask);
        handler.postDelayed(slideshowTask, 100);
        playPauseView.setVisibility(View.INVISIBLE);

        final StringBuilder text = new StringBuilder();

        // When textPath is null, lyricsFile keeps whatever file an earlier call set.
        if (AppPaths.textPath != null) {
            lyricsFile = new File(AppPaths.textPath);
        }
        System.out.println(StringBuilderHelper.newBuilder("DD->textpath::").append(String
                .valueOf(AppPaths.textPath)).toString());
        System.out.println(StringBuilderHelper.newBuilder("DD->textpath1111::")
                .append(lyricsFile).toString());

        try {
            // No lyrics file yet (textPath has never been set) leaves the lyrics empty.
            if (lyricsFile != null) {
                BufferedReader br = new BufferedReader(new FileReader(lyricsFile));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                    // Lines are separated by a line break, which is turned into a space below
                    text.append('\n');
                }
                br.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Every line break in the joined text becomes a space. For example, the lines "a" and "b"
        // give "a\nb\n", which becomes "a b ".
        String lyrics = text.toString().replace("\n", " ");

        final AnimatedColorSpan span = new AnimatedColorSpan(this);

        SpannableString spannableString = new SpannableString(lyrics);
        // The single span covers the whole lyrics string, from index 0 to its end.
        spannableString.setSpan(span, 0, lyrics.toLowerCase().length(), 0);

        // Drives the span's value from 0 to 100 linearly over 180000 ms (3 minutes), which is
        // about 0.56 per second, and repeats until the next playback or onDestroy cancels it.
        if (lyricsAnimator != null) {
            // Cancelling the previous animator keeps a single animator updating lyricsView when
            // playback restarts.
            lyricsAnimator.cancel();
        }
        lyricsAnimator = ObjectAnimator.ofFloat(span, ANIMATED_FLOAT_PROPERTY, 0, 100);
        lyricsAnimator.setEvaluator(new FloatEvaluator());
        lyricsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator changes the span's progress through ANIMATED_FLOAT_PROPERTY, and
                // setting the same SpannableString again redraws the view with that new value on
                // every frame.
                lyricsView.setText(spannableString);
            }
        });
        lyricsAnimator.setInterpolator(new LinearInterpolator());
        lyricsAnimator.setDuration(180000);
        lyricsAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lyricsAnimator.start();

        System.out.println("DD->AudioLyrics11" + lyrics);

        try {
            // MediaPlayer.create returns null if the player can't be prepared; start then throws,
            // and the catch below leaves playback off while the slideshow and lyrics keep running.
            mediaPlayer = MediaPlayer.create(this, Uri.parse(AppPreferences.getInstance(this).getString("SELECTED_AUDIO_PATH")));
            System.out.println("Video_Selected_Audio_Path" + Uri.parse(AppPreferences.getInstance(this).getString("SELECTED_AUDIO_PATH")));

            mediaPlayer.start();

            // When the track ends, the finished player is released and the play button is shown
            // again so the preview can be replayed.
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
     * Created while the activity is built on the main thread, so the slideshow task runs on the UI
     * thread and can move the pager.
     */
    public Handler handler = new Handler();
    public int slideIndex = 0;

    /**
     * Each run shows page slideIndex and then increments it. From the 100 ms start and 3500 ms
     * steps, page 0 shows at 0.1 s and page 7 at 24.6 s, when the index reaches 8, equal to
     * getCount. The index then resets and the slideshow stops until playAudio runs again.
     */
    public final Runnable slideshowTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (slideshowRunning) {
                    viewPager.setCurrentItem(slideIndex++, true);
                    AppPreferences.getInstance(Theme1Activity.this).getInt("IMAGE_TRANSFORM", 0);
                    if (slideIndex == adapter.getCount()) {
                        slideIndex = 0;
                        slideshowRunning = false;
                    } else
                        handler.postDelayed(this, 3500);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroy() {
        // The banner and both animators are stopped here so that none of them go on working after
        // the activity is gone.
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
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Leaving the screen stops the audio and shows the play button, so returning to it needs a
        // tap to restart playback.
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
    public void onStop() {
        super.onStop();
        try {
            // Does the same as onPause, so the audio is released even when onStop runs without an
            // earlier onPause.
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
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 102 is the request code used in onCreate. Granted audio starts playback; a denial or an
        // empty result, such as a cancelled request, closes the screen.
        if (requestCode == 102) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                playAudio();
            } else {
                finish();
            }
        }
    }
}
