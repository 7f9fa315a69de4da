/*
 * Handles the save button of the file-name dialog on Theme4SaveVideoActivity. A non-empty name
 * becomes the output file inside the CREATE_VIDEO_PATH folder, and saveRequested is set. Then
 * either the second render stage is started in BackgroundService4, or the slideshow capture is
 * restarted. Finally the dialog closes and the render panel appears. An empty name only puts an
 * error on the input.
 */
package app.theme.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.EditText;

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme4SaveVideoActivity;
import com.dordevel.gujaratilyricsvideomaker.service.BackgroundService4;
import storage.AppPreferences;

import java.io.File;

public class Theme4SaveVideoClickListener implements View.OnClickListener {
    public final Theme4SaveVideoActivity activity;
    public final EditText nameInput;
    public final Dialog dialog;

    public Theme4SaveVideoClickListener(Theme4SaveVideoActivity activity, EditText nameInput, Dialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Only a zero-length string is rejected; a name made of spaces passes this check and goes
        // into the file name.
        if (!this.nameInput.getText().toString().isEmpty()) {

            String createVideoPath = AppPreferences.getInstance(activity).getString("CREATE_VIDEO_PATH");
            // For example, the name song gives the file song.mp4 inside the CREATE_VIDEO_PATH
            // directory.
            String videoFileName = nameInput.getText().toString() + ".mp4";

            this.activity.outputFile = new File(createVideoPath, videoFileName);
            this.activity.saveRequested = true;

            // When slidesDone is true, the second stage runs in BackgroundService4. Otherwise
            // the slideshow restarts only if IMAGES_PATH is set, FLAG_BACKGROUND_SERVICE is off
            // and backgroundPending is true.
            if (this.activity.slidesDone) {

                this.activity.backgroundPending = false;
                this.activity.descriptionText.setVisibility(View.INVISIBLE);
                this.activity.backgroundButton.setEnabled(true);
                this.activity.backgroundButton.setTextColor(Color.WHITE);
                this.activity.backgroundButton.setText("Run in Background");
                // setSave is cleared before it is put into the intent below, so the service
                // receives false on this path.
                this.activity.setSave = false;
                Theme4SaveVideoActivity.titleText.setText("Process Running (2/2) ");

                Intent intent =null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent= new Intent(this.activity, BackgroundService4.class);
                }else {
                    intent= new Intent(this.activity, BackgroundService4.class);
                }
                // The service receives three extras: the selected audio path, the output File as a
                // Serializable extra, and the setSave flag.
                intent.putExtra("audiopath", AppPreferences.getInstance(activity).getString("SELECTED_AUDIO_PATH"));
                intent.putExtra("OutputPath", this.activity.outputFile);
                intent.putExtra("setSave", this.activity.setSave);
                this.activity.startService(intent);

            } else {

                // If either nested condition is false, no restart is attempted, and control falls
                // through to closing the dialog.
                if (AppPreferences.getInstance(activity).getString("IMAGES_PATH") != null && !AppPreferences.getInstance(activity).getBoolean("FLAG_BACKGROUND_SERVICE", false)) {
                    if (this.activity.backgroundPending) {
                        // When restartSlideshow throws, nothing runs: the save is taken back and
                        // the dialog stays open.
                        try {
                            this.activity.active = true;
                            this.activity.running = true;
                            this.activity.firstCapture = true;
                            this.activity.restartSlideshow();
                        } catch (Exception e) {
                            e.printStackTrace();
                            this.activity.running = false;
                            this.activity.saveRequested = false;
                            this.activity.outputFile = null;
                            return;
                        }
                    }
                }
            }

            // Reached on both branches once a name was entered, unless the restart above failed.
            dialog.dismiss();
            this.activity.renderDialogLayout.setVisibility(View.VISIBLE);

        } else {
            // With an empty name, outputFile and saveRequested are left untouched and the dialog
            // stays open for another try.
            this.nameInput.setError("Enter Files Name ");
        }
    }
}
