/*
 * Turns the language-list response into the activity's languages list and refreshes its adapter. A
 * true "flag" replaces the list with the "data" entries, while a false flag leaves the old list in
 * place. In every case the loading indicator ends hidden and the list visible.
 */
package app.ui.callback;

import android.view.View;

import com.android.volley.Response;
import com.dordevel.gujaratilyricsvideomaker.activities.SelectLanguageActivity;

import n7.LanguageItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguagesResponseListener implements Response.Listener<String> {
    public final SelectLanguageActivity activity;

    public LanguagesResponseListener(SelectLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            if (jObj.getBoolean("flag")) {
                // Clearing before adding makes each accepted response replace the list instead of
                // appending to it.
                activity.languages.clear();
                JSONArray data = jObj.getJSONArray("data");
                // Each item needs an int "id" and a string "name". A failure mid-loop leaves a
                // partial list, which the catch below still hands to the adapter.
                for (int i = 0; i < data.length(); i++) {

                    activity.languages.add(
                            new LanguageItem(data.getJSONObject(i).getInt("id"),
                                    data.getJSONObject(i).getString("name")));
                }
                // notify the adapter's observers that the data changed
                activity.languageAdapter.notifyDataSetChanged();
            } else {
                // The same hide/show runs again after the outer try, so the final visibility is
                // the same on this path.
                try {
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.languageList.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (JSONException e) {
            // A body that is not JSON, or that lacks "flag", ends here before the list is cleared.
            // A missing "data" array ends here after the clear, leaving the list empty.
            e.printStackTrace();
            activity.languageAdapter.notifyDataSetChanged();
        }
        activity.loadingLayout.setVisibility(View.GONE);
        activity.languageList.setVisibility(View.VISIBLE);
    }
}
