/*
 * Handles a failed language-list request. It logs the error, shows a long red snackbar on the
 * activity's root view, and swaps the loading indicator for the list. Separately, it shows a toast
 * when no network is available.
 */
package app.ui.callback;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.activities.SelectLanguageActivity;
import com.google.android.material.snackbar.Snackbar;

import s7.NetworkUtils;

public class LanguagesErrorListener implements Response.ErrorListener {
    public final SelectLanguageActivity activity;

    public LanguagesErrorListener(SelectLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The UI updates are in their own try block, so an exception there still lets the
        // connectivity check below run.
        try {
            VolleyLog.d("Volly", "Error: " + error.getMessage());
            NetworkUtils.showSnackbar(activity, activity.rootView, activity.getResources().getColor(R.color.dark_red), Snackbar.LENGTH_LONG, "Oops! Something went wrong", "Ok", null);
            activity.loadingLayout.setVisibility(View.GONE);
            activity.languageList.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // This check is independent of the snackbar, so an offline user sees both messages.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                Toast.makeText(activity, "Please check your internet connection ...", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
