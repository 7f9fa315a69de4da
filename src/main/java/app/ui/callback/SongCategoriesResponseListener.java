/*
 * Turns the song-category response into the activity's categories list and refreshes its adapter,
 * then always swaps the loading indicator for the category list. The list is rebuilt only when
 * "data" is present and is not a JSON object.
 */
package app.ui.callback;

import android.view.View;

import com.android.volley.Response;
import com.dordevel.gujaratilyricsvideomaker.activities.SelectSongsCategoryActivity;

import n7.CategoryItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongCategoriesResponseListener implements Response.Listener<String> {
    public final SelectSongsCategoryActivity activity;

    public SongCategoriesResponseListener(SelectSongsCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            // A "data" object skips parsing and keeps the old categories. A non-array value such
            // as a string throws at getJSONArray and reaches the catch before the list is cleared.
            if (jObj.has("data") && jObj.optJSONObject("data") == null) {
                JSONArray data = jObj.getJSONArray("data");
                activity.categories.clear();
                for (int i = 0; i < data.length(); i++) {
                    // Only the first item skips reading "id", so it may lack that field; every
                    // later item must have it.
                    if (i == 0) {
                        // the first category always gets id 0
                        activity.categories.add(
                                new CategoryItem(0, data.getJSONObject(i).getString("name"),
                                        data.getJSONObject(i).getString("icon"), data.getJSONObject(i).getString("color_code")));
                    } else {
                        activity.categories.add(
                                new CategoryItem(data.getJSONObject(i).getInt("id"),
                                        data.getJSONObject(i).getString("name"),
                                        data.getJSONObject(i).getString("icon"), data.getJSONObject(i).getString("color_code")));
                    }
                }

                // notify the adapter's observers that the data changed
                activity.categoryAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // An item without one of its fields ends the loop with a partial list.
            activity.categoryAdapter.notifyDataSetChanged();
        }

        // This block sits outside the parsing try, so the list is shown after a success, a parse
        // error, or a response without an array.
        try {
            activity.loadingLayout.setVisibility(View.GONE);
            activity.categoryList.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
