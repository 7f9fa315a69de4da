/*
 * Runs the final video render for the Theme1 screens as an Android service, mirroring the flow of
 * BackgroundService. onStartCommand reads the output and audio paths from the start intent and
 * deletes any old output. It posts a progress notification and, one second later, derives a
 * frame-rate text from the number of entries under the IMAGES_PATH preference and builds an FFmpeg
 * command through VideoUtils.getVideoCommand. runFFmpeg executes the command, and its callback
 * sends progress to showProgress, which updates Theme1SaveVideoActivity and one reused
 * notification. A successful run ends by scanning the file, clearing the FLAG_BACKGROUND_SERVICE
 * preference, opening VideoShareActivity and stopping the service; every failure ends in
 * renderFailed instead.
 */
package com.dordevel.gujaratilyricsvideomaker.service;

import Jni.FFmpegCmd;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.activities.VideoShareActivity;
import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme1SaveVideoActivity;

import androidx.core.app.NotificationCompat;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import storage.AppPreferences;

import utils.VideoUtils;

/**
 * A started-only service, since onBind returns null; callers start it with an intent carrying the
 * extras OutputPath, audiopath and setSave.
 */
public class BackgroundService1 extends Service {

    /**
     * Set to the service itself in the constructor and used as the Context for the PendingIntent,
     * VideoUtils.cleanUp, the share intent and renderFailed.
     */
    public Context context;
    /**
     * Taken from the OutputPath extra and kept between starts, so a start without extras renders
     * to the previous path.
     */
    public File outputFile;
    public String audioPath;
    /**
     * Held so onSuccess can stop the service with the intent that started it.
     */
    public Intent startIntent;
    public Boolean setSave = true;
    /**
     * Set at each start: true on API 26 and later, where showProgress posts with startForeground
     * under id 501; false below that, where it uses notify under id 500.
     */
    public Boolean useForeground = false;
    /**
     * Built on the first showProgress call, in the same step that sets notificationManager; later
     * calls only change its title and progress.
     */
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManager notificationManager;

    public BackgroundService1() {
        context = this;
    }


