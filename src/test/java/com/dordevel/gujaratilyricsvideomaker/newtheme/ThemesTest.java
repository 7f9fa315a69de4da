/*
 * Runs the same checks against each of the five themes. The parameterized runner makes one
 * instance per theme number, and the constructor loads that theme's editor, save activity and
 * render service by name. The tests cover the editor's slideshow, dialogs, ad and hand-off, the
 * save screen's capture and restore, and the service's real FFmpeg render, failure and restart.
 * Time is moved by hand. idle and step move the fake clock, runOneTask and runTasks run single
 * frames, and the paced start pauses the Choreographer so endless animations do not run to their
 * end in one idle.
 */
package com.dordevel.gujaratilyricsvideomaker.newtheme;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dordevel.gujaratilyricsvideomaker.EditorFixture;
import com.dordevel.gujaratilyricsvideomaker.R;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import dialogs.FontPickerDialog;
import spans.AnimatedColorSpan;
import storage.AppPaths;
import storage.AppPreferences;

/** Each theme's editor, save screen and render service, through the theme's own classes. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemesTest extends ThemeFixture {

    @ParameterizedRobolectricTestRunner.Parameters(name = "theme {0}")
    public static List<Object[]> themes() {
        // The numbers 1 to 5 each give one test instance, named "theme N".
        return Arrays.asList(new Object[][]{{1}, {2}, {3}, {4}, {5}});
    }

    private final Class<? extends Activity> editor;
    private final Class<? extends Activity> save;
    private final Class<? extends Service> service;

    @SuppressWarnings("unchecked")
    public ThemesTest(int theme) throws ClassNotFoundException {
        String app = "com.dordevel.gujaratilyricsvideomaker.";
        // For theme 3, for example, this loads newtheme.Theme3Activity, Theme3SaveVideoActivity
        // and service.BackgroundService3; a missing class fails construction with
        // ClassNotFoundException.
        editor = (Class<? extends Activity>) Class.forName(app + "newtheme.Theme" + theme + "Activity");
        save = (Class<? extends Activity>) Class.forName(app + "newtheme.Theme" + theme + "SaveVideoActivity");
        service = (Class<? extends Service>) Class.forName(app + "service.BackgroundService" + theme);
    }

    private Activity openEditor() {
        return startEditor().get();
    }

    private ActivityController<? extends Activity> startEditor() {
        // The grant comes before setup, so the editor does not stop to ask.
        // refusedRecordAudioClosesTheEditor builds without it on purpose.
        shadowOf(app).grantPermissions(RECORD_AUDIO);
        return Robolectric.buildActivity(editor).setup();
    }

    /**
     * The editor with its frames paced by the clock: otherwise each frame moves the clock on, and
     * one idle runs the colour sweeps to their end (Robolectric repeats an endless animator once)
     * and the slideshow with them.
     */
    private ActivityController<? extends Activity> startEditorPaced() {
        ShadowChoreographer.setPaused(true);
        return startEditor();
    }

    private static Dialog nameDialog(Activity editor, String name) {
        // Opens the name dialog, types the name, confirms it and idles 100 ms. The dialog is
        // returned so a caller can check it stayed open after an empty name.
        editor.findViewById(R.id.dEditName).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dEditTextview)).setText(name);
        dialog.findViewById(R.id.dYes).performClick();
        idle(100);
        return dialog;
    }

    private static boolean animated(TextView view) {
        Spanned text = (Spanned) view.getText();
        // Exactly one AnimatedColorSpan must cover the text; no span, or leftover extra spans,
        // both fail.
        return text.getSpans(0, text.length(), AnimatedColorSpan.class).length == 1;
    }

    /** Every lyric line as written ("Line 10" keeps its "10"), wrapped within the view's width. */
    private static void assertLyricsWrapped(TextView lyrics) {
        StringBuilder expected = new StringBuilder();
        for (int i = 1; i <= 16; i++) {
            expected.append("Line ").append(i).append(' ');
        }
        assertEquals(expected.toString(), lyrics.getText().toString());
        assertTrue(animated(lyrics));
        Layout layout = lyrics.getLayout();
        // More than one layout line proves the text wrapped, and each line's width must fit inside
        // the view.
        assertTrue(layout.getLineCount() > 1);
        for (int line = 0; line < layout.getLineCount(); line++) {
            assertTrue(layout.getLineWidth(line) <= lyrics.getWidth());
        }
    }

    @Test
    public void editorPlaysPagesLyricsAndAudioAndPlayRestartsThem() {
        Activity activity = openEditor();
        ViewPager pager = activity.findViewById(R.id.dViewpager);
        View play = activity.findViewById(R.id.dPlayPause);
        TextView lyrics = activity.findViewById(R.id.dLyrics);
        // 3700 ms is past the two-second tone and long enough for the slideshow to have turned at
        // least one page.
        idle(3700);
        // Eight pages, one for each photo EditorFixture writes.
        assertEquals(8, pager.getAdapter().getCount());
        assertTrue(pager.getCurrentItem() > 0);
        assertNotNull(((ImageView) pager.findViewById(R.id.dThemeImage)).getDrawable());
        assertLyricsWrapped(lyrics);
        // the two-second tone has ended
        assertEquals(View.VISIBLE, play.getVisibility());
        // Play after the tone ends rewinds the pager to page 0 and hides the button while playing.
        play.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, play.getVisibility());
    }

    @Test
    public void refusedRecordAudioClosesTheEditor() {
        Activity activity = Robolectric.buildActivity(editor).setup().get();
        // The editor requests RECORD_AUDIO itself at startup. The denial is then sent with request
        // code 102, and the editor has to finish on it.
        assertEquals(RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(102, new String[]{RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nameDialogWantsANameShowsItAnimatedAndNoPutsThePlaceholderBack() {
        Activity activity = startEditorPaced().get();
        TextView name = activity.findViewById(R.id.dNameText);
        // An empty name gives a toast and leaves the dialog open.
        Dialog dialog = nameDialog(activity, "");
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dEditTextview)).setText("Asha");
        dialog.findViewById(R.id.dYes).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        assertEquals("Asha", name.getText().toString());
        assertTrue(animated(name));

        // Tapping the name reopens the dialog, and No puts back the "Enter Name" placeholder.
        name.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dNo).performClick();
        // the earlier name's colour sweep no longer writes it back
        idle(100);
        assertEquals("Enter Name", name.getText().toString());
    }

    @Test
    public void aPickedFontStylesTheLyrics() {
        AppCompatActivity activity = (AppCompatActivity) openEditor();
        activity.findViewById(R.id.dTextStyle).performClick();
        idle(100);
        // The font picker is a fragment, so it is found by type among the support fragment
        // manager's fragments.
        FontPickerDialog picker = (FontPickerDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof FontPickerDialog).findFirst().get();
        ListView fonts = picker.getDialog().findViewById(R.id.dFontList);
        // Takes the typeface the first row shows; after that row is clicked, the lyrics must hold
        // that very instance.
        Typeface first = ((TextView) fonts.getAdapter().getView(0, null, fonts)).getTypeface();
        fonts.performItemClick(null, 0, 0);
        idle(100);
        assertSame(first, ((TextView) activity.findViewById(R.id.dLyrics)).getTypeface());
        // The picker's dialog is either gone or no longer showing.
        assertTrue(picker.getDialog() == null || !picker.getDialog().isShowing());
    }

    private void watchAd(Activity activity) {
        // Clicks remove-watermark and confirms the alert's positive button, which starts the
        // rewarded ad.
        activity.findViewById(R.id.dRemoveWaterMArk).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    @Test
    public void removingTheWatermarkTakesARewardedAd() throws Exception {
        Activity activity = openEditor();
        View removeWatermark = activity.findViewById(R.id.dWaterRemoved);
        watchAd(activity);
        // With no ad filled, the user gets "Try again..", the watermark stays and the button stays
        // visible.
        assertEquals("Try again..", ShadowToast.getTextOfLatestToast());
        // hideWaterMark is a static field of the editor class, so it is read by reflection with a
        // null instance.
        assertEquals(false, editor.getField("hideWaterMark").get(null));
        assertEquals(View.VISIBLE, removeWatermark.getVisibility());

        // fillNextForTest queues a default reward, so the next ad succeeds and the watermark is
        // removed.
        RewardedAd.fillNextForTest(RewardItem.DEFAULT_REWARD);
        watchAd(activity);
        assertEquals(true, editor.getField("hideWaterMark").get(null));
        assertEquals(View.GONE, removeWatermark.getVisibility());
    }

    @Test
    public void bannerFailureHidesTheAdViews() {
        Activity activity = openEditor();
        // The banner's load failure comes through the looper, so it only counts once idled.
        idle(100);
        assertEquals(View.GONE, activity.findViewById(R.id.dTextAdvertisment).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.dAdBanner).getVisibility());
    }

    @Test
    public void doneOpensTheSaveScreenWithTheWatermarkFlagAndTheName() {
        Activity activity = openEditor();
        nameDialog(activity, "Asha");
        activity.findViewById(R.id.dDone).performClick();
        idle(100);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(save.getName(), next.getComponent().getClassName());
        // The default is true, so reading false proves the extra was sent as false.
        assertFalse(next.getBooleanExtra("hideWaterMark", true));
        assertEquals("Asha", next.getStringExtra("dName"));
        // After handing off to the save screen, the editor finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playAfterAPauseRestartsTheSlideshowOnce() {
        ActivityController<? extends Activity> controller = startEditorPaced();
        ViewPager pager = controller.get().findViewById(R.id.dViewpager);
        View play = controller.get().findViewById(R.id.dPlayPause);
        // Pausing and resuming after one second stops playback, so the play button shows again.
        step(1000);
        controller.pause().resume();
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        // one page turn 3.6 s after play, not one more from the slideshow run before it
        step(4000);
        assertEquals(1, pager.getCurrentItem());
    }

    /** idle() moves the clock at once to its end; this moves it in steps, so each run comes in time. */
    private static void step(long millis) {
        // Moves the clock in 100 ms slices; a millis that is not a multiple of 100 rounds up, so
        // 250 runs three slices.
        for (long done = 0; done < millis; done += 100) {
            idle(100);
        }
    }

    /** Whether the span's colour sweep moves on within a second. */
    private static boolean sweeps(AnimatedColorSpan span) {
        // Reads the span's progress, moves the clock one second and compares.
        float progress = span.progress;
        idle(1000);
        return span.progress != progress;
    }

    @Test
    public void replayANewNameAndDestroyStopTheEarlierColourSweeps() {
        ActivityController<? extends Activity> controller = startEditorPaced();
        Activity activity = controller.get();
        TextView lyrics = activity.findViewById(R.id.dLyrics);
        TextView name = activity.findViewById(R.id.dNameText);
        // 2500 ms is past the two-second tone, so the first lyric span is in place before the
        // replay.
        idle(2500);
        AnimatedColorSpan first = span(lyrics);
        // Replay swaps in a new lyrics span: the old one must stop and the new one must move.
        activity.findViewById(R.id.dPlayPause).performClick();
        assertFalse(sweeps(first));
        assertTrue(sweeps(span(lyrics)));

        nameDialog(activity, "Asha");
        AnimatedColorSpan firstName = span(name);
        // A second name replaces the first, and the first name's sweep must stop.
        nameDialog(activity, "Ravi");
        assertFalse(sweeps(firstName));
        AnimatedColorSpan lastName = span(name);
        assertTrue(sweeps(lastName));

        AnimatedColorSpan lastLyrics = span(lyrics);
        // After destroy, neither the last lyrics span nor the last name span may move.
        controller.pause().stop().destroy();
        assertFalse(sweeps(lastLyrics));
        assertFalse(sweeps(lastName));
    }

    @Test
    public void withoutALyricsFileTheEditorOpensWithNoLyrics() {
        // A null lyrics path must still open the editor, with empty lyrics.
        AppPaths.textPath = null;
        Activity activity = openEditor();
        idle(100);
        assertEquals("", ((TextView) activity.findViewById(R.id.dLyrics)).getText().toString());
    }

    @Test
    public void withoutTheFirstPhotoTheEditorOpensAndPlays() {
        // Deleting 0.jpg checks that a missing first photo still lets the slideshow advance.
        assertTrue(new File(EditorFixture.images, "0.jpg").delete());
        Activity activity = openEditor();
        idle(3700);
        assertTrue(((ViewPager) activity.findViewById(R.id.dViewpager)).getCurrentItem() > 0);
    }

    @Test
    public void aRecreatedEditorShowsItsPhotos() {
        ActivityController<? extends Activity> controller = startEditor();
        idle(100);
        // The recreated instance must load its own photos into the pager again.
        controller.recreate();
        idle(100);
        ViewPager pager = controller.get().findViewById(R.id.dViewpager);
        assertNotNull(((ImageView) pager.findViewById(R.id.dThemeImage)).getDrawable());
    }

    @Test
    public void saveScreenCapturesFramesAndHandsTheRenderToItsService() {
        // On start the save screen shows a file-name dialog whose default begins
        // "GujaratiVideo_Song_".
        Intent intent = new Intent(app, save).putExtra("hideWaterMark", false).putExtra("dName", "Asha");
        Activity activity = Robolectric.buildActivity(save, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText fileName = dialog.findViewById(R.id.editText);
        assertTrue(fileName.getText().toString().startsWith("GujaratiVideo_Song_"));
        // An empty file name keeps the dialog open; "clip" is accepted and closes it.
        fileName.setText("");
        dialog.findViewById(R.id.dLyoutDone).performClick();
        assertTrue(dialog.isShowing());
        fileName.setText("clip");
        dialog.findViewById(R.id.dLyoutDone).performClick();
        assertFalse(dialog.isShowing());

        // The capture reposts itself at once, so the fake clock is moved on by hand to the page turns.
        Intent render = null;
        // Every fifth task moves the clock five seconds on. If no service starts within 399 tasks,
        // render stays null and the next line throws.
        for (int step = 1; step < 400 && render == null; step++) {
            shadowOf(getMainLooper()).runOneTask();
            if (step % 5 == 0) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(5000));
            }
            render = shadowOf(app).getNextStartedService();
        }
        assertEquals(service.getName(), render.getComponent().getClassName());
        // The service gets the tone as audio, clip.mp4 in the videos folder as a File built from
        // the dialog's name, and setSave false.
        assertEquals(tone.getPath(), render.getStringExtra("audiopath"));
        assertEquals(new File(EditorFixture.videos, "clip.mp4"), render.getSerializableExtra("OutputPath"));
        assertEquals(false, render.getSerializableExtra("setSave"));
        assertLyricsWrapped(activity.findViewById(R.id.dLyrics));

        // the first frame holds the first photo (red), not a blank block
        Bitmap frame = BitmapFactory.decodeFile(new File(EditorFixture.images, "Image-0.jpg").getPath());
        assertTrue(EditorFixture.near(frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2), Color.RED));

        // Back-process sends a HOME intent so the render goes on out of sight.
        activity.findViewById(R.id.dBackprocess).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    private Intent saveIntent() {
        return new Intent(app, save).putExtra("hideWaterMark", false).putExtra("dName", "Asha");
    }

    /**
     * The next tasks (animation frames) one by one: on a stopped screen idleFor moved the clock on
     * by minutes.
     */
    private static void runTasks(int count) {
        for (int i = 0; i < count; i++) {
            // Runs exactly one task per call, so each frame can be counted without moving the
            // clock by minutes.
            shadowOf(getMainLooper()).runOneTask();
        }
    }

    private static AnimatedColorSpan span(TextView view) {
        Spanned text = (Spanned) view.getText();
        // Returns the first AnimatedColorSpan; throws if the text has none.
        return text.getSpans(0, text.length(), AnimatedColorSpan.class)[0];
    }

    @Test
    public void recreatedSaveScreenShowsItsRestoredPages() {
        // Once recreated, every page the pager holds must still show an image.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(save, saveIntent()).setup();
        controller.recreate();
        idle(100);
        ViewPager pager = controller.get().findViewById(R.id.dViewpager);
        assertTrue(pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertNotNull(((ImageView) pager.getChildAt(i).findViewById(R.id.dThemeImage)).getDrawable());
        }
    }

    @Test
    public void aRenderRunningInTheBackgroundIsShownAndNoNewSaveStarts() {
        // The flag is set before the build. The save screen then skips its dialog, sets no pager
        // adapter and shows the render panel.
        AppPreferences.getInstance(app).putBoolean("FLAG_BACKGROUND_SERVICE", true);
        Activity activity = Robolectric.buildActivity(save, saveIntent()).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(((ViewPager) activity.findViewById(R.id.dViewpager)).getAdapter());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dRenderDialog).getVisibility());
        activity.findViewById(R.id.dBackprocess).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aPageTickAndDestroyStopTheEarlierLyricsAnimators() {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(save, saveIntent()).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("clip");
        dialog.findViewById(R.id.dLyoutDone).performClick();
        TextView lyrics = controller.get().findViewById(R.id.dLyrics);
        AnimatedColorSpan first = span(lyrics);
        // the first page tick, 100 ms on, animates the lyrics anew
        for (int step = 0; step < 100 && span(lyrics) == first; step++) {
            shadowOf(getMainLooper()).runOneTask();
        }
        AnimatedColorSpan second = span(lyrics);
        assertNotSame(first, second);
        // Once stopped, the first animator stays frozen while the second goes on; after destroy
        // the second freezes too.
        controller.pause().stop();
        float firstProgress = first.progress, secondProgress = second.progress;
        runTasks(20);
        assertEquals(firstProgress, first.progress, 0f);
        assertTrue(second.progress > secondProgress);

        controller.destroy();
        secondProgress = second.progress;
        runTasks(20);
        assertEquals(secondProgress, second.progress, 0f);
    }

    @Test
    public void serviceRendersTheFramesAndToneIntoAnMp4AndOpensTheShareScreen() throws Exception {
        // 61 frames and the 8 photos: 69 / 30 = 2.3 fps, which a comma-decimal locale writes "2,3".
        // Robolectric puts the default locale back after each test.
        Locale.setDefault(Locale.GERMANY);
        // Real FFmpeg writes 61 test-pattern frames of 180x240, numbered from 0 to match the
        // Image-%d.jpg names.
        EditorFixture.run("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=180x240:rate=30",
                "-frames:v", "61", "-start_number", "0", EditorFixture.images + "/Image-%d.jpg");
        File video = new File(EditorFixture.videos, "clip.mp4");
        Intent intent = new Intent(app, service).putExtra("audiopath", tone.getPath())
                .putExtra("OutputPath", video).putExtra("setSave", false);
        // Calls startCommand with flags 0 and start id 1, and returns the running service.
        Service render = Robolectric.buildService(service, intent).create().startCommand(0, 1).get();
        idle(1000);
        Notification progress = shadowOf(render).getLastForegroundNotification();
        // After one second the foreground notification must read "Video Rendering (2/2)".
        assertEquals("Video Rendering (2/2)", progress.extras.getString(Notification.EXTRA_TITLE));
        // The render runs in a separate process, so the test waits up to 30 s of real time for the
        // share screen.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 30000);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dordevel.gujaratilyricsvideomaker.activities.VideoShareActivity",
                share.getComponent().getClassName());
        assertEquals(video.getPath(), share.getStringExtra("VideoPath"));
        // ffprobe lists each stream's codec, which must be h264 video followed by aac audio.
        assertEquals("h264\naac\n", EditorFixture.run("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_name", "-of", "csv=p=0", video.getPath()));
        // The frame files are deleted once the render has succeeded.
        assertFalse(new File(EditorFixture.images, "Image-0.jpg").exists());
        EditorFixture.assertRenderEnded(render);
    }

    @Test
    public void aFailedRenderEndsTheServiceAndTellsTheUserWithoutTheShareScreen() throws Exception {
        // no frames and no song file: FFmpeg fails
        Intent intent = new Intent(app, service).putExtra("audiopath", new File(app.getFilesDir(), "gone.m4a").getPath())
                .putExtra("OutputPath", new File(EditorFixture.videos, "clip.mp4")).putExtra("setSave", false);
        Service render = Robolectric.buildService(service, intent).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(render).isStoppedBySelf(), 30000);
        EditorFixture.assertRenderEnded(render);
        assertEquals("Video saving failed, please try again", ShadowToast.getTextOfLatestToast());
        // A failed render must not open the share screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void restartsGetTheirIntentAgainAndAStartWithoutOneEndsTheService() {
        Service render = Robolectric.buildService(service).create().get();
        // A start with no intent still asks for redelivery but ends the service, with nothing to
        // render.
        assertEquals(Service.START_REDELIVER_INTENT, render.onStartCommand(null, 0, 1));
        idle(1000);
        EditorFixture.assertRenderEnded(render);
    }
}
