/*
 * Handles the save button of the file-name dialog on Theme5SaveVideoActivity. A non-empty name
 * becomes the output file inside the CREATE_VIDEO_PATH folder, and saveRequested is set. Then
 * either the second render stage is started in BackgroundService5, or the slideshow capture is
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

import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme5SaveVideoActivity;
import com.dordevel.gujaratilyricsvideomaker.service.BackgroundService5;
import storage.AppPreferences;

import java.io.File;

public class Theme5SaveVideoClickListener implements View.OnClickListener {
    public final Theme5SaveVideoActivity activity;
    public final EditText nameInput;
    public final Dialog dialog;

    public Theme5SaveVideoClickListener(Theme5SaveVideoActivity activity, EditText nameInput, Dialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only a zero-length string is rejected; a name made of spaces passes this check and goes
        // into the file name.
        if (!this.nameInput.getText().toString().isEmpty()) {

            String path = AppPreferences.getInstance(this.activity).getString("CREATE_VIDEO_PATH");
            // For example, the name song gives the file song.mp4 inside the CREATE_VIDEO_PATH
            // directory.
            String fileName = nameInput.getText().toString() + ".mp4";
            this.activity.outputFile = new File(path, fileName);
            this.activity.saveRequested = true;

            // With slidesDone set, the work moves to BackgroundService5. Otherwise playback resets
            // only if IMAGES_PATH is set, FLAG_BACKGROUND_SERVICE is off and backgroundPending is
            // true.
            if (this.activity.slidesDone) {
                this.activity.backgroundPending = false;
                this.activity.descriptionText.setVisibility(View.INVISIBLE);
                this.activity.backgroundButton.setEnabled(true);
                this.activity.backgroundButton.setTextColor(Color.WHITE);
                this.activity.backgroundButton.setText("Run in Background");
                // setSave is cleared before it is put into the intent below, so the service
                // receives false on this path.
                this.activity.setSave = false;
                Theme5SaveVideoActivity.titleText.setText("Process Running (2/2) ");
                Intent intent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent(this.activity, BackgroundService5.class);
                } else {
                    intent = new Intent(this.activity, BackgroundService5.class);
                }
                // The service receives three extras: the selected audio path, the output File as a
                // Serializable extra, and the setSave flag.
                intent.putExtra("audiopath", AppPreferences.getInstance(this.activity).getString("SELECTED_AUDIO_PATH"));
                intent.putExtra("OutputPath", this.activity.outputFile);
                intent.putExtra("setSave", this.activity.setSave);
                this.activity.startService(intent);
            } else if (AppPreferences.getInstance(this.activity).getString("IMAGES_PATH") != null && !AppPreferences.getInstance(this.activity).getBoolean("FLAG_BACKGROUND_SERVICE", false) && this.activity.backgroundPending) {
                // When restartSlideshow throws, nothing runs: the save is taken back and the
                // dialog stays open.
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
            // This is also reached when slidesDone is false and the else-if conditions fail; then
            // the dialog just closes with no restart.
            this.dialog.dismiss();
            this.activity.renderDialogLayout.setVisibility(View.VISIBLE);
            // Returning here means the setError call below runs only when the name is empty.
            return;
        }
        this.nameInput.setError("Enter Files Name ");
    }
}
