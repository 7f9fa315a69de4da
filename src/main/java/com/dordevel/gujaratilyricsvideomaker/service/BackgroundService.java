package com.dordevel.gujaratilyricsvideomaker.service;

import Jni.FFmpegCmd;
import ffmpeg.FFmpegCallback;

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
import com.dordevel.gujaratilyricsvideomaker.activities.SaveVideoActivity;
import com.dordevel.gujaratilyricsvideomaker.activities.VideoShareActivity;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import storage.AppPreferences;

import utils.VideoUtils;

/**
 * Renders the saved frames and the chosen audio into one video through FFmpegCmd. It reports
 * progress to SaveVideoActivity and to a notification, then opens VideoShareActivity on the
 * finished file.
 */
public class BackgroundService extends Service {

    public Context context;
    public File outputFile;
    public String audioPath;
    public Intent startIntent;
    public Boolean setSave = true;
    public Boolean useForeground = false;
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManager notificationManager;

    public BackgroundService() {
        context = this;
    }


    /**
     * Called with 0 before rendering starts and again on each progress value while rendering. The
     * first call builds the notification and every later call reuses it.
     */
    public void showProgress(int currentProgress, Boolean photoStage) {

        //If activity is active....
        try {
            // This is wrapped on its own so the notification is still updated when the activity
            // call throws.
            SaveVideoActivity.updateProgress(photoStage,currentProgress);
        } catch (Exception e) {
            e.printStackTrace();
        }


        //Commands for creating notification
        String channelId = getString(R.string.app_name);
        try {

            //Notification already exists: only update it....
            if (notificationBuilder != null) {
                if (photoStage) {
                    notificationBuilder.setContentTitle("Photo Effects Applying (1/2) ");
                } else {
                    notificationBuilder.setContentTitle("Video Rendering (2/2)");
                }
                notificationBuilder.setProgress(100, currentProgress, false);

                AppPreferences.getInstance(BackgroundService.this).getBoolean("FLAG_BACKGROUND_SERVICE", false);
                if (useForeground) {
                    // On O and later the progress notification uses id 501 through
                    // startForeground. Before O it uses id 500 through notify. The cleanup in
                    // runFFmpeg depends on this split.
                    startForeground(501, notificationBuilder.build());
                } else {
                    notificationManager.notify(500, notificationBuilder.build());
                }
            } else {
                try {

                    //First call: build the notification....
                    Intent notificationIntent = new Intent(getApplicationContext(), SaveVideoActivity.class);
                    notificationIntent.putExtra("mBackBoolean", false);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

                    // Both branches are the same except that this one also sets the color from
                    // notification_color.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationBuilder = new NotificationCompat.Builder(this, channelId);
                        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                        notificationBuilder.setAutoCancel(false);
                        notificationBuilder.setProgress(100, currentProgress, false);
                        notificationBuilder.setContentIntent(pendingIntent);
                        notificationBuilder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.notification_color));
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

                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // On O and later the channel must exist before the first startForeground or
                    // notify below. The channel id is the app name, so every call shares one
                    // channel.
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
            // Kept so the success path can stop the service with the same intent.
            startIntent = intent;
            // This decides whether progress uses id 501 (foreground) or id 500 (plain
            // notification) for the whole run.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                useForeground = true;
            } else {
                useForeground = false;
            }

            AppPreferences.getInstance(BackgroundService.this).putBoolean("FLAG_BACKGROUND_SERVICE", true);
            if (intent != null && intent.getExtras() != null) {
                // String.valueOf turns a missing extra into the text "null", so a missing
                // OutputPath gives File("null"), not a null reference.
                outputFile = new File(String.valueOf(intent.getExtras().get("OutputPath")));
                System.out.println("Video_savepath_1:::" + outputFile);

                audioPath = String.valueOf(intent.getExtras().get("audiopath"));
                System.out.println("Video_saveaudioPAth_1:::" + audioPath);

                // A missing setSave gives null here. A value that is not a Boolean throws, and the
                // catch at the end skips rendering.
                setSave = (Boolean) intent.getExtras().get("setSave");
                System.out.println("Video_savebool_1:::" + setSave);

                // Any file already at the output path is removed before rendering writes to it.
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                showProgress(0, false);
                // This runs on the main looper one second later. onStartCommand returns without
                // waiting for the render.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            // File does not expand %d. The path keeps the literal placeholder and
                            // is handed to the command builder as a numbered-image pattern.
                            File imagePattern = new File(AppPreferences.getInstance(BackgroundService.this)
                                    .getString("IMAGES_PATH"), "Image-%d.jpg");
                            File imageDirectory = new File(AppPreferences.getInstance(BackgroundService.this)
                                    .getString("IMAGES_PATH"));

                            // This returns null when IMAGES_PATH is not a readable directory.
                            // Reading the length then throws, and the catch ends the run through
                            // renderFailed.
                            File[] imageFiles = imageDirectory.listFiles();

                            double frameCount = imageFiles.length;
                            double fps = 30;
                            // Number of files divided by 30. For example, 90 files give 3.0 and
                            // 100 files give 3.333…
                            float frameRate = (float) (frameCount / fps);
                            try {

                                // At most two decimals, with trailing zeros dropped and a point
                                // whatever the locale, as FFmpeg reads it. 3.0 becomes "3", 3.333
                                // becomes "3.33", and 0 files give "0".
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
                // A service restarted after its process was killed gets this intent again, not a
                // null one, so the render runs again with its paths.
                return START_REDELIVER_INTENT;
            } else {
                // The same render is scheduled here with outputFile and audioPath from an earlier
                // start. If outputFile was never set, the runnable throws and renderFailed ends
                // the run.
                Toast.makeText(getApplicationContext(), "Cant Get Data", Toast.LENGTH_SHORT).show();

                showProgress(0, false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            File imagePattern = new File(AppPreferences.getInstance(BackgroundService.this)
                                    .getString("IMAGES_PATH"), "Image-%d.jpg");
                            File imageDirectory = new File(AppPreferences.getInstance(BackgroundService.this)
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

        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * This is the final stage, so the notification text is set to stage 2/2 before execution
     * starts.
     */
    public void runFFmpeg(final String[] command, final String outputPath) {
        if (notificationBuilder != null) {
            notificationBuilder.setContentTitle("Video Rendering (2/2)");
        }
        new FFmpegCmd(30f);
        FFmpegCmd.exec(command,
                new FFmpegCallback() {

                    @Override
                    public void onFailure() {
                        System.out.println("DDD---Falied->");
                        renderFailed();
                    }

                    @Override
                    public void onSuccess() {
                        System.out.println("DDD---Sucess->");
                        // After a successful run the steps go in this order: index the file, clear
                        // temporary data, clear the flag, open the share screen, remove
                        // notifications, and stop the service.
                        try {

                            // This adds the output file to the media store so gallery apps can
                            // list it. The scan result is only logged.
                            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outputPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.v("MediaScanWork", "file " + path + " was scanned seccessfully: " + uri);
                                }
                            });

                            // Temporary data is cleared only after a successful run.
                            VideoUtils.cleanUp(context);
                            System.gc();

                            AppPreferences.getInstance(BackgroundService.this).putBoolean("BACKGROUND_SERVICE_INTENT", false);
                            AppPreferences.getInstance(BackgroundService.this).putBoolean("FLAG_BACKGROUND_SERVICE", false);
                            Intent intent = new Intent(BackgroundService.this.context, VideoShareActivity.class);
                            intent.putExtra("VideoPath", outputPath);
                            intent.putExtra("adsBoolean", true);
                            intent.putExtra("rateas", true);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // A Service context can start an activity only with
                            // FLAG_ACTIVITY_NEW_TASK set.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }

                            // This clears only the pre-O notification, id 500. The id 501
                            // foreground notification is removed by stopForeground(true) below.
                            if (notificationBuilder != null) {
                                notificationManager.cancel(500);
                            }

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
                        // The value is truncated to an int before display, so 42.9 shows as 42.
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
        AppPreferences.getInstance(context).putBoolean("FLAG_BACKGROUND_SERVICE", false);
        if (notificationBuilder != null) {
            notificationManager.cancel(500);
        }
        stopForeground(true);
        Toast.makeText(getApplicationContext(), "Video saving failed, please try again", Toast.LENGTH_LONG).show();
        stopSelf();
    }


}
