/*
 * Singleton wrapper over one private SharedPreferences file; every getter and setter goes straight
 * to it with no caching. Writes use apply, so they reach disk later while later reads in the
 * process see the new value at once. preferences stays null until init, so init must run before
 * any access.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's saved settings and counters, kept in SharedPreferences. The start calls
 * init(context) once before anything reads or writes.
 */
public final class Prefs {
    public static final Prefs INSTANCE = new Prefs();

    private SharedPreferences preferences;

    private Prefs() {
    }

    public final void init(Context context) {
        // Goes through the application context, so calling init again from another activity opens
        // the same file.
        this.preferences = context.getApplicationContext().getSharedPreferences("solitaire", Context.MODE_PRIVATE);
    }

    public final int getInt(String key, int defaultValue) {
        return this.preferences.getInt(key, defaultValue);
    }

    public final void putInt(String key, int value) {
        // Each put opens its own editor and applies a single key; apply reports no failure.
        this.preferences.edit().putInt(key, value).apply();
    }

    public final String getString(String key, String defaultValue) {
        return this.preferences.getString(key, defaultValue);
    }

    public final void putString(String key, String value) {
        this.preferences.edit().putString(key, value).apply();
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        return this.preferences.getBoolean(key, defaultValue);
    }

    public final void putBoolean(String key, boolean value) {
        this.preferences.edit().putBoolean(key, value).apply();
    }
}
