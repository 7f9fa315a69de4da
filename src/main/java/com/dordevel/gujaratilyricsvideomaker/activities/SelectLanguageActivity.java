/*
 * Shows the languages from the content server's "languages" endpoint as a vertical list and
 * records the one the user taps. onCreate sets up the views and the adapter, then queues a GET
 * request whose response and error listeners receive this activity. The adapter reads the shared
 * languages list each time it binds a row, so items added to that list appear only after
 * languageAdapter is notified. A tap calls selectLanguage, which stores the id and name under the
 * category screen's keys and then finishes this screen.
 */
package com.dordevel.gujaratilyricsvideomaker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dordevel.gujaratilyricsvideomaker.R;

import app.ui.callback.LanguagesErrorListener;
import app.ui.callback.LanguagesResponseListener;
import app.ui.callback.SelectLanguageBackListener;

import java.util.ArrayList;
import java.util.List;

import n7.LanguageItem;
import storage.AppPreferences;

/* Lists the content server's languages; a tap keeps the language and opens its categories */
public class SelectLanguageActivity extends AppCompatActivity {
    public View rootView;
    public View loadingLayout;
    public RecyclerView languageList;
    /**
     * Read by the adapter at bind time; it starts empty, so the list shows no rows until items are
     * added and the adapter is notified.
     */
    public final List<LanguageItem> languages = new ArrayList<>();
    public LanguageAdapter languageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        ((TextView) findViewById(R.id.dTitle)).setText(R.string.songs_select_language);
        rootView = findViewById(R.id.dRootView);
        loadingLayout = findViewById(R.id.dLoading);
        languageList = findViewById(R.id.dLanguageList);
        findViewById(R.id.dBack).setOnClickListener(new SelectLanguageBackListener(this));
        languageAdapter = new LanguageAdapter();
        languageList.setLayoutManager(new LinearLayoutManager(this));
        languageList.setAdapter(languageAdapter);
        // The request is queued last, after the adapter is attached, so a reply delivered on the
        // main thread always finds the list and adapter ready.
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET,
                getString(R.string.content_server_url) + "languages",
                new LanguagesResponseListener(this), new LanguagesErrorListener(this)));
    }

    // Opened from the categories screen with Changed=true, it returns there; otherwise it opens them.
    public void selectLanguage(LanguageItem language) {
        // Both values are written before finish(), so when SelectSongsCategoryActivity resumes it
        // sees an id that differs from its cached one and reloads its categories.
        AppPreferences.getInstance(this).putInt(SelectSongsCategoryActivity.LANGUAGE_ID, language.id);
        AppPreferences.getInstance(this).putString(SelectSongsCategoryActivity.LANGUAGE_NAME, language.name);
        if (!getIntent().getBooleanExtra("Changed", false)) {
            startActivity(new Intent(this, SelectSongsCategoryActivity.class));
        }
        finish();
    }

    public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final LanguageItem language = languages.get(position);
            holder.name.setText(language.name);
            // Each bind sets a new listener, so a recycled holder never keeps the previous row's
            // language.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectLanguage(language);
                }
            });
        }

        @Override
        public int getItemCount() {
            return languages.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            public final TextView name;

            public Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.dLanguageName);
            }
        }
    }
}
