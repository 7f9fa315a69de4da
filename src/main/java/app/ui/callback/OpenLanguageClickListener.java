/*
 * Opens the language selection screen from the category screen with a right-to-left slide. The
 * launch carries a "Changed" extra set to true.
 */
package app.ui.callback;

import android.content.Intent;
import android.view.View;

import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.activities.SelectLanguageActivity;
import com.dordevel.gujaratilyricsvideomaker.activities.SelectSongsCategoryActivity;

public class OpenLanguageClickListener implements View.OnClickListener {
    public final SelectSongsCategoryActivity activity;

    public OpenLanguageClickListener(SelectSongsCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(activity, SelectLanguageActivity.class);
            intent.putExtra("Changed", true);
            // The transition override follows startActivity so it applies to this launch.
            // Exceptions from either step are only printed, which leaves the user on the current
            // screen.
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.enter_anim_rtl, R.anim.exit_anim_rtl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
