/*
 * Fetches the songs for the language and category ids passed in the intent, lists them with play
 * buttons, and loads a native ad. Only one MediaPlayer exists at a time: preview and stopPreview
 * share previewPlayer and previewIcon, and the preview is stopped before a download starts and
 * when the screen is destroyed. chooseSong chains two download calls, so the lyrics are fetched
 * only after the audio file is written. It then stores the paths and opens the system image
 * picker. onActivityResult copies the picked images to fixed file names and starts the editor
 * class stored under SELECTED_EDITOR.
 */
package com.dordevel.gujaratilyricsvideomaker.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dordevel.gujaratilyricsvideomaker.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import app.ui.callback.ResetPlayIconOnCompletion;
import app.ui.callback.SelectSongAdListener;
import app.ui.callback.SelectSongNativeAdListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import storage.AppPaths;
import storage.AppPreferences;

/* Lists the songs of a category with a preview; the chosen song's audio and lyrics are downloaded,
   then the user picks the photos and the editor chosen on the start screen opens */
public class SelectSongActivity extends AppCompatActivity {
    /**
     * Intent extra keys filled by SelectSongsCategoryActivity.openCategory; a missing id reads as
     * 0 in the song query.
     */
    public static final String EXTRA_LANGUAGE = "language";
    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_CATEGORY_NAME = "categoryName";
    // class name of the editor picked on the start screen
    public static final String SELECTED_EDITOR = "SELECTED_EDITOR";
    /**
     * Request code that ties onActivityResult to the picker opened by chooseSong; results with any
     * other code are ignored.
     */
    public static final int PICK_IMAGES = 100;
    /**
     * Number of numbered image files the editor receives; fewer picks are repeated to fill all
     * slots, and picks beyond this number are dropped.
     */
    public static final int IMAGE_COUNT = 8;

