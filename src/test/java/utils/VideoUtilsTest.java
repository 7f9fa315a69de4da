/*
 * Makes odd-sized JPEG frames and a tone with the system ffmpeg and runs the command
 * VideoUtils.getVideoCommand builds. It then probes the result for codecs, size and length. Last,
 * it checks that cleanUp removes the numbered frames but keeps 0.jpg.
 */
package utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import storage.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class VideoUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String run(String... command) throws Exception {
        // stderr is merged so that a failing tool's messages become the assertion message below.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    @Test
    public void commandJoinsOddSizedFramesAndAudioIntoAnH264AacMp4AndCleanUpDropsTheFrames() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File images = folder.newFolder("images");
        run("/usr/bin/ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=red:s=65x47", "-frames:v", "1", new File(images, "0.jpg").getPath());
        // Six frames at 3 per second, numbered from 1 to match the Image-%d pattern passed below.
        run("/usr/bin/ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=s=65x47:r=3", "-frames:v", "6", "-start_number", "1", new File(images, "Image-%d.jpg").getPath());
        File tone = new File(folder.getRoot(), "tone.wav");
        run("/usr/bin/ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=4", tone.getPath());
        File output = new File(folder.getRoot(), "out.mp4");

        String[] command = VideoUtils.getVideoCommand(context, "3", new File(images, "Image-%d.jpg").getPath(), tone.getPath(), output.getPath());
        assertEquals("ffmpeg", command[0]);
        // The command names the program bare, so the absolute path is put in to run it here.
        command[0] = "/usr/bin/ffmpeg";
        run(command);

        String streams = run("/usr/bin/ffprobe", "-v", "error", "-show_entries", "stream=codec_type,codec_name,width,height,pix_fmt", "-of", "csv=p=0", output.getPath());
        // The 65x47 frames come out 64x46 in yuv420p; removing ",,," drops the empty size and
        // pixel-format fields of the audio row.
        assertEquals("h264,video,64,46,yuv420p\naac,audio\n", streams.replace(",,,", "").replace("\r", ""));
        String duration = run("/usr/bin/ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", output.getPath());
        // Six frames at 3 per second make 2 seconds, so the 4-second tone must be cut to the
        // video's length.
        assertEquals(2.0, Double.parseDouble(duration.trim()), 0.3);

        AppPreferences.getInstance(context).putString("IMAGES_PATH", images.getPath());
        VideoUtils.cleanUp(context);
        assertArrayEquals(new String[]{"0.jpg"}, images.list());
    }
}
