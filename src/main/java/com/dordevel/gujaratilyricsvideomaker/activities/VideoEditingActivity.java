/*
 * Previews a lyrics video: a pager of eight images from the stored IMAGES_PATH advances every 3.5
 * seconds while the selected audio plays and lyric lines animate over each page. Toolbar buttons
 * and bottom sheets write choices such as theme, text position, colors, font and page transition
 * into AppPreferences or AppPaths, and most then call refreshPreview, which cancels the pending
 * page chain, releases the audio and restarts from page 0 through playAudio. playAudio posts
 * animationRunnable, and each run shows the next page, rebuilds its lyric views and picks an
 * animation with startTextAnimation. Done and next stop everything and open the save screen after
 * an ad.
 */
package com.dordevel.gujaratilyricsvideomaker.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ThemeSelectAdapter;
import adapters.TransformerAdapter;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.utils.CustomViewPager;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import dialogs.DialogHelper;
import dialogs.FontPickerDialog;
import dialogs.DialogHelper2;

import helpers.AdManager;
import storage.AppPaths;
import storage.AppPreferences;
import helpers.ColorFlagView;


import app.ui.callback.BannerAdLoader;
import app.ui.callback.WatchAdClickListener;

import models.TransformerEntry;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import transformers.*;

public class VideoEditingActivity extends AppCompatActivity implements View.OnClickListener, TransformerAdapter.TransformerSelectListener, ThemeSelectAdapter.ThemeSelectListener, FontPickerDialog.FontPickListener {
    /**
     * Public and static, so code outside this instance can set it; onCreate resets it to false and
     * openSaveScreen passes its value to SaveVideoActivity as the hideWaterMark extra.
     */
    public static boolean hideWaterMark;
    /**
     * Page transitions offered in the transform sheet, 27 in all; the position reported to
     * onTransformerSelected indexes this list and is stored as IMAGE_TRANSFORM. Index 0,
     * FadeOutTransformer, matches the transformer onCreate installs and the IMAGE_TRANSFORM value
     * it resets to.
     */
    public static ArrayList<TransformerEntry> transformers = new ArrayList<>(Arrays.asList(new TransformerEntry(FadeOutTransformer.class, "Fade Out Transformation"), new TransformerEntry(PopTransformer.class, "Pop Transformation"), new TransformerEntry(ParallaxPageTransformer.class, "Parallax Page Transformer"), new TransformerEntry(DefaultTransformer.class, "Default Transformer"), new TransformerEntry(AccordionTransformer.class, "Accordion Transformer"), new TransformerEntry(BackgroundToForegroundTransformer.class, "Background To Foreground Transformer"), new TransformerEntry(DepthPageTransformer.class, "DepthPage Transformer"), new TransformerEntry(ForegroundToBackgroundTransformer.class, "Foreground To Background Transformer"), new TransformerEntry(CubeInTransformer.class, "Cube In Transformer"), new TransformerEntry(CubeOutTransformer.class, "Cube Out Transformer"), new TransformerEntry(FlipHorizontalTransformer.class, "Flip Horizontal Transformer"), new TransformerEntry(FlipVerticalTransformer.class, "Flip Vertical Transformer"), new TransformerEntry(RotateDownTransformer.class, "Rotate Down Transformer"), new TransformerEntry(RotateUpTransformer.class, "Rotate Up Transformer"), new TransformerEntry(StackTransformer.class, "Stack Transformer"), new TransformerEntry(TabletTransformer.class, "Tablet Transformer"), new TransformerEntry(ZoomInTransformer.class, "Zoom In Transformer"), new TransformerEntry(ZoomOutTransformer.class, "Zoom Out Transformer"), new TransformerEntry(ZoomOutSlideTransformer.class, "Zoom Out Slide Transformer"), new TransformerEntry(DrawFromBackTransformer.class, "Draw From Back Transformer"), new TransformerEntry(CascadingPageTransformer.class, "Cascading Page Transformer"), new TransformerEntry(BookFlipPageTransformer.class, "BookFlip Page Transformer"), new TransformerEntry(VerticalShutTransformer.class, "Vertical Shut Transformer"), new TransformerEntry(FanTransformer.class, "Fan Transformer"), new TransformerEntry(HingeTransformer.class, "Hinge Transformer"), new TransformerEntry(WindmillTransformer.class, "Windmill Transformer"), new TransformerEntry(RaiseFromCenterTransformer.class, "Raise From Center Transformer")));
   /**
    * Display names in the same order as transformers and handed to TransformerAdapter alongside
    * it; an entry added to one list needs a matching entry at the same index in the other.
    */
   public ArrayList<String> transformerNames = new ArrayList<>(Arrays.asList("Fade Out Transformation", "Pop Transformation", "Parallax Page Transformer", "Default Transformer", "Accordion Transformer", "Background To Foreground Transformer", "DepthPage Transformer", "Foreground To Background Transformer", "Cube In Transformer", "Cube Out Transformer", "Flip Horizontal Transformer", "Flip Vertical Transformer", "Rotate Down Transformer", "Rotate Up Transformer", "Stack Transformer", "Tablet Transformer", "Zoom In Transformer", "Zoom Out Transformer", "Zoom Out Slide Transformer", "Draw From Back Transformer", "Cascading Page Transformer", "BookFlip Page Transformer", "Vertical Shut Transformer", "Fan Transformer", "Hinge Transformer", "Windmill Transformer", "Raise From Center Transformer"));
    /**
     * Lyric lines of the page on screen, replaced each time animationRunnable builds a page.
     * Callers read at most the first five entries, stop at the first null, and treat a null array
     * or a null first entry as no lines.
     */
    public TextView[] lyricsTextViews;
    /**
     * Parent of the current line views; animationRunnable and the background color handler empty
     * it before a new set is created.
     */
    public LinearLayout lyricsTextContainer;
    public RelativeLayout directionTopLeft;
    public RelativeLayout directionTopRight;
    public RelativeLayout directionCenter;
    public RelativeLayout directionBottomLeft;
    public RelativeLayout directionBottomRight;
    public RelativeLayout directionRandom;
    public LinearLayout themeLayout;
    public LinearLayout colorLayout;
    public LinearLayout textColorLayout;
    public LinearLayout styleLayout;
    public LinearLayout positionLayout;
    public LinearLayout imageTransformLayout;
    public RecyclerView themesRecycler;
    public TextView nextButton;
    public ImageView backButton;
    public ImageView doneButton;
    public CustomViewPager viewPager;
    /**
     * Holds whichever bottom sheet opened last, the position sheet or the theme sheet, since both
     * assign it; the close buttons, the direction handlers and onThemeSelected all dismiss through
     * this field.
     */
    public BottomSheetDialog directionDialog;
    public BottomSheetDialog imageTransformDialog;
    public RecyclerView effectRecycler;
    public ImageView closeEffectButton;
    public Animation swipeRightAnimation;
    public Animation swipeLeftAnimation;
    public Animation arrowFadeAnimation;
    public Animation handComeLeftAnimation;
    public Animation handComeRightAnimation;
    public Animation headInAnimation;
    /**
     * True while the page chain may advance; animationRunnable stops reposting once it is false
     * and sets it false itself after the last page. refreshPreview and the background color
     * handler set it back to true before restarting.
     */
    public Boolean animationRunning;
    /**
     * Direction toggle for animation style 4; playAudio and a stopped animationRunnable reset it
     * to true, so the first style-4 page after a restart swipes in from the right.
     */
    public Boolean swipeLeftTurn;
    /**
     * Raw list of the six theme preview drawable ids filled in onCreate and handed to
     * ThemeSelectAdapter in the theme sheet, whose picked position onThemeSelected stores as
     * THEME_SELECT.
     */
    public ArrayList themeImageIds;
    public LottieAnimationView playPauseAnimation;
    /**
     * Created once in onCreate and rebound to viewPager on every restart; its count of 8 also
     * bounds the page chain.
     */
    public ThemePagerAdapter themePagerAdapter;
    /**
     * Created on demand by playAudio. stopAnimations releases it but keeps the reference, so the
     * next playAudio call gets an IllegalStateException from seekTo and builds a fresh player in
     * its catch.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Bound to the looper of the thread that constructs the activity, so animationRunnable runs
     * there; stopAnimations clears it and swaps in a new Handler before playAudio posts again.
     */
    public Handler handler;
    /**
     * Starts true, is set false by onPause and onStop, and is flipped each time the audio reaches
     * its end.
     */
    public Boolean playing;
    /**
     * Next pager page for animationRunnable; each run scrolls to this value and then increments
     * it, so after a run it is one past the page shown. playAudio resets it to 0, and reaching 8
     * ends the chain.
     */
    public int animationIndex;
    public FrameLayout adViewContainer;
    public AdView adView;
    public ImageView removeWatermarkButton;
    public FrameLayout waterRemovedLayout;
    public DialogHelper.DialogBuilder dialogBuilder;
   public DialogHelper2 loadingDialog;
    public RewardedAd rewardedAd;

