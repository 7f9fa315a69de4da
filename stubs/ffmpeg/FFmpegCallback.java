// Stand-in for the FFmpeg wrapper's listener (EpMedia-style VideoHandle.OnEditorListener; the wrapper is
// served by no registry here), under the name the app uses.
package ffmpeg;

/** What {@link Jni.FFmpegCmd#exec} reports, on the main looper. */
public interface FFmpegCallback {
    void onSuccess();

    void onFailure();

    /** @param progress percent of the output written so far, 0..100 */
    void onProgress(float progress);
}
