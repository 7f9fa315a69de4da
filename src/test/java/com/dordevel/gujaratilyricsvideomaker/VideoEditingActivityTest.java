/*
 * Robolectric tests of the editor screen's controls. Each runs on a fresh VideoEditingActivity
 * built over the EditorFixture files with a 60 s song, and checks the preferences the editor
 * writes, the dialogs it opens, its static watermark flag and the intent it starts. Every click
 * goes through performClick followed by 100 ms of looper time, so posted work finishes before the
 * asserts.
 */
package com.dordevel.gujaratilyricsvideomaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.dordevel.gujaratilyricsvideomaker.activities.SaveVideoActivity;
import com.dordevel.gujaratilyricsvideomaker.activities.VideoEditingActivity;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import dialogs.FontPickerDialog;
import storage.AppPreferences;

/** The editor's controls, each through the activity's own click handling. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoEditingActivityTest {
    private Application app;
    private ActivityController<VideoEditingActivity> controller;
    private VideoEditingActivity activity;
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        EditorFixture.setUp(app);
        // Every MediaPlayer reports a 60000 ms duration, which gives the editor a minute-long
        // song.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // setup() takes the activity to resumed; the controller is kept so that one test can
        // recreate the activity.
        controller = Robolectric.buildActivity(VideoEditingActivity.class).setup();
        activity = controller.get();
        idle(200);
        // Opens the same preferences file AppPreferences writes, so tests can read the stored
        // choices directly.
        preferences = app.getSharedPreferences(AppPreferences.PREFS_NAME, 0);
    }

    private void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(100);
    }

    /**
     * Presses the positive button of the most recent dialog, which must be an AppCompat
     * AlertDialog or the cast throws.
     */
    private void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    private String lyrics() {
        LinearLayout container = activity.findViewById(R.id.dLyricsText);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < container.getChildCount(); i++) {
            text.append(((TextView) container.getChildAt(i)).getText()).append('|');
        }
        return text.toString();
    }

    @Test
    public void previewShowsPagesWithTheirLinesAndTheHintOnce() {
        assertEquals("Line 1|Line 2|", lyrics());
        assertEquals(0, activity.viewPager.getCurrentItem());
        ImageView photo = activity.viewPager.getChildAt(0).findViewById(R.id.dThemeImage);
        // (120, 160) is the centre pixel of the 240 × 320 photo.
        assertTrue(EditorFixture.near(((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(120, 160), EditorFixture.COLOURS[0]));
        idle(3500);
        assertEquals("Line 3|Line 4|", lyrics());
        assertEquals(1, activity.viewPager.getCurrentItem());
        // the one-time theme hint has been shown and is not shown again
        assertFalse(AppPreferences.getFlag(app, "9"));
        // the banner stand-in fails, and its listener hides the ad area
        assertEquals(View.GONE, activity.findViewById(R.id.dAdBanner).getVisibility());
    }

    @Test
    public void recreatingTheEditorRestoresItsPages() {
        // recreate() destroys the activity and builds it again as on a configuration change, and
        // page 0 must show photo 0 once more.
        activity = controller.recreate().get();
        idle(200);
        ImageView photo = activity.viewPager.getChildAt(0).findViewById(R.id.dThemeImage);
        assertTrue(EditorFixture.near(((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(120, 160), EditorFixture.COLOURS[0]));
    }

    @Test
    public void themePositionAndTransitionDialogsStoreTheChoice() {
        click(R.id.dTheme);
        RecyclerView themes = ShadowDialog.getLatestDialog().findViewById(R.id.dRecycleThemes);
        assertEquals(6, themes.getAdapter().getItemCount());
        // The theme callback is called directly; after theme 3 the position button answers with a
        // toast instead of a dialog.
        activity.onThemeSelected(3);
        assertEquals(3, preferences.getInt("THEME_SELECT", -1));
        assertFalse(activity.directionDialog.isShowing());

        click(R.id.dPosition);
        assertEquals("can't change text direction in this theme", ShadowToast.getTextOfLatestToast());

        // Theme 1 allows the text position to change; choosing top-left stores 1 and closes the
        // dialog.
        activity.onThemeSelected(1);
        click(R.id.dPosition);
        Dialog positions = ShadowDialog.getLatestDialog();
        positions.findViewById(R.id.dDirectionTopLeft).performClick();
        assertEquals(1, preferences.getInt("TEXT_DIRECTION", -1));
        assertFalse(positions.isShowing());

        click(R.id.dImageTransform);
        RecyclerView effects = activity.imageTransformDialog.findViewById(R.id.dRecycleEffect);
        // 27 effects are offered, and choosing 5 stores 5 and closes the dialog.
        assertEquals(27, effects.getAdapter().getItemCount());
        activity.onTransformerSelected(5);
        assertEquals(5, preferences.getInt("IMAGE_TRANSFORM", -1));
        assertFalse(activity.imageTransformDialog.isShowing());
    }

    @Test
    public void colourAndFontPickersOpenAndStoreThePick() {
        click(R.id.dColor);
        clickPositive();
        int colour = preferences.getInt("COLOR", 0);
        // The text background keeps the picked colour's RGB with alpha set to 0x80, so 0xFF2196F3
        // becomes 0x802196F3.
        assertEquals(colour & 0xffffff | 0x80000000, preferences.getInt("TEXT_BG_COLOR", 0));

        click(R.id.dTextColor);
        clickPositive();
        assertTrue(preferences.contains("TEXT_COLOR"));

        click(R.id.dStyle);
        // The font picker is shown as a fragment whose tag is the empty string.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("") instanceof FontPickerDialog);
    }

    @Test
    public void playRestartsAndTheRewardRemovesTheWatermark() {
        click(R.id.dPlayPause);
        // The play/pause overlay is made INVISIBLE, not GONE, once playback restarts.
        assertEquals(View.INVISIBLE, activity.playPauseAnimation.getVisibility());

        // the ad stand-in has no fill
        click(R.id.dRemoveWaterMArk);
        // Confirming the watermark dialog requests a rewarded ad; without a fill the user sees a
        // toast and the flag stays false.
        clickPositive();
        assertEquals("Try again..", ShadowToast.getTextOfLatestToast());
        assertFalse(VideoEditingActivity.hideWaterMark);

        // The next ad request is filled with RewardItem.DEFAULT_REWARD, so the same two clicks now
        // earn the reward and hide the watermark.
        RewardedAd.fillNextForTest(RewardItem.DEFAULT_REWARD);
        click(R.id.dRemoveWaterMArk);
        clickPositive();
        assertTrue(VideoEditingActivity.hideWaterMark);
        assertEquals(View.GONE, activity.findViewById(R.id.dWaterRemoved).getVisibility());
    }

    @Test
    public void nextOpensTheSaveScreenWithTheChoices() {
        click(R.id.dTheme);
        activity.onThemeSelected(2);
        // Next passes the chosen theme and the watermark choice to the save screen as extras, then
        // finishes the editor.
        click(R.id.dNext);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SaveVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("SthemeSelect", -1));
        // hideWaterMark is read with a default of true, so it must be present and false, since no
        // reward was earned.
        assertFalse(next.getBooleanExtra("hideWaterMark", true));
        assertTrue(activity.isFinishing());
    }
}