    /**
     * Defaults before onCreate: the chain may advance, the first style-4 page swipes right, the
     * index starts at page 0, and the Handler is built on the thread creating the activity.
     */
    public VideoEditingActivity() {
        animationRunning = Boolean.TRUE;
        swipeLeftTurn = Boolean.TRUE;
        handler = new Handler();
        playing = Boolean.TRUE;
        animationIndex = 0;
    }

    /**
     * Chooses the entry animation for the current lyric lines. Lines are started in index order
     * and the method returns at the first missing or null entry, so at most the first five lines
     * animate. Any animationStyle other than 0 to 5 returns without animating, including the 6 and 7 passed
     * by animationRunnable for themes 5 and 6.
     */
    public void startTextAnimation(int animationStyle) {
        if (animationStyle == 0) {
            if (this.lyricsTextViews == null || this.lyricsTextViews[0] == null) {
                // do nothing
            } else {
                // Style 0 fades each line in over 2500 ms, using a new composer for every line.
                YoYo.AnimationComposer composer = YoYo.with(Techniques.FadeIn);
                composer.duration(2500L);
                composer.playOn(this.lyricsTextViews[0]);
                if (this.lyricsTextViews.length > 1 && this.lyricsTextViews[1] != null) {
                    composer = YoYo.with(Techniques.FadeIn);
                    composer.duration(2500L);
                    composer.playOn(this.lyricsTextViews[1]);
                } else { return; }
                if (this.lyricsTextViews.length > 2 && this.lyricsTextViews[2] != null) {
                    composer = YoYo.with(Techniques.FadeIn);
                    composer.duration(2500L);
                    composer.playOn(this.lyricsTextViews[2]);
                } else { return; }
                if (this.lyricsTextViews.length > 3 && this.lyricsTextViews[3] != null) {
                    composer = YoYo.with(Techniques.FadeIn);
                    composer.duration(2500L);
                    composer.playOn(this.lyricsTextViews[3]);
                } else { return; }
                if (this.lyricsTextViews.length > 4 && this.lyricsTextViews[4] != null) {
                    composer = YoYo.with(Techniques.FadeIn);
                    composer.duration(2500L);
                    composer.playOn(this.lyricsTextViews[4]);
                } else { return; }
            }
        } else if (animationStyle == 1) {
            if (this.lyricsTextViews == null || this.lyricsTextViews[0] == null) {
                // do nothing
            } else {
                this.lyricsTextViews[0].startAnimation(headInAnimation);
                if (this.lyricsTextViews.length > 1 && this.lyricsTextViews[1] != null) {
                    this.lyricsTextViews[1].startAnimation(handComeLeftAnimation);
                } else { return; }
                if (this.lyricsTextViews.length > 2 && this.lyricsTextViews[2] != null) {
                    this.lyricsTextViews[2].startAnimation(headInAnimation);
                } else { return; }
                if (this.lyricsTextViews.length > 3 && this.lyricsTextViews[3] != null) {
                    this.lyricsTextViews[3].startAnimation(handComeLeftAnimation);
                } else { return; }
                if (this.lyricsTextViews.length > 4 && this.lyricsTextViews[4] != null) {
                    this.lyricsTextViews[4].startAnimation(headInAnimation);
                } else { return; }
            }
        } else if (animationStyle == 2) {
            if (this.lyricsTextViews == null || this.lyricsTextViews[0] == null) {
                // do nothing
            } else {
                this.lyricsTextViews[0].startAnimation(headInAnimation);
                if (this.lyricsTextViews.length > 1 && this.lyricsTextViews[1] != null) {
                    this.lyricsTextViews[1].startAnimation(handComeRightAnimation);
                } else { return; }
                if (this.lyricsTextViews.length > 2 && this.lyricsTextViews[2] != null) {
                    this.lyricsTextViews[2].startAnimation(headInAnimation);
                } else { return; }
                if (this.lyricsTextViews.length > 3 && this.lyricsTextViews[3] != null) {
                    this.lyricsTextViews[3].startAnimation(handComeRightAnimation);
                }  else { return; }
                if (this.lyricsTextViews.length > 4 && this.lyricsTextViews[4] != null) {
                    this.lyricsTextViews[4].startAnimation(headInAnimation);
                } else { return; }
            }
        } else if (animationStyle == 3) {
            if (this.lyricsTextViews == null || this.lyricsTextViews[0] == null) {
                // do nothing
            } else {
                // Style 3 plays the same fade-in-out animation on every line, so all lines move
                // together.
                this.lyricsTextViews[0].startAnimation(arrowFadeAnimation);
                if (this.lyricsTextViews.length > 1 && this.lyricsTextViews[1] != null) {
                    this.lyricsTextViews[1].startAnimation(arrowFadeAnimation);
                } else { return; }
                if (this.lyricsTextViews.length > 2 && this.lyricsTextViews[2] != null) {
                    this.lyricsTextViews[2].startAnimation(arrowFadeAnimation);
                } else { return; }
                if (this.lyricsTextViews.length > 3 && this.lyricsTextViews[3] != null) {
                    this.lyricsTextViews[3].startAnimation(arrowFadeAnimation);
                } else { return; }
                if (this.lyricsTextViews.length > 4 && this.lyricsTextViews[4] != null) {
                    this.lyricsTextViews[4].startAnimation(arrowFadeAnimation);
                } else { return; }
            }
        } else if (animationStyle == 4) {
            // alternates between swiping in from the left and from the right
            if (swipeLeftTurn==false) {
                // The flag flips before any line animates, so the next call takes the other
                // branch: this call swipes left and the next swipes right, even when there are no
                // lines to animate.
                this.swipeLeftTurn = true;
                if (this.lyricsTextViews == null || this.lyricsTextViews[0] == null) {
                    // do nothing
                } else {
                    this.lyricsTextViews[0].startAnimation(swipeLeftAnimation);
                    if (this.lyricsTextViews.length > 1 && this.lyricsTextViews[1] != null) {
                        this.lyricsTextViews[1].startAnimation(swipeLeftAnimation);
                    } else { return; }
                    if (this.lyricsTextViews.length > 2 && this.lyricsTextViews[2] != null) {
                        this.lyricsTextViews[2].startAnimation(swipeLeftAnimation);
                    } else { return; }
                    if (this.lyricsTextViews.length > 3 && this.lyricsTextViews[3] != null) {
                        this.lyricsTextViews[3].startAnimation(swipeLeftAnimation);
                    } else { return; }
                    if (this.lyricsTextViews.length > 4 && this.lyricsTextViews[4] != null) {
                        this.lyricsTextViews[4].startAnimation(swipeLeftAnimation);
                    } else { return; }
                }
            } else {
                swipeLeftTurn = false;
                if (this.lyricsTextViews == null || this.lyricsTextViews[0] == null) {
                    // do nothing
                } else {
                    this.lyricsTextViews[0].startAnimation(swipeRightAnimation);
                    if (this.lyricsTextViews.length > 1 && this.lyricsTextViews[1] != null) {
                        this.lyricsTextViews[1].startAnimation(swipeRightAnimation);
                    } else { return; }
                    if (this.lyricsTextViews.length > 2 && this.lyricsTextViews[2] != null) {
                        this.lyricsTextViews[2].startAnimation(swipeRightAnimation);
                    } else { return; }
                    if (this.lyricsTextViews.length > 3 && this.lyricsTextViews[3] != null) {
                        this.lyricsTextViews[3].startAnimation(swipeRightAnimation);
                    } else { return; }
                    if (this.lyricsTextViews.length > 4 && this.lyricsTextViews[4] != null) {
                        this.lyricsTextViews[4].startAnimation(swipeRightAnimation);
                    } else { return; }
                }
            }
        } else if (animationStyle == 5) {
            if (this.lyricsTextViews == null || this.lyricsTextViews[0] == null) {
                // do nothing
            } else {
                // Style 5 plays a 700 ms rubber-band on each line, far shorter than the 2500 ms
                // fade of style 0.
                YoYo.AnimationComposer composer = YoYo.with(Techniques.RubberBand);
                composer.duration(700L);
                composer.playOn(this.lyricsTextViews[0]);
                if (this.lyricsTextViews.length > 1 && this.lyricsTextViews[1] != null) {
                    composer = YoYo.with(Techniques.RubberBand);
                    composer.duration(700L);
                    composer.playOn(this.lyricsTextViews[1]);
                } else { return; }
                if (this.lyricsTextViews.length > 2 && this.lyricsTextViews[2] != null) {
                    composer = YoYo.with(Techniques.RubberBand);
                    composer.duration(700L);
                    composer.playOn(this.lyricsTextViews[2]);
                } else { return; }
                if (this.lyricsTextViews.length > 3 && this.lyricsTextViews[3] != null) {
                    composer = YoYo.with(Techniques.RubberBand);
                    composer.duration(700L);
                    composer.playOn(this.lyricsTextViews[3]);
                } else { return; }
                if (this.lyricsTextViews.length > 4 && this.lyricsTextViews[4] != null) {
                    composer = YoYo.with(Techniques.RubberBand);
                    composer.duration(700L);
                    composer.playOn(this.lyricsTextViews[4]);
                } else { return; }
            }
        } else {
            return;
        }

    }

