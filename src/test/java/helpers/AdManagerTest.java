/*
 * Checks that AdManager.showAd calls the callback at once when no interstitial is ready. It must
 * do so again on a second call, after the background load has settled.
 */
package helpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private int completions;

    @Test
    public void callbackRunsWhenNoInterstitialIsThere() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.AdCallback callback = new AdManager.AdCallback() {
            @Override
            public void onComplete() {
                completions++;
            }
        };
        AdManager.getInstance().showAd(activity, callback);
        // The count is already 1 here, so the callback runs within showAd itself, not from a task
        // posted to the looper.
        assertEquals(1, completions);
        // the load started for next time fails (no fill); the next save still goes on
        shadowOf(Looper.getMainLooper()).idle();
        AdManager.getInstance().showAd(activity, callback);
        assertEquals(2, completions);
    }
}