    /**
     * Updates the activity and the notification with a percentage out of 100; photoStage selects
     * the "(1/2)" photo title or the "(2/2)" rendering title, and every caller here passes false.
     */
    public void showProgress(int currentProgress, Boolean photoStage) {

        //If activity is active....
        try {
            // Kept in its own try so that a failure in the activity call does not stop the
            // notification update below.
            Theme1SaveVideoActivity.updateProgress(photoStage,currentProgress);
        } catch (Exception e) {
            e.printStackTrace();
        }


        //Commands for creating notification
        String channelId = getString(R.string.app_name);
        // The app name in channelId serves as both the id of the channel created below and the
        // channel the builder posts to.
        try {

            //Notification already exists: only update it....
            if (notificationBuilder != null) {
                if (photoStage) {
                    notificationBuilder.setContentTitle("Photo Effects Applying (1/2) ");
                } else {
                    notificationBuilder.setContentTitle("Video Rendering (2/2)");
                }
                // With max 100 and a determinate bar, a value of 42 shows the bar 42 percent full.
                notificationBuilder.setProgress(100, currentProgress, false);

                AppPreferences.getInstance(BackgroundService1.this).getBoolean("FLAG_BACKGROUND_SERVICE", false);
                // A repeated startForeground with the same id 501 replaces the shown notification,
                // which is how the foreground path displays new progress.
                if (useForeground) {
                    startForeground(501, notificationBuilder.build());
                } else {
                    notificationManager.notify(500, notificationBuilder.build());
                }
            } else {
                try {

                    //First call: build the notification....
                    Intent notificationIntent = new Intent(getApplicationContext(), Theme1SaveVideoActivity.class);
                    notificationIntent.putExtra("mBackBoolean", false);
                    // Tapping the notification opens Theme1SaveVideoActivity with mBackBoolean set
                    // to false.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

                    // This branch differs from the one below only by also setting the color from
                    // notification_color.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationBuilder = new NotificationCompat.Builder(this, channelId);
                        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                        notificationBuilder.setAutoCancel(false);
                        notificationBuilder.setProgress(100, currentProgress, false);
                        notificationBuilder.setContentIntent(pendingIntent);
                        notificationBuilder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.notification_color));
                        // Ongoing and not auto-cancelled, so the user cannot dismiss it; only
                        // cancel(500) or stopForeground(true) at the end of the run removes it.
                        notificationBuilder.setOngoing(true);
                        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                    } else {
                        notificationBuilder = new NotificationCompat.Builder(this, channelId);
                        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                        notificationBuilder.setAutoCancel(false);
                        notificationBuilder.setProgress(100, currentProgress, false);
                        notificationBuilder.setContentIntent(pendingIntent);
                        notificationBuilder.setOngoing(true);
                        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                    }

                    if (photoStage) {
                        notificationBuilder.setContentTitle("Photo Effects Applying (1/2) ");
                    } else {
                        notificationBuilder.setContentTitle("Video Rendering (2/2)");
                    }

                    // notificationManager is assigned only here, so it is null until the first
                    // call reaches this step.
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // From API 26 a notification shows only if its channel exists, so the channel
                    // is created before the first post; IMPORTANCE_LOW shows it without sound.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel notificationChannel =
                                new NotificationChannel(channelId, "name",
                                        NotificationManager.IMPORTANCE_LOW);
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                    try {
                        if (useForeground) {
                            startForeground(501, notificationBuilder.build());
                        } else {
                            notificationManager.notify(500, notificationBuilder.build());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        try {
            startIntent = intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                useForeground = true;
            } else {
                useForeground = false;
            }

            // Set before the extras are checked, so it is true even for a start with no data; it
            // returns to false only in onSuccess and renderFailed.
            AppPreferences.getInstance(BackgroundService1.this).putBoolean("FLAG_BACKGROUND_SERVICE", true);
            if (intent != null && intent.getExtras() != null) {
                // String.valueOf turns a missing extra into the text "null", so outputFile becomes
                // a file named null instead of a null field.
                outputFile = new File(String.valueOf(intent.getExtras().get("OutputPath")));
                System.out.println("Video_savepath_1:::" + outputFile);

                audioPath = String.valueOf(intent.getExtras().get("audiopath"));
                System.out.println("Video_saveaudioPAth_1:::" + audioPath);

                // A missing extra yields null, while an extra of another type throws
                // ClassCastException; the outer catch then prints it and returns with no render
                // scheduled.
                setSave = (Boolean) intent.getExtras().get("setSave");
                System.out.println("Video_savebool_1:::" + setSave);

                // Old output at this path is removed before the new render writes there.
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                // The notification is posted at 0 percent right away, so on API 26 and later the
                // service is already in the foreground before the delayed work.
                showProgress(0, false);
                // The Handler takes the looper of the calling thread, the main thread in
                // onStartCommand, so the setup below runs on it after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            // The %d stays literal, so the path handed on reads IMAGES_PATH
                            // followed by /Image-%d.jpg.
                            File imagePattern = new File(AppPreferences.getInstance(BackgroundService1.this)
                                    .getString("IMAGES_PATH"), "Image-%d.jpg");
                            File imageDirectory = new File(AppPreferences.getInstance(BackgroundService1.this)
                                    .getString("IMAGES_PATH"));

                            // This is null if IMAGES_PATH is not a readable directory. The length
                            // read then throws, and the catch ends the run through renderFailed.
                            File[] imageFiles = imageDirectory.listFiles();

                            // All entries in the directory are counted, matching the pattern or
                            // not. At 30, 60 entries give 2.0 and 75 give 2.5.
                            double frameCount = imageFiles.length;
                            double fps = 30;
                            float frameRate = (float) (frameCount / fps);
                            try {

                                // Up to two decimals with no trailing zeros and a point whatever
                                // the locale, as FFmpeg reads it. 2.0 becomes "2" and 3.333 becomes
                                // "3.33".
                                DecimalFormat frameRateFormat = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                                String frameRateText = frameRateFormat.format(frameRate);
                                Log.d("framerate ===>>>", imageFiles.length + "   Framerate" + frameRate + " get Value ==>>>" + frameRateText);
                                // The frame-rate text, image pattern, audio path and output path
                                // go to VideoUtils.getVideoCommand, and runFFmpeg executes the
                                // array it returns.
                                String[] command = VideoUtils.getVideoCommand(getApplicationContext(), frameRateText,
                                        imagePattern.getAbsolutePath(),
                                        audioPath,
                                        outputFile.getAbsolutePath());


                                runFFmpeg(command, outputFile.getAbsolutePath());
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Both catches end in renderFailed, so a failed setup also clears
                                // the flag, removes the notification and stops the service.
                                renderFailed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            renderFailed();
                        }

                    }
                }, 1000);

                System.gc();
                // After its process is killed the service is restarted with this intent again,
                // not a null one, so the render runs again with its paths.
                return START_REDELIVER_INTENT;
            } else {
                // The render is still scheduled here, using outputFile and audioPath from an
                // earlier start. A null outputFile throws inside the runnable, and renderFailed
                // ends the run.
                Toast.makeText(getApplicationContext(), "Cant Get Data", Toast.LENGTH_SHORT).show();

                showProgress(0, false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            File imagePattern = new File(AppPreferences.getInstance(BackgroundService1.this)
                                    .getString("IMAGES_PATH"), "Image-%d.jpg");
                            File imageDirectory = new File(AppPreferences.getInstance(BackgroundService1.this)
                                    .getString("IMAGES_PATH"));

                            File[] imageFiles = imageDirectory.listFiles();

                            double frameCount = imageFiles.length;
                            double fps = 30;
                            float frameRate = (float) (frameCount / fps);
                            try {

                                DecimalFormat frameRateFormat = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                                String frameRateText = frameRateFormat.format(frameRate);
                                Log.d("framerate ===>>>", imageFiles.length + "   Framerate" + frameRate + " get Value ==>>>" + frameRateText);
                                String[] command = VideoUtils.getVideoCommand(getApplicationContext(), frameRateText,
                                        imagePattern.getAbsolutePath(),
                                        audioPath,
                                        outputFile.getAbsolutePath());


                                runFFmpeg(command, outputFile.getAbsolutePath());
                            } catch (Exception e) {
                                e.printStackTrace();
                                renderFailed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            renderFailed();
                        }

                    }
                }, 1000);

                System.gc();
                return START_REDELIVER_INTENT;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when an exception escapes the try, since both branches return earlier.
        return START_REDELIVER_INTENT;
    }

    /**
     * Null means no client can bind; the service is used only through start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Executes the command and completes the run from the callback: onProgress drives
     * showProgress, onSuccess finishes and onFailure calls renderFailed. outputPath must equal the
     * output used in the command, as the media scan and share screen use it.
     */
    public void runFFmpeg(final String[] command, final String outputPath) {
        // The title set here shows only once the next showProgress posts the builder again.
        if (notificationBuilder != null) {
            notificationBuilder.setContentTitle("Video Rendering (2/2)");
        }
        new FFmpegCmd(30f);
        FFmpegCmd.exec(command,
                new ffmpeg.FFmpegCallback() {

                    @Override
                    public void onFailure() {
                        System.out.println("DDD---Falied->");
                        renderFailed();
                    }

                    @Override
                    public void onSuccess() {
                        System.out.println("DDD---Sucess->");
                        try {

                            // Adds the finished file to the media store so other apps reading it
                            // can find the video; the listener just logs the URI.
                            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outputPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.v("MediaScanWork", "file " + path + " was scanned seccessfully: " + uri);
                                }
                            });

                            // Called only on success; renderFailed skips it.
                            VideoUtils.cleanUp(context);
                            System.gc();

                            // BACKGROUND_SERVICE_INTENT is cleared only here;
                            // FLAG_BACKGROUND_SERVICE here and in renderFailed.
                            AppPreferences.getInstance(BackgroundService1.this).putBoolean("BACKGROUND_SERVICE_INTENT", false);
                            AppPreferences.getInstance(BackgroundService1.this).putBoolean("FLAG_BACKGROUND_SERVICE", false);
                            Intent intent = new Intent(BackgroundService1.this.context, VideoShareActivity.class);
                            intent.putExtra("VideoPath", outputPath);
                            intent.putExtra("adsBoolean", true);
                            intent.putExtra("rateas", true);
                            // setFlags replaces earlier flags and the adds then join CLEAR_TOP and
                            // NEW_TASK; NEW_TASK is needed to start an activity from a service,
                            // and CLEAR_TASK with it clears the task first.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }

                            // cancel(500) removes the notify-posted notification; the id 501
                            // foreground one goes with stopForeground(true).
                            if (notificationBuilder != null) {
                                notificationManager.cancel(500);
                            }

                            // stopService with the start intent and stopSelf both stop this
                            // service.
                            if (startIntent != null) {
                                stopService(startIntent);
                            }
                            stopForeground(true);
                            stopSelf();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onProgress(float progress) {
                        System.out.println("DDD---Progress->" + progress);
                        // The cast truncates, so 73.6 shows as 73, and false keeps the rendering
                        // title.
                        showProgress((int) progress, false);
                    }
                });
    }

    /**
     * Ends a render that failed or could not be set up as onSuccess ends a good one, without the
     * share screen: the flag is cleared, the notification removed, the user told and the service
     * stopped. The frames are kept.
     */
    public void renderFailed() {
        // Cleared first, so the flag is false even if a later step throws.
        AppPreferences.getInstance(context).putBoolean("FLAG_BACKGROUND_SERVICE", false);
        if (notificationBuilder != null) {
            notificationManager.cancel(500);
        }
        // Takes down the foreground notification, id 501, if one was posted.
        stopForeground(true);
        Toast.makeText(getApplicationContext(), "Video saving failed, please try again", Toast.LENGTH_LONG).show();
        stopSelf();
    }


}
