/*
 * Handles the confirm button of the save-name dialog. An empty name shows an error and keeps the
 * dialog open. Otherwise the output file is built from the stored output directory and the typed
 * name. If a process is already running, the work goes to BackgroundService with the audio path
 * and output file. If not, export starts in the activity, but only when an images path is stored,
 * the background-service flag is false and saving is allowed. In both branches the dialog then
 * closes and the result layout is shown.
 */
package app.ui.callback;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.dordevel.gujaratilyricsvideomaker.activities.SaveVideoActivity;
import com.dordevel.gujaratilyricsvideomaker.service.BackgroundService;

import storage.AppPreferences;

import java.io.File;

public class SaveVideoClickListener implements View.OnClickListener {
    public final SaveVideoActivity activity;
    public final EditText nameField;
    public final Dialog dialog;

    public SaveVideoClickListener(SaveVideoActivity activity, EditText nameField, Dialog dialog){
        this.activity = activity;
        this.nameField = nameField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A name made only of spaces is not empty and passes this check.
        if (nameField.getText().toString().isEmpty()) {
            nameField.setError("Enter Files Name ");
        } else {
            String outputDirectory = AppPreferences.getInstance(activity).getString("CREATE_VIDEO_PATH");
            // Typing "song" gives a file named "song.mp4" inside the stored directory.
            String fileName = nameField.getText().toString() + ".mp4";
            activity.videoFile = new File(outputDirectory, fileName);
            activity.saveClicked = true;

            // This branch sets saveAllowed and shouldSave to false before starting the service, so
            // the service receives setSave=false. A later click that reaches the branch below will
            // also skip the in-activity export.
            if (activity.processRunning) {
                activity.saveAllowed = false;
                activity.processingLayout.setVisibility(View.INVISIBLE);
                activity.runInBackgroundButton.setEnabled(true);
                activity.runInBackgroundButton.setTextColor(Color.WHITE);
                activity.runInBackgroundButton.setText("Run in Background");
                activity.shouldSave = false;
                SaveVideoActivity.processStatusText.setText("Process Running (2/2) ");
                Intent backgroundService = new Intent(activity, BackgroundService.class);

                backgroundService.putExtra("audiopath",
                        AppPreferences.getInstance(activity).getString("SELECTED_AUDIO_PATH"));
                backgroundService.putExtra("OutputPath", activity.videoFile);
                backgroundService.putExtra("setSave", activity.shouldSave);

                activity.startService(backgroundService);
            } else {

                if (AppPreferences.getInstance(activity).getString("IMAGES_PATH") != null) {
                    if (!AppPreferences.getInstance(activity).getBoolean("FLAG_BACKGROUND_SERVICE", false)) {
                        if (activity.saveAllowed) {
                            try {
                                activity.exporting = true;
                                activity.processing = true;
                                activity.saveStarted = true;
                                activity.startExport();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
            dialog.dismiss();
            activity.resultLayout.setVisibility(View.VISIBLE);
        }
    }
}
