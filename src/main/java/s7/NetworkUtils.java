/*
 * Two independent static helpers with no state: one builds and shows a styled snackbar, the other
 * reports whether the active network is connected.
 */
package s7;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.google.android.material.snackbar.Snackbar;

public class NetworkUtils {

    /**
     * Shows a snackbar with the given background colour and duration (a Snackbar.LENGTH_ value).
     * The action button always closes it; actionListener, when given, also runs.
     */
    public static void showSnackbar(Context context, View root, int backgroundColor, int duration, String message, String actionText, final View.OnClickListener actionListener) {
        // Snackbar.make walks up from root to find a suitable parent to attach to, so any view in
        // the screen will do.
        Snackbar snackbar = Snackbar.make(root, message, duration);
        // The background comes from the caller, while the action text colour is always taken from
        // the app's colour resource.
        snackbar.getView().setBackgroundColor(backgroundColor);
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.snackbar_action));
        // A non-null listener is always passed, because Snackbar hides its action button when the
        // listener is null; this keeps the button even when actionListener is null.
        snackbar.setAction(actionText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onClick(v);
                }
            }
        });
        snackbar.show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // False both when there is no active network and when it is not yet connected; true says
        // nothing about whether the internet can actually be reached.
        return networkInfo != null && networkInfo.isConnected();
    }
}