    /**
     * Fills the transform sheet built in onCreate with a new TransformerAdapter over the shared
     * transformer list and names, with this activity as the listener that receives the picked
     * position in onTransformerSelected. The close button only dismisses, and the same sheet
     * object is reused on every call.
     */
    public final void showTransformDialog() {
        effectRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        TransformerAdapter transformerAdapter =new TransformerAdapter(this,transformers,this,transformerNames);
        effectRecycler.setAdapter(transformerAdapter);
        transformerAdapter.notifyDataSetChanged();
        closeEffectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageTransformDialog.dismiss();
            }
        });
        imageTransformDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The right-to-left transition is applied after super.onBackPressed has started finishing
        // the activity, so it animates this exit.
        overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
    }

    @Override
    public void onClick(final View v) {
        // Routes every registered click by view id. The toolbar items are wired in onCreate and
        // the six direction cells only when a position sheet is built, and all of them land here.
        int id = v.getId();
        AppPreferences.getInstance(this).getInt("TEXT_DIRECTION");
        if (id == backButton.getId()) {
            try {
                // Stopping first cancels the page chain and releases the audio, so nothing keeps
                // playing once the screen closes.
                stopAnimations();
            } catch (Exception e) {
                e.printStackTrace();
            }
            onBackPressed();
        } else if (id == doneButton.getId()) {
            try {
               stopAnimations();
            } catch (Exception e) {
                e.printStackTrace();
            }
            openSaveScreen();
        } else if (id == positionLayout.getId()) {
            // Opens a freshly built position sheet for every theme except THEME_SELECT 3, where
            // only a toast appears.
            if (AppPreferences.getInstance(this).getInt("THEME_SELECT") != 3) {
                this.directionDialog = new BottomSheetDialog(this);
                this.directionDialog.setContentView(R.layout.bottom_lyrics_pos_dialog);
                ((ImageView) this.directionDialog.findViewById(R.id.dCloseBottomSheet)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        directionDialog.dismiss();
                    }
                });
                this.directionBottomRight = (RelativeLayout) this.directionDialog.findViewById(R.id.dDirectionBottomRight);
                this.directionTopLeft = (RelativeLayout) this.directionDialog.findViewById(R.id.dDirectionTopLeft);
                this.directionCenter = (RelativeLayout) this.directionDialog.findViewById(R.id.dDirectionCenter);
                this.directionTopRight = (RelativeLayout) this.directionDialog.findViewById(R.id.dDirectionTopRight);
                this.directionBottomLeft = (RelativeLayout) this.directionDialog.findViewById(R.id.dDirectionBottomLeft);
                this.directionRandom = (RelativeLayout) this.directionDialog.findViewById(R.id.dDirectionRandom);
                // Each direction cell routes back into this onClick, where its id selects the
                // TEXT_DIRECTION value: random 0, top left 1, center 2, bottom left 3, bottom
                // right 4, top right 5.
                this.directionRandom.setOnClickListener(this);
                this.directionTopLeft.setOnClickListener(this);
                this.directionTopRight.setOnClickListener(this);
                this.directionBottomLeft.setOnClickListener(this);
                this.directionBottomRight.setOnClickListener(this);
                this.directionCenter.setOnClickListener(this);
                this.directionDialog.show();
            } else if (AppPreferences.getInstance(this).getInt("THEME_SELECT") == 3) {
                Toast.makeText(getApplicationContext(), "can't change text direction in this theme", Toast.LENGTH_SHORT).show();
            } else {
                this.directionDialog = new BottomSheetDialog(this);
                this.directionDialog.setContentView(R.layout.bottom_lyrics_pos_dialog);
                ((ImageView) this.directionDialog.findViewById(R.id.dCloseBottomSheet)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        directionDialog.dismiss();
                    }
                });
                this.directionBottomRight = (RelativeLayout) this.directionDialog.findViewById(R.id.dDirectionBottomRight);
                this.directionTopLeft = (RelativeLayout) this.directionDialog.findViewById(R.id.dDirectionTopLeft);
                this.directionCenter = (RelativeLayout) this.directionDialog.findViewById(R.id.dDirectionCenter);
                this.directionTopRight = (RelativeLayout) this.directionDialog.findViewById(R.id.dDirectionTopRight);
                this.directionBottomLeft = (RelativeLayout) this.directionDialog.findViewById(R.id.dDirectionBottomLeft);
                this.directionRandom = (RelativeLayout) this.directionDialog.findViewById(R.id.dDirectionRandom);
                this.directionRandom.setOnClickListener(this);
                this.directionTopLeft.setOnClickListener(this);
                this.directionTopRight.setOnClickListener(this);
                this.directionBottomLeft.setOnClickListener(this);
                this.directionBottomRight.setOnClickListener(this);
                this.directionCenter.setOnClickListener(this);
                this.directionDialog.show();
            }
        } else if (id == R.id.dTheme) {
            try {
                // The theme sheet is also stored in directionDialog, which onThemeSelected
                // dismisses after saving the picked position.
                this.directionDialog = new BottomSheetDialog(this);
                this.directionDialog.setContentView(R.layout.bomttom_selecte_theme_dialog);
                themesRecycler = (RecyclerView) this.directionDialog.findViewById(R.id.dRecycleThemes);
                ((ImageView) this.directionDialog.findViewById(R.id.dCloseBottomSheet)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        directionDialog.dismiss();
                    }
                });
                this.themesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                this.themesRecycler.setAdapter(new ThemeSelectAdapter(this.themeImageIds, this.getApplicationContext(), this));
                this.directionDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == colorLayout.getId()) {
            try {
                    // Builder for the text background picker; the alpha slider is turned off since
                    // the stored background alpha is forced to half opacity below regardless of
                    // the pick.
                    ColorPickerDialog.Builder colorPickerBuilder = new ColorPickerDialog.Builder(this, 4);
                    colorPickerBuilder.setTitle("Text Background Color");
                    colorPickerBuilder.setPreferenceName("background");
                    colorPickerBuilder.attachAlphaSlideBar(false);
                    ColorEnvelopeListener colorListener = new ColorEnvelopeListener() {
                        @Override
                        public void onColorSelected(ColorEnvelope colorEnvelope, boolean fromUser) {
                            try {
                                // The raw pick is kept under COLOR, while TEXT_BG_COLOR holds the
                                // same RGB at half opacity: 0xFF336699 becomes 0x80336699, because
                                // the mask keeps the low 24 bits and the OR sets the alpha byte to
                                // 0x80.
                                AppPreferences.getInstance(VideoEditingActivity.this).putInt("COLOR", colorEnvelope.getColor());
                                try {
                                    stopAnimations();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // picked color with a fixed half-transparent alpha
                                AppPreferences.getInstance(VideoEditingActivity.this).putInt("TEXT_BG_COLOR", colorEnvelope.getColor() & 0xffffff | 0x80000000);
                                // Restarts the preview the way refreshPreview does, and also
                                // removes the current line views so the old lines vanish until the
                                // first run of the new chain rebuilds page 0.
                                animationRunning = false;
                                viewPager.setAdapter(themePagerAdapter);
                                lyricsTextContainer.removeAllViews();                                 lyricsTextContainer.removeAllViewsInLayout();
                                animationRunning = true;
                                playAudio();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    colorPickerBuilder.setPositiveButton("Done", colorListener);
                    String cancelText = getString(R.string.cancel);
                    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Cancel only closes the dialog; no preference is written and the
                                // preview keeps running.
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    colorPickerBuilder.setNegativeButton(cancelText, cancelListener);
                    colorPickerBuilder.getColorPickerView().setFlagView(new ColorFlagView(this, R.layout.flag_layout));
                    colorPickerBuilder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == textColorLayout.getId()) {
            try {
                // Text color picker with the alpha slider left at its default; the pick is stored
                // unchanged as TEXT_COLOR and the preview restarts from page 0.
                ColorPickerDialog.Builder colorPickerBuilder = new ColorPickerDialog.Builder(this, 4);
                colorPickerBuilder.setTitle("Text Color");
                colorPickerBuilder.setPreferenceName("textcolor");
                ColorEnvelopeListener colorListener = new ColorEnvelopeListener() {
                    @Override
                    public void onColorSelected(ColorEnvelope colorEnvelope, boolean fromUser) {
                        try {
                            AppPreferences.getInstance(VideoEditingActivity.this).putInt("TEXT_COLOR", colorEnvelope.getColor());
                            refreshPreview();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                colorPickerBuilder.setPositiveButton("Done", colorListener);
                String cancelText = getString(R.string.cancel);
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                colorPickerBuilder.setNegativeButton(cancelText, cancelListener);
                colorPickerBuilder.getColorPickerView().setFlagView(new ColorFlagView(this, R.layout.flag_layout));
                colorPickerBuilder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.dDirectionRandom) {
            try {
                // Each direction button stores its value, restarts the preview and closes the
                // position sheet held in directionDialog; in animationRunnable the direction only
                // changes the animation for themes 0 and 1.
                AppPreferences.getInstance(this).putInt("TEXT_DIRECTION", 0);
                refreshPreview();
                this.directionDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.dDirectionBottomRight) {
            try {
                AppPreferences.getInstance(this).putInt("TEXT_DIRECTION", 4);
                refreshPreview();
                this.directionDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.dDirectionBottomLeft) {
            try {
                AppPreferences.getInstance(this).putInt("TEXT_DIRECTION", 3);
                refreshPreview();
                this.directionDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.dDirectionTopRight) {
            try {
                AppPreferences.getInstance(this).putInt("TEXT_DIRECTION", 5);
                refreshPreview();
                this.directionDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.dDirectionTopLeft) {
            try {
                AppPreferences.getInstance(this).putInt("TEXT_DIRECTION", 1);
                refreshPreview();
                this.directionDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.dDirectionCenter) {
            try {
                AppPreferences.getInstance(this).putInt("TEXT_DIRECTION", 2);
                refreshPreview();
                this.directionDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.dStyle) {
            try {
                // This activity is both context and listener, so the chosen typeface comes back
                // through onFontPicked.
                new FontPickerDialog(this,this).show(getSupportFragmentManager(),"");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.dImageTransform) {
            try {
                showTransformDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == nextButton.getId()) {
            AppPreferences.getInstance(this).getInt("TEXT_DIRECTION");
            try {
                stopAnimations();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Next behaves like done: the chain and audio stop, then the save screen opens.
            openSaveScreen();
        } else if (id == playPauseAnimation.getId()) {
            // The play button restarts the preview from the first page; playAudio hides it again.
            refreshPreview();
        } else {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_editing);
        // Each launch starts with the watermark shown until something sets this flag again.
        hideWaterMark = false;
        backButton = (ImageView) findViewById(R.id.dBack);
        doneButton = (ImageView) findViewById(R.id.dDone);
        viewPager = (CustomViewPager) findViewById(R.id.dViewpager);
        lyricsTextContainer = (LinearLayout) findViewById(R.id.dLyricsText);
        themeLayout = (LinearLayout) findViewById(R.id.dTheme);
        colorLayout = (LinearLayout) findViewById(R.id.dColor);
        textColorLayout = (LinearLayout) findViewById(R.id.dTextColor);
        removeWatermarkButton = (ImageView) findViewById(R.id.dRemoveWaterMArk);
        waterRemovedLayout = (FrameLayout) findViewById(R.id.dWaterRemoved);
        // The remove-watermark button gets its own WatchAdClickListener instead of this activity's
        // onClick.
        removeWatermarkButton.setOnClickListener(new WatchAdClickListener(this));
        nextButton = (TextView) findViewById(R.id.dNext);
        styleLayout = (LinearLayout) findViewById(R.id.dStyle);
        positionLayout = (LinearLayout) findViewById(R.id.dPosition);
        imageTransformLayout = (LinearLayout) findViewById(R.id.dImageTransform);
        playPauseAnimation = (LottieAnimationView) findViewById(R.id.dPlayPause);
        // The transform sheet is built once here and reused by showTransformDialog; its window
        // background is made transparent so only the inflated layout is drawn.
        imageTransformDialog = new BottomSheetDialog(this);
        imageTransformDialog.setContentView(R.layout.dialog_image_transform);
        effectRecycler = (RecyclerView) imageTransformDialog.findViewById(R.id.dRecycleEffect);
        closeEffectButton = (ImageView) imageTransformDialog.findViewById(R.id.dCloseBottomSheet);
        imageTransformDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // THEME_SELECT and IMAGE_TRANSFORM are reset to 0 on every launch, matching the
        // FadeOutTransformer installed below; TEXT_DIRECTION keeps its stored value.
        AppPreferences.getInstance(this).putInt("THEME_SELECT", 0);
        AppPreferences.getInstance(this).putInt("IMAGE_TRANSFORM", 0);
        adViewContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // Posting to the container defers the banner load until after onCreate's setup has
        // finished on the main thread.
        adViewContainer.post(new BannerAdLoader(this));
        getIntent().getStringArrayListExtra("patharray");
        swipeRightAnimation = AnimationUtils.loadAnimation(VideoEditingActivity.this, R.anim.swipe_right);
        swipeLeftAnimation = AnimationUtils.loadAnimation(VideoEditingActivity.this, R.anim.swipe_left);
        headInAnimation = AnimationUtils.loadAnimation(VideoEditingActivity.this, R.anim.head_in);
        handComeLeftAnimation = AnimationUtils.loadAnimation(VideoEditingActivity.this, R.anim.hand_come_left);
        handComeRightAnimation = AnimationUtils.loadAnimation(VideoEditingActivity.this, R.anim.hand_come_right);
        arrowFadeAnimation = AnimationUtils.loadAnimation(VideoEditingActivity.this, R.anim.arrow_fadein_out);
        // one-time hint pointing at the theme button
        if (AppPreferences.getFlag(this, "9")) {
            TapTarget target = TapTarget.forView(themeLayout, "Choose Lyrical Theme", "Click here to set new lyrical theme to Create your video");
            target.outerCircleColor(R.color.target_view_white);
            target.outerCircleAlpha(0.96F);
            target.targetCircleColor(R.color.app_tranparent);
            target.titleTextSize(22);
            target.titleTextColor(R.color.blue);
            target.descriptionTextColor(R.color.blue);
            target.descriptionTextColor(R.color.brown);
            target.descriptionTextSize(18);
            Typeface titleTypeface = Typeface.createFromAsset(getResources().getAssets(),
                    "fonts/bold_font.ttf");
            target.titleTypeface(titleTypeface);
            target.drawShadow(true);
            target.cancelable(true);
            Typeface descriptionTypeface = Typeface.createFromAsset(getResources().getAssets(),
                    "fonts/regular_font1.ttf");
            target.descriptionTypeface(descriptionTypeface);
            target.drawShadow(true);
            target.cancelable(true);
            target.tintTarget(false);
            target.transparentTarget(false);
            target.targetRadius(30);
            TapTargetView.showFor(this, target, new TapTargetView.Listener());
            // Clearing flag 9 after showing the hint keeps it from appearing on later launches.
            AppPreferences.setFlag(this, "9", Boolean.FALSE);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first image, 0.jpg under IMAGES_PATH, is decoded and recycled at once; no reference
        // to it is kept.
        Bitmap firstImage = BitmapFactory.decodeFile(AppPreferences.getInstance(this).getString("IMAGES_PATH") + "/0.jpg", options);
        firstImage.recycle();
        // Shared AppPaths state is reset here: a fresh entries list and the default font, which
        // onFontPicked can later replace.
        AppPaths.entries = new ArrayList<>();

        AppPaths.typeface = Typeface.createFromAsset(getAssets(), "fonts/default_font.ttf");

        // Lines for page 0 at text size 18 exist before the chain starts; the first
        // animationRunnable run replaces them with a fresh set for the same page.
        lyricsTextViews = AppPaths.createTextViews(VideoEditingActivity.this, lyricsTextContainer, animationIndex, 18.0F);
        themePagerAdapter = new ThemePagerAdapter(
                VideoEditingActivity.this, getSupportFragmentManager());
        // false keeps the normal drawing order; onTransformerSelected installs later picks with
        // reverse drawing order true.
        viewPager.setPageTransformer(false, new FadeOutTransformer());
        viewPager.setAdapter(themePagerAdapter);
        viewPager.setCurrentItem(0);
        // playAudio posts the first page run 100 ms from now and starts the audio.
        playAudio();
        // Six theme drawables in theme order, so sheet position 0 is theme_1 and THEME_SELECT 0.
        themeImageIds = new ArrayList<>();
        themeImageIds.add(R.drawable.theme_1);
        themeImageIds.add(R.drawable.theme_2);
        themeImageIds.add(R.drawable.theme_3);
        themeImageIds.add(R.drawable.theme_4);
        themeImageIds.add(R.drawable.theme_5);
        themeImageIds.add(R.drawable.theme_6);
        colorLayout.setOnClickListener(this);
        textColorLayout.setOnClickListener(this);
        styleLayout.setOnClickListener(this);
        positionLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        themeLayout.setOnClickListener(this);
        imageTransformLayout.setOnClickListener(this);
        playPauseAnimation.setOnClickListener(this);

    }

    @Override
    public void onPause() {
        // The banner is paused only when one exists. The audio is released and the chain stopped
        // so leaving the screen silences the preview, and the play button is shown so the user can
        // restart through refreshPreview.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        try {
            this.mediaPlayer.release();
            this.playing = false;
            try {
                stopAnimations();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.playPauseAnimation.setVisibility(View.VISIBLE);
        } catch (Exception e2) {
            e2.printStackTrace();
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
        // Repeats the onPause shutdown for the stopped state.
        super.onStop();
        try {
            this.mediaPlayer.release();
            this.playing = false;
            try {
                stopAnimations();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.playPauseAnimation.setVisibility(View.VISIBLE);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Shows one pager page: the image named in imageFileNames at EXTRA_POSITION minus one, read
     * from the IMAGES_PATH folder.
     */
    public static class ThemeImageFragment extends Fragment {
        public Context context;

        /**
         * No-argument constructor used when the framework recreates the fragment; context then
         * stays null and onCreateView falls back to getContext.
         */
        public ThemeImageFragment() {
        }

        public ThemeImageFragment(Context context) {
            this.context = context;
        }

        /**
         * Eight names, matching ThemePagerAdapter's count of 8; EXTRA_POSITION 1 maps to 0.jpg and
         * 8 maps to 7.jpg.
         */
        public String[] imageFileNames = new String[]{"0.jpg", "1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg", "7.jpg"};

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Bundle arguments = getArguments();
            // EXTRA_POSITION is 1-based, set by ThemePagerAdapter.getItem as pager position plus
            // one.
            int position = arguments.getInt("EXTRA_POSITION");
            RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.item_viewpager, container, false);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.dThemeImage);
            // Requests a collection before a full-size bitmap is decoded.
            System.gc();
            try {
                String imagePath = AppPreferences.getInstance(this.context != null ? this.context : getContext()).getString("IMAGES_PATH") + "/" + this.imageFileNames[position - 1];
                Bitmap bitmap = null;
                try {
                    File imageFile = new File(imagePath);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // ARGB_8888 stores 4 bytes per pixel, so a 1080 by 1920 image takes about 8.3
                    // MB.
                    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(imageFile),
                            null, opts);
                } catch (Exception e) {
                    // A missing or unreadable file is caught here, leaving bitmap null so the page
                    // shows no image while the view is still returned.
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
     * Supplies the eight image pages; FragmentStatePagerAdapter destroys pages that scroll away
     * while keeping their saved state, and BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the
     * page in view.
     */
    public final class ThemePagerAdapter extends FragmentStatePagerAdapter {
        public Context context;

        public ThemePagerAdapter(Context context, FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.context = context;
        }

        @Override
        public int getCount() {
            // Fixed at 8 to match imageFileNames; animationRunnable also ends its chain when
            // animationIndex reaches this count.
            return 8;
        }

        @Override
        public Fragment getItem(final int position) {
            Bundle arguments = new Bundle();
            // Shifted to 1-based here and shifted back by ThemeImageFragment, so pager position 0
            // loads 0.jpg.
            arguments.putInt("EXTRA_POSITION", position + 1);
            Fragment fragment = new VideoEditingActivity.ThemeImageFragment(context);
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    // shows the next page with its lyric lines every 3.5 s until all pages are shown
    public Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The previous page's animations are cleared first, stopping at the first missing
                // line, so the new page does not start with old animations still attached.
                if (lyricsTextViews == null || lyricsTextViews[0] == null) {
                    // do nothing
                } else {
                    lyricsTextViews[0].clearAnimation();
                    if (lyricsTextViews.length > 1 && lyricsTextViews[1] != null) {
                        lyricsTextViews[1].clearAnimation();
                        if (lyricsTextViews.length > 2 && lyricsTextViews[2] != null) {
                            lyricsTextViews[2].clearAnimation();
                            if (lyricsTextViews.length > 3 && lyricsTextViews[3] != null) {
                                lyricsTextViews[3].clearAnimation();
                                if (lyricsTextViews.length > 4 && lyricsTextViews[4] != null) {
                                    lyricsTextViews[4].clearAnimation();
                                }
                            }
                        }
                    }
                }
                if (animationRunning) {
                    // Scrolls smoothly to page animationIndex, then post-increments: the first run
                    // shows page 0 and leaves the index at 1, which is why the lines below are
                    // built for animationIndex - 1.
                    viewPager.setCurrentItem(animationIndex++, true);
                        // Old line views are removed from the container and hidden before a new
                        // set is built for the page just shown.
                        if (lyricsTextContainer.getChildCount() > 0) {
                            lyricsTextContainer.removeAllViews();
                            lyricsTextContainer.removeAllViewsInLayout();
                        }
                        if (lyricsTextViews == null || lyricsTextViews[0] == null){
                         //do nothing
                        }else{
                            lyricsTextViews[0].setVisibility(View.GONE);
                            if (lyricsTextViews.length > 1 && lyricsTextViews[1] != null) {
                                lyricsTextViews[1].setVisibility(View.GONE);
                                if (lyricsTextViews.length > 2 && lyricsTextViews[2] != null) {
                                    lyricsTextViews[2].setVisibility(View.GONE);
                                }
                            }
                        }
                        lyricsTextViews = new TextView[2];
                    lyricsTextViews = AppPaths.createTextViews(VideoEditingActivity.this, lyricsTextContainer, animationIndex - 1, 18.0F);
                        if (lyricsTextViews == null || lyricsTextViews[0] == null) {
                            // do nothing
                        } else {
                            // At most the first three new lines are made visible here, stopping at
                            // the first missing one.
                            lyricsTextViews[0].setVisibility(View.VISIBLE);
                            if (lyricsTextViews.length > 1 && lyricsTextViews[1] != null) {
                                lyricsTextViews[1].setVisibility(View.VISIBLE);
                                if (lyricsTextViews.length > 2 && lyricsTextViews[2] != null) {
                                    lyricsTextViews[2].setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // themeSelect and themeSelectOr7 both read THEME_SELECT and differ only in the default
                        // passed, 0 and 7; themeSelectOr7 is consulted only for the value 6.
                        int themeSelect = AppPreferences.getInstance(VideoEditingActivity.this).getInt("THEME_SELECT", 0);
                        int imageTransform = AppPreferences.getInstance(VideoEditingActivity.this).getInt("IMAGE_TRANSFORM", 0);
                        int textDirection = AppPreferences.getInstance(VideoEditingActivity.this).getInt("TEXT_DIRECTION", 0);

                        int themeSelectOr7 = AppPreferences.getInstance(VideoEditingActivity.this).getInt("THEME_SELECT", 7);

                        // BOOLEAN_LEFT_RIGHT only matters for theme 1 with direction 0, where true
                        // picks style 1 and false picks style 2.
                        final boolean leftRight = AppPreferences.getInstance(VideoEditingActivity.this).getBoolean("BOOLEAN_LEFT_RIGHT");
                        // Theme 0 uses the fade style for every direction from 0 through 6; any
                        // other stored direction animates nothing.
                        if (themeSelect == 0) {
                            if (textDirection == 0) {
                                if (leftRight) {
                                    startTextAnimation(0);
                                } else {
                                    startTextAnimation(0);
                                }
                            } else if (textDirection == 1) {
                                startTextAnimation(0);
                            } else if (textDirection == 2) {
                                startTextAnimation(0);
                            } else if (textDirection == 3) {
                                startTextAnimation(0);
                            } else if (textDirection == 4) {
                                startTextAnimation(0);
                            } else if (textDirection == 5) {
                                startTextAnimation(0);
                            } else if (textDirection == 6) {
                                startTextAnimation(0);
                            } else {

                            }

                        } else if (themeSelect == 1) {
                            // Theme 1 picks the side of the hand entry from the direction: top
                            // left 1 and bottom left 3 use style 1, while center 2, bottom right
                            // 4, top right 5 and 6 use style 2.
                            if (textDirection == 0) {
                                if (leftRight) {
                                    startTextAnimation(1);
                                } else {
                                    startTextAnimation(2);
                                }
                            } else if (textDirection == 1) {
                                startTextAnimation(1);
                            } else if (textDirection == 2) {
                                startTextAnimation(2);
                            } else if (textDirection == 3) {
                                startTextAnimation(1);
                            } else if (textDirection == 4) {
                                startTextAnimation(2);
                            } else if (textDirection == 5) {
                                startTextAnimation(2);
                            } else if (textDirection == 6) {
                                startTextAnimation(2);
                            } else {

                            }

                        } else if (themeSelect == 2) {
                            // Themes 2, 3 and 4 ignore direction and map to styles 3, 4 and 5.
                            startTextAnimation(3);
                        } else if (themeSelect == 3) {
                            startTextAnimation(4);
                        } else if (themeSelect == 4) {
                            startTextAnimation(5);
                        } else if (themeSelect == 5) {
                            startTextAnimation(6);
                        } else if (themeSelectOr7 == 6) {
                            // For a stored theme 6 each page shows a short toast before the
                            // animation call.
                            Toast.makeText(VideoEditingActivity.this, "Text6", Toast.LENGTH_SHORT).show();
                            startTextAnimation(7);
                        } else {

                        }

                    // themePagerAdapter.getCount() is 8, so the chain runs 8 times, showing pages 0 to 7,
                    // and posts itself only 7 times. The first run comes 100 ms after playAudio,
                    // so the last page appears at 100 + 7 × 3500 = 24,600 ms. The chain then stops
                    // with animationIndex back at 0 and animationRunning false.
                    if (animationIndex == themePagerAdapter.getCount()) {
                        animationIndex = 0;
                        animationRunning = false;
                    } else {
                        handler.postDelayed(this, 3500);
                    }
                } else {
                    // A run that finds the chain stopped resets the swipe toggle and does not post
                    // again.
                    swipeLeftTurn = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Restarts the preview from page 0. Rebinding the same adapter resets the pager to its first
     * page. stopAnimations must run before playAudio, because it removes every pending run and
     * releases the player and would cancel the restart if done afterwards; animationRunning ends
     * true so the new chain advances.
     */
    public void refreshPreview() {
        try {
            this.animationRunning = false;
            this.viewPager.setAdapter(this.themePagerAdapter);
            this.animationRunning = true;
            try {
                stopAnimations();
            } catch (Exception e) {
                e.printStackTrace();
            }
            playAudio();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onFontPicked(final Dialog dialog, Typeface typeface) {
        AppPaths.typeface = typeface;
        refreshPreview();
        dialog.dismiss();
    }

    @Override
    public void onThemeSelected(int position) {
        AppPreferences.getInstance(this).putInt("THEME_SELECT", position);
        directionDialog.dismiss();
        refreshPreview();
    }

    @Override
    public void onTransformerSelected(int position) {
        AppPreferences.getInstance(this).putInt("IMAGE_TRANSFORM", position);
        try {
            viewPager.setPageTransformer(true, transformers.get(position).transformerClass.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageTransformDialog.dismiss();
        refreshPreview();
    }

    /**
     * Requests finalization and garbage collection, then hands control to AdManager; the save
     * screen starts only when the ad callback completes. The intent carries the theme, direction,
     * left-right flag and watermark choice, and finish() closes this screen once the save screen
     * is started.
     */
    public void openSaveScreen() {
        try {
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
            AdManager.getInstance().showAd(VideoEditingActivity.this, new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    AdManager.getInstance().adShown = true;
                    startActivity(new Intent(VideoEditingActivity.this, SaveVideoActivity.class).putExtra("SthemeSelect", AppPreferences.getInstance(VideoEditingActivity.this).getInt("THEME_SELECT")).putExtra("STextDirection", AppPreferences.getInstance(VideoEditingActivity.this).getInt("TEXT_DIRECTION")).putExtra("aBooleanLeftRight", AppPreferences.getInstance(VideoEditingActivity.this).getBoolean("BOOLEAN_LEFT_RIGHT")).putExtra("hideWaterMark", hideWaterMark).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
                    VideoEditingActivity.this.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * removeCallbacksAndMessages(null) drops every pending post, not only animationRunnable, and
     * the handler is then replaced for later posts. The player is released but the field still
     * points at it, which sends the next playAudio down its IllegalStateException path. An
     * exception at any step, including a null player, is logged and skips the steps after it.
     */
    public void stopAnimations() {
        try {
            handler.removeCallbacks(animationRunnable);
            handler.removeCallbacksAndMessages(null);
                handler = new Handler();
            mediaPlayer.release();
            try {
        if (lyricsTextViews == null || lyricsTextViews[0] == null){
                    //do nothing
        }else {
            lyricsTextViews[0].clearAnimation();
            if (lyricsTextViews.length > 1 && lyricsTextViews[1] != null) {
                lyricsTextViews[1].clearAnimation();
                if (lyricsTextViews.length > 2 && lyricsTextViews[2] != null) {
                    lyricsTextViews[2].clearAnimation();
                    if (lyricsTextViews.length > 3 && lyricsTextViews[3] != null) {
                        lyricsTextViews[3].clearAnimation();
                        if (lyricsTextViews.length > 4 && lyricsTextViews[4] != null) {
                            lyricsTextViews[4].clearAnimation();
                        }
                    }
                }
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }

    /**
     * Resets the page index and swipe toggle, posts the first page run 100 ms ahead, hides the
     * play button, then starts audio from the beginning. The page run is posted before any audio
     * work, so pages still advance if the player cannot be created.
     */
    public void playAudio() {
        try {
            this.animationIndex = 0;
            this.swipeLeftTurn = true;
            this.handler.postDelayed(this.animationRunnable, 100);
            this.playPauseAnimation.setVisibility(View.INVISIBLE);
            try {
                if (this.mediaPlayer != null) {
                    // An existing player is rewound so audio and page 0 start together; a released
                    // one throws IllegalStateException here and is replaced in the catch below.
                    this.mediaPlayer.seekTo(0);
                    this.mediaPlayer.start();
                } else {
                    try {
                        // MediaPlayer.create returns null when the player cannot be built, in
                        // which case start throws and the catch below only logs it.
                        this.mediaPlayer = MediaPlayer.create(this, Uri.parse(AppPreferences.getInstance(this).getString("SELECTED_AUDIO_PATH")));
                        System.out.println("Video_Selected_Audio_Path" + Uri.parse(AppPreferences.getInstance(this).getString("SELECTED_AUDIO_PATH")));
                        this.mediaPlayer.start();
                        // When the track ends the chain is stopped and the player released, and
                        // the play button reappears so refreshPreview can start playback again.
                        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                try {
                                    playing = !playing;
                                    try {
                                        stopAnimations();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    playPauseAnimation.setVisibility(View.VISIBLE);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                try {
                    // Replacement for a released or unusable player, read from
                    // SELECTED_AUDIO_PATH, with the same completion handling as the path above.
                    this.mediaPlayer = MediaPlayer.create(this, Uri.parse(AppPreferences.getInstance(this).getString("SELECTED_AUDIO_PATH")));
                    System.out.println("Video_Selected_Audio_Path1SELECTED_AUDIO_PATH");
                    this.mediaPlayer.start();
                    this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            try {
                                playing = !playing;
                                try {
                                    stopAnimations();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                playPauseAnimation.setVisibility(View.VISIBLE);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

}
