// Stand-in for the FFmpeg wrapper Jni.FFmpegCmd (an EpMedia-style JNI build of FFmpeg, served by no registry
// here): it runs the command with Debian's ffmpeg program instead of a bundled native library.
package Jni;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ffmpeg.FFmpegCallback;

public class FFmpegCmd {
    private static final String FFMPEG = "/usr/bin/ffmpeg";

    /** Length of the video the next {@link #exec} makes, in seconds; progress is a percentage of it. */
    private static float duration;

    public FFmpegCmd(float duration) {
        FFmpegCmd.duration = duration;
    }

    /**
     * Runs ffmpeg with the given arguments (a leading "ffmpeg" is allowed) on a background thread, and
     * reports its progress and its exit status to {@code callback} on the main looper.
     */
    public static void exec(String[] cmd, final FFmpegCallback callback) {
        final List<String> command = new ArrayList<>(Arrays.asList(FFMPEG, "-nostdin", "-loglevel", "error",
                "-nostats", "-progress", "pipe:1"));
        boolean named = cmd.length > 0 && (cmd[0].equals("ffmpeg") || cmd[0].endsWith("/ffmpeg"));
        command.addAll(Arrays.asList(cmd).subList(named ? 1 : 0, cmd.length));
        final float total = duration;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    Process process = new ProcessBuilder(command)
                            .redirectError(ProcessBuilder.Redirect.INHERIT).start();
                    BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = out.readLine()) != null) {
                        // out_time_ms is in microseconds, despite its name; "N/A" before the first frame
                        if (total > 0 && line.startsWith("out_time_ms=") && !line.endsWith("N/A")) {
                            final float percent = Math.min(100f,
                                    Long.parseLong(line.substring(12)) / 1e6f / total * 100f);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(percent);
                                }
                            });
                        }
                    }
                    success = process.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                }
                final boolean succeeded = success;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        }, "FFmpegCmd").start();
    }
}