    /**
     * Raw song objects from the reply's data array; name, audio and lyrics are read from each one.
     */
    public final List<JSONObject> songs = new ArrayList<>();
    public SongAdapter songAdapter;
    public View loadingLayout;
    public RecyclerView songList;
    public RequestQueue requestQueue;
    /**
     * Non-null only while a preview is loading or playing; previewIcon is set and cleared together
     * with it, which stopPreview relies on when it resets the icon.
     */
    public MediaPlayer previewPlayer;
    public ImageView previewIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_song);
        loadingLayout = findViewById(R.id.dLoading);
        songList = findViewById(R.id.dSongList);
        ((TextView) findViewById(R.id.dTitle)).setText(getIntent().getStringExtra(EXTRA_CATEGORY_NAME));
        findViewById(R.id.dBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        songAdapter = new SongAdapter();
        songList.setLayoutManager(new LinearLayoutManager(this));
        songList.setAdapter(songAdapter);

        new AdLoader.Builder(this, getString(R.string.admob_ad_unit_id))
                .forNativeAd(new SelectSongNativeAdListener(this))
                .withAdListener(new SelectSongAdListener(this)).build()
                .loadAd(new AdRequest.Builder().build());

        requestQueue = Volley.newRequestQueue(this);
        // Example: language 3 and category 12 produce a URL ending in
        // songs?language=3&category=12.
        requestQueue.add(new StringRequest(Request.Method.GET, getString(R.string.content_server_url)
                + "songs?language=" + getIntent().getIntExtra(EXTRA_LANGUAGE, 0)
                + "&category=" + getIntent().getIntExtra(EXTRA_CATEGORY, 0),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The list is cleared only after the data array has parsed, so a
                            // malformed reply keeps the earlier rows; the spinner is hidden in
                            // either case.
                            JSONArray data = new JSONObject(response).getJSONArray("data");
                            songs.clear();
                            for (int i = 0; i < data.length(); i++) {
                                songs.add(data.getJSONObject(i));
                            }
                            songAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loadingLayout.setVisibility(View.GONE);
                        songList.setVisibility(View.VISIBLE);
                    }
                }, null));
    }

    // Plays the song's audio from the server; a second tap on the playing song stops it.
    public void preview(JSONObject song, ImageView icon) throws JSONException, IOException {
        // Evaluated before stopPreview clears the fields. When nothing is previewing, icon ==
        // previewIcon is false for a non-null icon, so isPlaying is never called on a null player.
        // After a song has finished, isPlaying is false, so tapping the same icon plays it again.
        boolean same = icon == previewIcon && previewPlayer.isPlaying();
        stopPreview();
        if (same) {
            return;
        }
        previewIcon = icon;
        previewPlayer = new MediaPlayer();
        // The audio URL is streamed; prepareAsync below keeps the main thread free, and the
        // prepared listener starts playback once the player is ready.
        previewPlayer.setDataSource(song.getString("audio"));
        previewPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        previewPlayer.setOnCompletionListener(new ResetPlayIconOnCompletion(icon));
        previewPlayer.prepareAsync();
        // The pause icon is shown at once, before the audio has loaded.
        icon.setImageResource(R.drawable.songs_pause);
    }

    public void stopPreview() {
        if (previewPlayer != null) {
            // Releases the native player; clearing both fields lets the next preview and
            // onBindViewHolder see that nothing is playing.
            previewPlayer.release();
            previewPlayer = null;
            previewIcon.setImageResource(R.drawable.play);
            previewIcon = null;
        }
    }

    // Downloads the audio and the lyrics into the app's folder, keeps them, then asks for photos.
    public void chooseSong(final JSONObject song) throws JSONException {
        stopPreview();
        loadingLayout.setVisibility(View.VISIBLE);
        // Files go into a hidden .song folder under appDirectory and are named after the last path
        // segment of their URL. For example, a URL ending in /media/a.mp3 gives .song/a.mp3, and a
        // later song with the same file name overwrites it.
        final File songDir = new File(appDirectory(), ".song");
        final File audioFile = new File(songDir, Uri.parse(song.getString("audio")).getLastPathSegment());
        final File lyricsFile = new File(songDir, Uri.parse(song.getString("lyrics")).getLastPathSegment());
        // The nested callbacks enforce the order audio, then lyrics, then storing the paths. A
        // failure in either download shows the toast and ends the chain, because next runs only
        // after a successful write.
        download(song.getString("audio"), audioFile, new Runnable() {
            @Override
            public void run() {
                download(song.optString("lyrics"), lyricsFile, new Runnable() {
                    @Override
                    public void run() {
                        AppPreferences preferences = AppPreferences.getInstance(SelectSongActivity.this);
                        preferences.putString("SELECTED_AUDIO_PATH", audioFile.getAbsolutePath());
                        preferences.putString("SELECTED_SONG_NAME", song.optString("name"));
                        AppPaths.textPath = lyricsFile.getAbsolutePath();
                        loadingLayout.setVisibility(View.GONE);
                        // ACTION_GET_CONTENT with EXTRA_ALLOW_MULTIPLE lets the picker return
                        // several images as ClipData, or a single one through getData;
                        // onActivityResult handles both.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        startActivityForResult(intent, PICK_IMAGES);
                    }
                });
            }
        });
    }

    /**
     * This custom Request returns the raw response bytes. Volley calls deliverResponse on the main
     * thread, so the write and the next callback can update views.
     */
    public void download(String url, final File target, final Runnable next) {
        requestQueue.add(new Request<byte[]>(Request.Method.GET, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(SelectSongActivity.this, "Download failed, please try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                // Cache headers are parsed so the raw bytes follow Volley's usual caching rules.
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] data) {
                try {
                    write(target, data);
                    next.run();
                } catch (IOException e) {
                    // A write failure is passed back as a VolleyError, so the same error listener
                    // hides the spinner and shows the toast.
                    deliverError(new VolleyError(e));
                }
            }
        });
    }

    public File appDirectory() {
        // Folder named after the app under the shared base directory; it holds the .song and
        // .tempImages folders and is handed to the editor as CREATE_VIDEO_PATH.
        return new File(AppPaths.getBaseDirectory(), getString(R.string.app_name));
    }

    private static void write(File target, byte[] data) throws IOException {
        // Creates the .song folder on first use; if that fails, the problem surfaces as the
        // stream's IOException.
        target.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(target);
        try {
            out.write(data);
        } finally {
            // Closing in finally releases the file even when write throws, and the exception still
            // reaches the caller.
            out.close();
        }
    }

    // The picked photos become IMAGES_PATH/0.jpg..7.jpg, repeated in order when fewer than eight
    // were picked; then the chosen editor opens.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a different request code leaves the screen unchanged.
        if (requestCode != PICK_IMAGES || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // A multi-select result arrives as ClipData; a single pick may arrive only through
        // getData.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            return;
        }
        File imagesDir = new File(appDirectory(), ".tempImages");
        AppPaths.processDirectory(imagesDir);
        imagesDir.mkdirs();
        try {
            for (int i = 0; i < Math.min(uris.size(), IMAGE_COUNT); i++) {
                InputStream in = getContentResolver().openInputStream(uris.get(i));
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                // Picture i is written to every slot k = i, i+n, i+2n and so on below 8, where n
                // is the number of picks. With 3 picks, picture 0 fills slots 0, 3 and 6, picture
                // 1 fills 1, 4 and 7, and picture 2 fills 2 and 5. With 8 or more picks, each
                // picture fills only its own slot.
                for (int k = i; k < IMAGE_COUNT; k += uris.size()) {
                    OutputStream out = new FileOutputStream(new File(imagesDir, k + ".jpg"));
                    // Every copy is re-encoded as JPEG at quality 90, whatever the source format.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                }
                // The bitmap is recycled only after all of its copies have been written.
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not read the photos", Toast.LENGTH_LONG).show();
            return;
        }
        AppPreferences preferences = AppPreferences.getInstance(this);
        preferences.putString("IMAGES_PATH", imagesDir.getAbsolutePath());
        appDirectory().mkdirs();
        preferences.putString("CREATE_VIDEO_PATH", appDirectory().getAbsolutePath());
        // Starts the editor by the class name that StartActivity stored; setClassName resolves
        // that name within this app's package.
        startActivity(new Intent().setClassName(this, preferences.getString(SELECTED_EDITOR)));
    }

    @Override
    protected void onDestroy() {
        // Releases the player so preview audio stops when the screen is destroyed.
        stopPreview();
        super.onDestroy();
    }

    public class SongAdapter extends RecyclerView.Adapter<SongAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
            final JSONObject song = songs.get(position);
            holder.name.setText(song.optString("name"));
            // Rows are recycled, so the icon is chosen by whether this holder's button is the one
            // now previewing; otherwise a reused row could keep showing pause.
            holder.play.setImageResource(holder.play == previewIcon ? R.drawable.songs_pause : R.drawable.play);
            holder.play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Any failure, such as a missing audio key or a bad data source, resets
                        // the preview instead of leaving a half-configured player.
                        preview(song, holder.play);
                    } catch (Exception e) {
                        e.printStackTrace();
                        stopPreview();
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        chooseSong(song);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            public final TextView name;
            public final ImageView play;

            public Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.dSongName);
                play = itemView.findViewById(R.id.dPlay);
            }
        }
    }
}
