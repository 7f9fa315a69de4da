// Stand-in for FancyGifDialog (com.github.Shashank02051997:FancyGifDialog-Android, served by no registry
// here) and its Builder, under the names the app uses: an AppCompat AlertDialog with the image and two buttons.
package dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import dialog.RewardedCallback;

public final class DialogHelper {
    private DialogHelper() {
    }

    public static class DialogBuilder {
        private final Activity activity;
        /**
         * These are set directly as fields, where FancyGifDialog's Builder has chained setters.
         */
        public int iconRes;
        public boolean cancelable;
        public String negativeText;
        public String positiveText;
        public RewardedCallback positiveListener;
        public RewardedCallback negativeListener;

        public DialogBuilder(Activity activity) {
            this.activity = activity;
        }

        /** Opens the dialog; each button closes it and runs its listener, if one is set. */
        public void show() {
            // A plain ImageView with no title or message line, where FancyGifDialog also shows a
            // title and a message.
            ImageView icon = new ImageView(activity);
            icon.setImageResource(iconRes);
            new AlertDialog.Builder(activity)
                    .setView(icon)
                    .setCancelable(cancelable)
                    .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (negativeListener != null) {
                                negativeListener.showRewardedAd();
                            }
                        }
                    })
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (positiveListener != null) {
                                positiveListener.showRewardedAd();
                            }
                        }
                    })
                    .show();
        }
    }
}
