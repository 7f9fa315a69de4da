/*
 * All reads and writes go through one SharedPreferences file held by a shared instance per
 * application context. Each put opens its own editor and calls apply, so the new value is visible
 * at once and is written to disk in the background. getFlag and setFlag are static shortcuts that
 * fetch the shared instance first.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in one SharedPreferences file. Unset ints read as 0 and unset booleans as
 * false unless the caller passes another default; unset strings read as null.
 */
public class AppPreferences {
    public static final String PREFS_NAME = "app_preferences";
    /**
     * Replaced whenever getInstance sees a different application context.
     */
    public static AppPreferences instance;

    public final Context context;
    public final SharedPreferences preferences;

    /**
     * A directly built instance opens the same file by name, so it sees the same data as the
     * shared one.
     */
    public AppPreferences(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context, so activities, services and fragments share it.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        // The application context is kept so that the instance never holds on to an activity.
        Context appContext = context.getApplicationContext();
        // Within one process the application context does not change, so in practice the instance
        // is created once.
        if (instance == null || instance.context != appContext) {
            instance = new AppPreferences(appContext);
        }
        return instance;
    }

    public String getString(String key) {
        return this.preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        this.preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return this.preferences.getInt(key, 0);
    }

    /**
     * Like every getter here, this throws ClassCastException if the key was stored as another
     * type.
     */
    public int getInt(String key, int defaultValue) {
        return this.preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        this.preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return this.preferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return this.preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        this.preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * One-time flags such as hints: true until setFlag stores another value.
     */
    public static boolean getFlag(Context context, String key) {
        return getInstance(context).getBoolean(key, true);
    }

    /**
     * The Boolean is unboxed for storage, so passing null throws NullPointerException.
     */
    public static void setFlag(Context context, String key, Boolean value) {
        getInstance(context).putBoolean(key, value);
    }
}
