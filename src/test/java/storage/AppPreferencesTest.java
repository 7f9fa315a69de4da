/*
 * Checks that AppPreferences reads unset keys as null, 0, false or the given default. Values put
 * through one instance must read back through another from getInstance. getFlag must read true
 * until setFlag stores false.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void unsetKeysReadAsDefaultsAndTheHintFlagHoldsUntilSet() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences preferences = AppPreferences.getInstance(context);
        assertNull(preferences.getString("IMAGES_PATH"));
        assertEquals(0, preferences.getInt("THEME_SELECT"));
        assertEquals(7, preferences.getInt("THEME_SELECT", 7));
        assertFalse(preferences.getBoolean("BOOLEAN_LEFT_RIGHT"));
        // The default argument wins only while the key is unset.
        assertTrue(preferences.getBoolean("FLAG_BACKGROUND_SERVICE", true));

        preferences.putInt("THEME_SELECT", 3);
        preferences.putBoolean("BOOLEAN_LEFT_RIGHT", true);
        preferences.putString("IMAGES_PATH", "/tmp/images");
        // A second getInstance for the same context must see the values just put.
        AppPreferences again = AppPreferences.getInstance(context);
        assertEquals(3, again.getInt("THEME_SELECT", 7));
        assertTrue(again.getBoolean("BOOLEAN_LEFT_RIGHT"));
        assertEquals("/tmp/images", again.getString("IMAGES_PATH"));

        assertTrue(AppPreferences.getFlag(context, "9"));
        // Read twice, so reading the flag does not clear it.
        assertTrue(AppPreferences.getFlag(context, "9"));
        AppPreferences.setFlag(context, "9", Boolean.FALSE);
        assertFalse(AppPreferences.getFlag(context, "9"));
    }
}
