/*
 * Handles the save button of the naming dialog on Theme1SaveVideoActivity. A blank name sets an
 * error and keeps the dialog open. Any other name builds the output File and sets saveRequested.
 * If slidesDone is true, the screen moves to stage two and BackgroundService1 is started. If not,
 * and an images path is stored, the slideshow may be restarted. The dialog then closes and
 * renderDialogLayout is shown.
 */
package app.theme.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.EditText;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme1SaveVideoActivity;
import com.dordevel.gujaratilyricsvideomaker.service.BackgroundService1;
import storage.AppPreferences;

import java.io.File;

public class Theme1SaveClickListener implements View.OnClickListener {
    public final EditText nameInput;
    public final Dialog dialog;
    public final Theme1SaveVideoActivity activity;

    public Theme1SaveClickListener(Theme1SaveVideoActivity activity, EditText nameInput, Dialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the exact empty string is rejected; a name made of spaces passes and becomes a file
        // name such as "  .mp4".
        if (!this.nameInput.getText().toString().equalsIgnoreCase("")) {
            String videoPath = AppPreferences.getInstance(activity).getString("CREATE_VIDEO_PATH");
            String videoFileName = this.nameInput.getText().toString() + ".mp4";
            // A name "song" gives CREATE_VIDEO_PATH/song.mp4; java.io.File uses the child name
            // alone when the parent path is null.
            this.activity.outputFile = new File(videoPath, videoFileName);//setting up name and path on which our generated video going to store
            this.activity.saveRequested = true;
            if (this.activity.slidesDone == true) {
                this.activity.backgroundPending = false;
                this.activity.descriptionText.setVisibility(View.INVISIBLE);
                this.activity.backgroundButton.setEnabled(true);
                this.activity.backgroundButton.setTextColor(Color.WHITE);
                this.activity.backgroundButton.setText("Run in Background");
                // setSave is cleared before the intents are filled, so the service receives false
                // in its setSave extra on this path.
                this.activity.setSave = false;
                Theme1SaveVideoActivity.processTitleView.setText("Process Running (2/2) ");
                // From Android O, startForegroundService is used, which expects the service to
                // enter the foreground soon after it starts. Older versions use startService with
                // the same three extras.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent serviceIntent = new Intent(activity, BackgroundService1.class);
                    serviceIntent.putExtra("audiopath", AppPreferences.getInstance(activity).getString("SELECTED_AUDIO_PATH"));
                    serviceIntent.putExtra("OutputPath", this.activity.outputFile);
                    serviceIntent.putExtra("setSave", this.activity.setSave);
                    this.activity.startForegroundService(serviceIntent);
                } else {
                    Intent startIntent = new Intent(activity, BackgroundService1.class);
                    startIntent.putExtra("audiopath", AppPreferences.getInstance(activity).getString("SELECTED_AUDIO_PATH"));
                    startIntent.putExtra("OutputPath", this.activity.outputFile);
                    startIntent.putExtra("setSave", this.activity.setSave);
                    this.activity.startService(startIntent);
                }
            } else if (AppPreferences.getInstance(activity).getString("IMAGES_PATH") != null) {
                // The restart needs FLAG_BACKGROUND_SERVICE read as false, with false passed as
                // its default, and backgroundPending set to true.
                if (!AppPreferences.getInstance(activity).getBoolean("FLAG_BACKGROUND_SERVICE", false) && this.activity.backgroundPending == true) {
                    try {
                        this.activity.slideshowActive = true;
                        this.activity.running = true;
                        this.activity.firstCapture = true;
                        // The three flags are raised before resetSlideshow so that it starts with
                        // them set. If it throws, only running is lowered again.
                        this.activity.resetSlideshow();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Nothing runs, so the save is taken back and the dialog stays open.
                        this.activity.running = false;
                        this.activity.saveRequested = false;
                        this.activity.outputFile = null;
                        return;
                    }
                }
            }
        } else {
            nameInput.setError("Enter Files Name ");
            return;
        }
        // Reached for every non-empty name unless the restart above failed, even when neither
        // branch started any work.
        this.dialog.dismiss();
        this.activity.renderDialogLayout.setVisibility(View.VISIBLE);
    }
}
