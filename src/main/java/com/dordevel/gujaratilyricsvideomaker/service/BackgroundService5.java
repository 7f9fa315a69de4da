/*
 * Renders a video with FFmpeg from the frame images in the folder held under IMAGES_PATH together
 * with an audio file, in a started service that keeps a progress notification up. onStartCommand
 * takes the output and audio paths from the intent, removes any earlier output and posts a
 * zero-progress notification. A second later it turns the folder's entry count into a frame rate,
 * gets the command from VideoUtils.getVideoCommand and passes it to renderVideo. FFmpeg callbacks
 * feed showProgressNotification during the run, then end either in onSuccess, which scans the
 * file, clears FLAG_BACKGROUND_SERVICE and opens VideoShareActivity, or in renderFailed; both
 * remove the notification and stop the service.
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
import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme5SaveVideoActivity;

import androidx.core.app.NotificationCompat;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import storage.AppPreferences;

import utils.VideoUtils;

import ffmpeg.FFmpegCallback;

public class BackgroundService5 extends Service {
    /**
     * Obtained in the same call that first builds notificationBuilder, so the null check on the
     * builder before cancelling also stands for this manager.
     */
    public NotificationManager notificationManager;
    /**
     * Built lazily by the first showProgressNotification call. While it is null, that method
     * creates it, the channel and the manager; later calls only change the title and progress.
     */
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Survives between starts: a start with no extras renders to this file again with the stored
     * audioPath.
     */
    public File outputFile;
    public String audioPath;
    /**
     * Taken from the setSave extra; it is null when that extra is missing.
     */
    public Boolean setSave = true;
    /**
     * The intent of the most recent start, handed to stopService by onSuccess.
     */
    public Intent serviceIntent;
    /**
     * The service itself, used as the Context throughout, including within callbacks and
     * runnables.
     */
    public Context context = this;
    /**
     * onStartCommand makes this true on Android 8.0 (API 26) and above, where updates go through
     * startForeground with id 501; on older versions notify with id 500 is used.
     */
    public Boolean useForeground = false;

    /**
     * Passes the progress to the save screen, then posts or refreshes the notification. photoStage
     * selects the title: true is the photo-effects step (1/2), false the rendering step (2/2), and
     * this service passes false on every call. progress runs from 0 to 100, matching the fixed bar
     * maximum of 100.
     */
    public void showProgressNotification(int progress, Boolean photoStage) {
        try {
            // A static call on the save screen class; an exception from it is swallowed so the
            // notification is still refreshed.
            Theme5SaveVideoActivity.showProgress(photoStage, progress);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The app name serves as the channel id for both the builder and the channel created
        // below.
        String channelId = getString(R.string.app_name);
        try {
            if (notificationBuilder != null) {
                if (photoStage) {
                    notificationBuilder.setContentTitle("Photo Effects Applying (1/2) ");

                } else {
                    notificationBuilder.setContentTitle("Video Rendering (2/2)");

                }
                // A determinate bar: progress 42, for example, fills 42 of 100.
                notificationBuilder.setProgress(100, progress, false);
                AppPreferences.getInstance(this).getBoolean("FLAG_BACKGROUND_SERVICE", false);
                // Calling startForeground again with id 501 refreshes the foreground notification
                // in place.
                if (useForeground) {
                    startForeground(501, notificationBuilder.build());
                } else {

                    notificationManager.notify(500, notificationBuilder.build());
                }

            } else {

                // Reached on the first call only: it creates the notification, its tap action and,
                // on API 26+, its channel, then posts it.
                try {
                    // A tap on the notification reopens the save screen with mBackBoolean false.
                    Intent notificationIntent = new Intent(getApplicationContext(), Theme5SaveVideoActivity.class);
                    notificationIntent.putExtra("mBackBoolean", false);

                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
                    // API 26+ adds a color; apart from that, both branches set the same fields.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationBuilder = new NotificationCompat.Builder(this, channelId);
                        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                        notificationBuilder.setAutoCancel(false);
                        notificationBuilder.setProgress(100, progress, false);
                        notificationBuilder.setContentIntent(pendingIntent);
                        notificationBuilder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.notification_color));
                        notificationBuilder.setOngoing(true);
                        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                    } else {
                        notificationBuilder = new NotificationCompat.Builder(this, channelId);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                        } else {
                            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                        }
                        notificationBuilder.setAutoCancel(false);
                        notificationBuilder.setProgress(100, progress, false);
                        notificationBuilder.setContentIntent(pendingIntent);
                        notificationBuilder.setOngoing(true);
                        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                    }
                    if (photoStage) {
                        notificationBuilder.setContentTitle("Photo Effects Applying (1/2) ");

                    } else {
                        notificationBuilder.setContentTitle("Video Rendering (2/2)");
                    }

                    // Assigned only here, so later calls through the upper branch depend on this
                    // first call having run.
                    notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Low importance; creating a channel with an id that already exists does
                        // not add another.
                        NotificationChannel notificationChannel = new NotificationChannel(channelId, "name", NotificationManager.IMPORTANCE_LOW);
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                    // On API 26+ the service runs in the foreground with id 501 so it can keep
                    // working while the app is in the background; on older versions a plain
                    // notification with id 500 is shown.
                    if (useForeground) {
                        try {
                            startForeground(501, notificationBuilder.build());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        try {
                            notificationManager.notify(500, notificationBuilder.build());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * A start-only service: it cannot be bound, so null is returned.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on the main thread. It stores the intent, sets FLAG_BACKGROUND_SERVICE true, reads the
     * paths and schedules the render. Exceptions are caught, so the redelivery mode is returned
     * even when setup fails.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        try {
            serviceIntent = intent;
            // Has to be set before showProgressNotification, which uses it to pick startForeground
            // or notify.
            useForeground = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

            AppPreferences.getInstance(context).putBoolean("FLAG_BACKGROUND_SERVICE", true);
            if (intent != null && intent.getExtras() != null) {

                // With a missing extra, String.valueOf yields the text "null", so the file becomes
                // a relative path of that name instead of a NullPointerException.
                outputFile = new File(String.valueOf(intent.getExtras().get("OutputPath")));
                System.out.println("Video_savepath_1:::" + outputFile);
                audioPath = String.valueOf(intent.getExtras().get("audiopath"));
                System.out.println("Video_saveaudioPAth_1:::" + audioPath);
                // A value that is not a Boolean raises ClassCastException, caught at the method's
                // end, and then no render is scheduled for this start.
                setSave = (Boolean) intent.getExtras().get("setSave");
                System.out.println("Video_savebool_1:::" + setSave);
                // With the old file gone, whatever is on disk afterwards comes from this render
                // alone.
                if (outputFile.exists()) {
                    outputFile.delete();
                }

                // Posts the notification immediately, entering the foreground on API 26+ before
                // the delayed work starts.
                showProgressNotification(0, false);


                // A Handler created without a looper takes the current thread's, so this runnable
                // runs on the main thread one second after the zero-progress notification.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            File imagePattern = null;

                            // frame file pattern for the generated images
                            imagePattern = new File(AppPreferences.getInstance(context).getString("IMAGES_PATH"), "Image-%d.jpg");
                            float frameRate = 0;

                            // When the folder is missing, listFiles returns null. The
                            // NullPointerException caught below ends the run. All
                            // entries in the folder count toward the rate, including ones outside
                            // the frame pattern.
                            File[] imageFiles = new File(AppPreferences.getInstance(context).getString("IMAGES_PATH")).listFiles();

                            // N entries at N/30 frames per second last 30 seconds: 90 entries give
                            // 3.0, 45 give 1.5 and 0 give 0.
                            frameRate = (float) (imageFiles.length / 30.0);

                            DecimalFormat frameRateFormat = null;
                            try {

                                frameRateFormat = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));

                                // With "##.##" at most two decimals remain and trailing zeros go,
                                // with a point whatever the locale, as FFmpeg reads it. So 3.0
                                // gives "3", 1.5 gives "1.5" and 3.333… gives "3.33".
                                String frameRateText = frameRateFormat.format(frameRate);
                                Log.d("framerate ===>>>", imageFiles.length + "   " + "Framerate" + frameRate + " " + "get Value ==>>>" + frameRateText);


                                // VideoUtils produces the command text; this service supplies only
                                // the rate, the frame pattern, the audio path and the output path.
                                String[] command = VideoUtils.getVideoCommand(getApplicationContext(), frameRateText, imagePattern.getAbsolutePath(), audioPath, outputFile.getAbsolutePath());

                                // Returns as soon as FFmpeg starts; the remainder of the run
                                // happens in the callbacks.
                                renderVideo(command, outputFile.getAbsolutePath());
                            } catch (Exception e) {
                                // A failure before the command is handed over ends the run through
                                // renderFailed.
                                e.printStackTrace();
                                renderFailed();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            renderFailed();
                        }
                    }
                }, 1000);

            } else {

                // Without extras the render still uses the outputFile and audioPath fields left by
                // an earlier start. With no earlier start, outputFile is null, and the exception
                // caught ends the run.
                Toast.makeText(getApplicationContext(), "Cant Get Data", Toast.LENGTH_SHORT).show();

                // The same zero-progress notification and delayed render as the branch above,
                // taken from the stored fields.
                showProgressNotification(0, false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            File imagePattern = null;
                            imagePattern = new File(AppPreferences.getInstance(context).getString("IMAGES_PATH"), "Image-%d.jpg");

                            float frameRate = 0;


                            File[] imageFiles = new File(AppPreferences.getInstance(context).getString("IMAGES_PATH")).listFiles();

                            // The same rate rule as above: the entry count divided by 30.
                            frameRate = (float) (imageFiles.length / 30.0);
                            DecimalFormat frameRateFormat = null;
                            try {
                                frameRateFormat = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));

                                String frameRateText = frameRateFormat.format(frameRate);

                                Log.d("framerate ===>>>", imageFiles.length + "   " + "Framerate" + frameRate + " " + "get Value ==>>>" + frameRateText);

                                String[] command = VideoUtils.getVideoCommand(getApplicationContext(), frameRateText, imagePattern.getAbsolutePath(), audioPath, outputFile.getAbsolutePath());

                                renderVideo(command, outputFile.getAbsolutePath());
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
            }

            // Only a hint to the runtime; the render is still waiting on the handler.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A system restart after the process is killed brings this intent again, not a null one,
        // so the render runs again with its paths.
        return START_REDELIVER_INTENT;
    }


    /**
     * Runs FFmpeg on the command and connects its callbacks to the notification, the share screen
     * and the stop path. outputPath is kept for the media scan and the share intent.
     */
    public void renderVideo(String[] command, final String outputPath) {
        if (notificationBuilder != null) {
            // Shows up on the next post, which the first onProgress call makes.
            notificationBuilder.setContentTitle("Video Rendering (2/2)");

        }
        new FFmpegCmd(30.0f);
        FFmpegCmd.exec(command, new FFmpegCallback() {
            @Override
            public void onProgress(float progress) {
                System.out.println("DDD---Progress->" + progress);
                // FFmpeg reports a float; the cast truncates, so 42.9 becomes 42.
                showProgressNotification((int) progress, false);
            }

            // Failure ends the run as success does, without the share screen.
            @Override
            public void onFailure() {
                System.out.println("DDD---Falied->");
                renderFailed();
            }

            @Override
            public void onSuccess() {
                System.out.println("DDD---Sucess->");
                try {
                    // Registers the finished file with the media store so gallery apps show it;
                    // the callback only logs the outcome.
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outputPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.v("MediaScanWork", "file " + path + " was scanned seccessfully: " + uri);
                        }
                    });
                    VideoUtils.cleanUp(context);
                    System.gc();
                    // Both flags are cleared before the share screen appears, so the app no longer
                    // treats a render as running.
                    AppPreferences.getInstance(context).putBoolean("BACKGROUND_SERVICE_INTENT", false);
                    AppPreferences.getInstance(context).putBoolean("FLAG_BACKGROUND_SERVICE", false);
                    Intent intent = new Intent(context, VideoShareActivity.class);
                    intent.putExtra("VideoPath", outputPath);
                    intent.putExtra("adsBoolean", true);
                    intent.putExtra("rateas", true);
                    // setFlags overwrites earlier flags, so it must precede the addFlags calls.
                    // NEW_TASK is required to start an activity from a service, and together with
                    // CLEAR_TASK it leaves the share screen alone in its task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    // Removes the plain notification used below API 26; stopForeground(true) takes
                    // down the foreground one.
                    if (notificationBuilder != null) {
                        notificationManager.cancel(500);

                    }
                    // Stops the service with the intent that started it; stopSelf below still
                    // stops it if that intent is null.
                    if (serviceIntent != null)
                        stopService(serviceIntent);

                    // true also removes the foreground notification with id 501.
                    stopForeground(true);
                    stopSelf();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Ends a render that failed or could not be set up as onSuccess ends a good one, without the
     * share screen: the flag is cleared, the notification removed, the user told and the service
     * stopped. The frames are kept.
     */
    public void renderFailed() {
        // Cleared first, so the flag stops showing a running render even if a later step throws.
        AppPreferences.getInstance(context).putBoolean("FLAG_BACKGROUND_SERVICE", false);
        if (notificationBuilder != null) {
            notificationManager.cancel(500);
        }
        stopForeground(true);
        Toast.makeText(getApplicationContext(), "Video saving failed, please try again", Toast.LENGTH_LONG).show();
        stopSelf();
    }


}
