/*
 * Builds the argument list for the FFmpeg run that turns the frames and the song into the video,
 * and removes the frame files afterwards. cleanUp finds the frame folder through the IMAGES_PATH
 * preference.
 */
package utils;

import android.content.Context;

import java.io.File;

import storage.AppPreferences;

/**
 * The FFmpeg command that renders the captured frames and the song into the video, and the
 * clean-up after it.
 */
public class VideoUtils {

    /**
     * Joins the numbered frames (imagePattern, e.g. ".../Image-%d.jpg") at frameRate frames per
     * second with the audio into an H.264/AAC MP4 at outputPath. The video ends with the shorter
     * of the two streams; odd frame sizes are rounded down to even ones, which libx264 needs.
     */
    public static String[] getVideoCommand(Context context, String frameRate, String imagePattern, String audioPath, String outputPath) {
        // The array begins with the program name, and -y lets FFmpeg overwrite a file already at
        // outputPath rather than stop and ask.
        return new String[]{"ffmpeg", "-y",
                "-framerate", frameRate, "-i", imagePattern,
                "-i", audioPath,
                "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2",
                "-c:v", "libx264", "-pix_fmt", "yuv420p",
                "-c:a", "aac",
                "-shortest", outputPath};
    }

    /**
     * Deletes the captured frames (Image-N.jpg) from IMAGES_PATH; the picked photos stay.
     */
    public static void cleanUp(Context context) {
        File[] files = new File(AppPreferences.getInstance(context).getString("IMAGES_PATH")).listFiles();
        // listFiles returns null when the path is not a readable folder, and then there is nothing
        // to delete.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only names of the form Image-<digits>.jpg match, so Image-12.jpg is deleted while a
            // picked photo like 0.jpg, or Image-a.jpg, stays.
            if (file.getName().matches("Image-\\d+\\.jpg")) {
                file.delete();
            }
        }
    }
}
