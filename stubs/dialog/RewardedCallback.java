// Stand-in for FancyGifDialog's FancyGifDialogListener (com.github.Shashank02051997:FancyGifDialog-Android,
// served by no registry here), under the name the app uses.
package dialog;

/** A button action of {@link dialogs.DialogHelper.DialogBuilder}. */
public interface RewardedCallback {
    void showRewardedAd();
}
