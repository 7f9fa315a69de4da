/*
 * Renders a video with FFmpeg from numbered JPEG frames in a directory plus an audio file, as a
 * started service that keeps a progress notification up. onStartCommand takes the output and audio
 * paths from the start intent and posts the first notification. After a one-second delay it turns
 * the directory's entry count into a frame rate, asks VideoUtils for the command and passes it to
 * runFFmpeg. From then on the FFmpeg callbacks decide the flow: progress updates the notification
 * and Theme3SaveVideoActivity, success scans the file and opens VideoShareActivity, and failure
 * calls renderFailed. Shared fields link these steps, and useForeground has to be set before the
 * first updateNotification call, which creates notificationBuilder and notificationManager.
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
import com.dordevel.gujaratilyricsvideomaker.newtheme.Theme3SaveVideoActivity;

import ffmpeg.FFmpegCallback;

import androidx.core.app.NotificationCompat;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import storage.AppPreferences;

import utils.VideoUtils;

public class BackgroundService3 extends Service {

    /**
     * Stays null until updateNotification first builds it. A non-null value tells later code that
     * the notification exists and notificationManager is assigned.
     */
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManager notificationManager;
    /**
     * outputFile and audioPath are read from the start intent and kept between starts, so a start
     * without extras reuses the earlier paths.
     */
    public File outputFile;
    public String audioPath;
    public Boolean saveFlag = true;
    /**
     * The latest start intent, which onSuccess hands to stopService.
     */
    public Intent startIntent;
    /**
     * Holds the service itself and serves as the Context for every AppPreferences call and the
     * share-screen intent.
     */
    public Context context = this;
    /**
     * Recomputed on each start as whether the device runs O or later. When true the notification
     * goes out through startForeground with id 501; otherwise it goes out through notify with id
     * 500.
     */
    public Boolean useForeground = false;

    public BackgroundService3() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * photoStage true shows the first-stage title and false the second; progress counts out of 100.
     * The first call builds the notification and sets notificationManager, and later calls only
     * update title and progress.
     */
    public void updateNotification(int progress, Boolean photoStage)
    {
        try {
            // Updates the save screen's progress text first. The try ensures a failure there does
            // not block the notification update.
            Theme3SaveVideoActivity.updateProgressText(photoStage, progress);

        }catch (Exception e){
            e.printStackTrace();
        }
        String channelId = getString(R.string.app_name);
        try {

            // Once built, the notification gets only a new title and progress and is posted again
            // under the same id, replacing the visible one.
            if (notificationBuilder != null){
                if (photoStage) {
                    notificationBuilder.setContentTitle("Photo Effects Applying (1/2) ");
                }
                else
                {
                    notificationBuilder.setContentTitle("Video Rendering (2/2)");

                }
                // Determinate bar with a maximum of 100, so progress 75 fills three quarters of
                // it.
                notificationBuilder.setProgress(100, progress, false);

                AppPreferences.getInstance(this).getBoolean("FLAG_BACKGROUND_SERVICE", false);
                // On O and later, each progress tick calls startForeground again with id 501,
                // which refreshes the foreground notification.
                if (useForeground) {
                    startForeground(501, notificationBuilder.build());
                }
                else{
                    notificationManager.notify(500,  notificationBuilder.build());
                }

            }
            else{


                // A tap on the notification opens Theme3SaveVideoActivity with mBackBoolean false.
                Intent notificationIntent = new Intent(getApplicationContext(), Theme3SaveVideoActivity.class);
                notificationIntent.putExtra("mBackBoolean", false);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

                NotificationCompat.Builder builder;
                // The only difference between the two branches is the setColor call in this one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder = new NotificationCompat.Builder(this, channelId);
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    builder.setAutoCancel(false);
                    builder.setProgress(100, progress, false);
                    builder.setContentIntent(pendingIntent);
                    builder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.notification_color));
                    builder.setOngoing(true);
                    // maximum priority
                    builder.setPriority(NotificationCompat.PRIORITY_MAX);

                } else {

                    builder = new NotificationCompat.Builder(this, channelId);
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    builder.setAutoCancel(false);
                    builder.setProgress(100, progress, false);
                    builder.setContentIntent(pendingIntent);
                    builder.setOngoing(true);
                    builder.setPriority(NotificationCompat.PRIORITY_MAX);

                }
                // Assigned before posting, so later calls use the update branch above even if
                // posting below fails.
                notificationBuilder = builder;

                if (photoStage) {
                    notificationBuilder.setContentTitle("Photo Effects Applying (1/2) ");
                }
                else
                {
                    notificationBuilder.setContentTitle("Video Rendering (2/2)");

                }


                // notificationManager is assigned nowhere else. The update branch and the cancel
                // calls in onSuccess and renderFailed rely on this first call having run.
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // On O and later the channel has to exist before posting. The channel id is the
                // app name string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(channelId,
                            "name", NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(notificationChannel);
                }


                // Each posting call is wrapped on its own, so a failed post is only printed and
                // the stored builder is used on the next update.
                if (useForeground) {
                    try {
                        startForeground(501, notificationBuilder.build());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else{
                    try {
                        notificationManager.notify(500, notificationBuilder.build());

                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }



            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }






    /**
     * Each start schedules one render. A restart after the process is killed delivers the same
     * intent again, not a null one, so the render runs again with its paths.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        try {

            // Stored so that onSuccess can stop the service with this intent.
            startIntent = intent;

            // Has to be set before the updateNotification call below, because that first call
            // picks startForeground or notify from it.
            useForeground = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

            // Marks a background render as running. onSuccess and renderFailed clear it.
            AppPreferences.getInstance(context).putBoolean("FLAG_BACKGROUND_SERVICE", true);

            if (intent != null && intent.getExtras() != null) {

                // A missing extra becomes the text "null" through String.valueOf. outputFile and
                // audioPath are therefore never null after this branch, though they may not point
                // to real files.
                outputFile = new File(String.valueOf(intent.getExtras().get("OutputPath")));
                System.out.println("Video_savepath_1:::" + outputFile);
                audioPath = String.valueOf(intent.getExtras().get("audiopath"));
                System.out.println("Video_saveaudioPAth_1:::" + audioPath);

                // With no setSave extra, saveFlag becomes null. A value of another type throws
                // ClassCastException, which the outer catch takes before any render is scheduled.
                saveFlag = (Boolean) intent.getExtras().get("setSave");
                System.out.println("Video_savebool_1:::" + saveFlag);


                // Whether delete succeeds is not checked, and rendering continues regardless.
                if (outputFile.exists()) {
                    outputFile.delete();
                }

                // All updateNotification calls in this class pass false, so the rendering title
                // shows from the first post.
                updateNotification(0, false);

                // A Handler made without arguments uses the current thread's looper, the main
                // thread for onStartCommand. The render setup therefore runs there one second
                // after the notification appears.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        File imagePattern;
                        float frameRate;
                        try {
                            // The %d is left as is for FFmpeg's numbered image input, which reads
                            // frames named Image-<n>.jpg in IMAGES_PATH.
                            imagePattern = new File(AppPreferences.getInstance(context).getString("IMAGES_PATH"), "Image-%d.jpg");
                            // Every directory entry is counted, not only files matching the
                            // pattern. A path that is not a readable directory makes listFiles
                            // return null, and the NullPointerException caught below ends the run.
                            File[] imageFiles = new File(AppPreferences.getInstance(context).getString("IMAGES_PATH")).listFiles();
                            double frameCount = imageFiles.length;
                            // The entry count divided by 30, done in double and narrowed to float:
                            // 60 entries give 2.0, and 50 give about 1.667.
                            frameRate = (float) (frameCount / 30.0d);



                            try {

                                // At most two decimals with trailing zeros removed: 3.0 becomes
                                // "3", 3.333 becomes "3.33", and an empty directory yields "0".
                                // The separator is a point whatever the locale, as FFmpeg reads it.
                                DecimalFormat frameRateFormat = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                                String frameRateText= frameRateFormat.format(frameRate);

                                Log.d("framerate ===>>>", imageFiles.length + "   Framerate" + frameRate + " get Value ==>>>" + frameRateText);
                                // audioPath and the output path are passed unchanged, including
                                // the text "null" from a missing extra.
                                String[] command = VideoUtils.getVideoCommand(getApplicationContext(), frameRateText, imagePattern.getAbsolutePath(), audioPath, outputFile.getAbsolutePath());

                                // What happens next is decided by the callbacks registered in
                                // runFFmpeg.
                                runFFmpeg(command, outputFile.getAbsolutePath());



                            }catch (Exception e)
                            {
                                e.printStackTrace();
                                renderFailed();
                            }





                        }catch (Exception e)
                        {
                            // The inner catch handles building and starting the command, and this
                            // one handles listing the directory. Either way the run ends in
                            // renderFailed.
                            e.printStackTrace();
                            renderFailed();
                        }

                    }
                },1000);



                System.gc();
            }
            else{

                // Without extras the render below reuses outputFile and audioPath from an earlier
                // start. On a first start outputFile is null, and the exception caught inside the
                // runnable ends the run.
                Toast.makeText(this.getApplicationContext(), "Cant Get Data", Toast.LENGTH_SHORT).show();

                updateNotification(0, false);

                // The same delayed render as the extras branch, with whatever outputFile and
                // audioPath are left in the fields.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        File imagePattern;
                        float frameRate;
                        try {
                            imagePattern = new File(AppPreferences.getInstance(context).getString("IMAGES_PATH"), "Image-%d.jpg");
                            File[] imageFiles = new File(AppPreferences.getInstance(context).getString("IMAGES_PATH")).listFiles();
                            double frameCount = imageFiles.length;
                            // Same rate rule as above: 15 entries give 0.5, formatted as "0.5".
                            frameRate = (float) (frameCount / 30.0d);



                            try {

                                DecimalFormat frameRateFormat = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                                String frameRateText= frameRateFormat.format(frameRate);

                                Log.d("framerate ===>>>", imageFiles.length + "   Framerate" + frameRate + " get Value ==>>>" + frameRateText);
                                String[] command = VideoUtils.getVideoCommand(getApplicationContext(), frameRateText, imagePattern.getAbsolutePath(), audioPath, outputFile.getAbsolutePath());

                                runFFmpeg(command, outputFile.getAbsolutePath());



                            }catch (Exception e)
                            {
                                e.printStackTrace();
                                renderFailed();
                            }





                        }catch (Exception e)
                        {
                            e.printStackTrace();
                            renderFailed();
                        }

                    }
                },1000);



                System.gc();

            }

        }
        catch (Exception e) {
            // A setup exception is only printed, and START_REDELIVER_INTENT is still returned.
            // FLAG_BACKGROUND_SERVICE then stays true, since neither onSuccess nor renderFailed
            // runs.
            e.printStackTrace();
        }
        return START_REDELIVER_INTENT;
    }

    /**
     * Runs the command through FFmpeg and routes its callbacks to the notification, the share
     * screen and renderFailed. outputPath is the file scanned on success and sent to the share
     * screen as VideoPath.
     */
    public void runFFmpeg(String[] command, final String outputPath) {
        // The title changes only if the notification was already built, and the next
        // updateNotification call posts the change.
        if (notificationBuilder != null) {
            notificationBuilder.setContentTitle("Video Rendering (2/2)");
        }
        new FFmpegCmd(30.0F);
        FFmpegCmd.exec(command, new FFmpegCallback() {

            @Override
            public void onFailure() {
                System.out.println("DDD---Falied->");
                renderFailed();
            }

            @Override
            public void onProgress(float progress) {

                System.out.println("DDD---Progress->" + progress);
                // Casting truncates the float, so 67.8 appears as 67 on the 100-step bar.
                updateNotification((int) progress, false);
            }

            @Override
            public void onSuccess() {
                System.out.println("DDD---Sucess->");

                try {
                    // Adds the finished video to the media store. The listener just logs the scan
                    // result.
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outputPath}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.v("MediaScanWork", "file " + path
                                            + " was scanned seccessfully: " + uri);
                                }
                            });


                    // Called only on success; renderFailed skips it.
                    VideoUtils.cleanUp(context);
                    System.gc();
                    AppPreferences.getInstance(context).putBoolean("BACKGROUND_SERVICE_INTENT", false);
                    AppPreferences.getInstance(context).putBoolean("FLAG_BACKGROUND_SERVICE", false);
                    // The share screen replaces the task. FLAG_ACTIVITY_NEW_TASK is required to
                    // start an activity from a service.
                    startActivity(new Intent(context, VideoShareActivity.class)

                            .putExtra("VideoPath", outputPath).putExtra("adsBoolean", true).putExtra("rateas", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }

                    if (notificationBuilder != null) {

                        // cancel(500) clears the notify-posted notification used before O. The
                        // foreground one under 501 is cleared by stopForeground below.
                        notificationManager.cancel(500);
                    }

                    if (startIntent != null) {
                        // stopSelf below still runs when startIntent is null.
                        stopService(startIntent);
                    }

                    stopForeground(true);


                    stopSelf();


                }catch (Exception e)
                {
                    // Any exception here skips the remaining steps, stopSelf among them, and is
                    // only printed.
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
        AppPreferences.getInstance(context).putBoolean("FLAG_BACKGROUND_SERVICE", false);
        // Guarded as in onSuccess: the manager is set only after the first updateNotification call
        // has built the notification.
        if (notificationBuilder != null) {
            notificationManager.cancel(500);
        }
        // Clears the foreground notification posted under id 501 on O and later.
        stopForeground(true);
        Toast.makeText(getApplicationContext(), "Video saving failed, please try again", Toast.LENGTH_LONG).show();
        stopSelf();
    }




}
