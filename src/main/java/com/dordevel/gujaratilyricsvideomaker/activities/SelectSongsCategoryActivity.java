/*
 * Shows the categories for the language stored in preferences as a two-column grid and opens a
 * category's songs when it is tapped. onCreate only builds the views, the adapter and the request
 * queue. onResume compares the stored language id with languageId, and only when they differ does
 * it update the header, hide the grid and queue the categories request, whose listener receives
 * this activity. Returning from SelectLanguageActivity therefore reloads the grid only after the
 * language has changed. openCategory passes the cached languageId, together with the category's id
 * and name, to SelectSongActivity.
 */
package com.dordevel.gujaratilyricsvideomaker.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dordevel.gujaratilyricsvideomaker.R;

import app.ui.callback.CategoryBackClickListener;
import app.ui.callback.OpenLanguageClickListener;
import app.ui.callback.SongCategoriesResponseListener;

import java.util.ArrayList;
import java.util.List;

import n7.CategoryItem;
import storage.AppPreferences;

/* Lists the song categories of the kept language; a tap opens the category's songs */
public class SelectSongsCategoryActivity extends AppCompatActivity {
    /**
     * Preference keys that SelectLanguageActivity writes and this screen reads.
     */
    public static final String LANGUAGE_ID = "LANGUAGE_ID";
    public static final String LANGUAGE_NAME = "LANGUAGE_NAME";

    public final List<CategoryItem> categories = new ArrayList<>();
    public CategoryAdapter categoryAdapter;
    public View loadingLayout;
    public RecyclerView categoryList;
    public RequestQueue requestQueue;
    /**
     * Starting at -1 makes the first onResume load, unless the stored id also reads as -1.
     */
    public int languageId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_category);
        ((TextView) findViewById(R.id.dTitle)).setText(R.string.songs_select_category);
        loadingLayout = findViewById(R.id.dLoading);
        categoryList = findViewById(R.id.dCategoryList);
        findViewById(R.id.dBack).setOnClickListener(new CategoryBackClickListener(this));
        findViewById(R.id.dChangeLanguage).setOnClickListener(new OpenLanguageClickListener(this));
        categoryAdapter = new CategoryAdapter();
        categoryList.setLayoutManager(new GridLayoutManager(this, 2));
        categoryList.setAdapter(categoryAdapter);
        requestQueue = Volley.newRequestQueue(this);
    }

    // Loads the categories on the first start and again when the language screen changed it.
    @Override
    protected void onResume() {
        super.onResume();
        AppPreferences preferences = AppPreferences.getInstance(this);
        // Example: cached 2 and stored 5 after a change, so the header is updated and the
        // categories for 5 are requested. If the stored id is still 2, nothing is requested and
        // the grid stays as it is.
        if (preferences.getInt(LANGUAGE_ID) != languageId) {
            languageId = preferences.getInt(LANGUAGE_ID);
            ((TextView) findViewById(R.id.dChangeLanguage)).setText(getString(R.string.songs_language, preferences.getString(LANGUAGE_NAME)));
            loadingLayout.setVisibility(View.VISIBLE);
            // The grid stays hidden while the request is pending.
            categoryList.setVisibility(View.GONE);
            requestQueue.add(new StringRequest(Request.Method.GET,
                    getString(R.string.content_server_url) + "categories?language=" + languageId,
                    new SongCategoriesResponseListener(this), null));
        }
    }

    public void openCategory(CategoryItem category) {
        Intent intent = new Intent(this, SelectSongActivity.class);
        // Sends the language the grid was loaded for, which is the language these categories
        // belong to.
        intent.putExtra(SelectSongActivity.EXTRA_LANGUAGE, languageId);
        intent.putExtra(SelectSongActivity.EXTRA_CATEGORY, category.id);
        intent.putExtra(SelectSongActivity.EXTRA_CATEGORY_NAME, category.name);
        startActivity(intent);
    }

    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
            final CategoryItem category = categories.get(position);
            holder.name.setText(category.name);
            // colorCode must be a colour string that Color.parseColor accepts, such as #RRGGBB;
            // any other value throws.
            holder.itemView.setBackgroundColor(Color.parseColor(category.colorCode));
            // Cleared first so a recycled cell does not show the previous category's icon while
            // its own icon loads.
            holder.icon.setImageDrawable(null);
            // Each bind queues a new image request. Max sizes of 0 keep the decoded size, and with
            // no error listener a failed load leaves the icon empty.
            requestQueue.add(new ImageRequest(category.icon, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    holder.icon.setImageBitmap(bitmap);
                }
            }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCategory(category);
                }
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            public final TextView name;
            public final ImageView icon;

            public Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.dCategoryName);
                icon = itemView.findViewById(R.id.dCategoryIcon);
            }
        }
    }
}
