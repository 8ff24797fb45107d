package app.core.ui.control.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Night-mode flag, stored under the key "night" in the "night" preferences file.
 */
public class NightPrefs {
    public SharedPreferences preferences;

    public NightPrefs(Context context) {
        // A private file; anything opening "night" shares this same file.
        preferences = context.getSharedPreferences("night", Context.MODE_PRIVATE);
    }

    public boolean isNightMode() {
        // A missing key reads as false, so night mode starts off.
        return preferences.getBoolean("night", false);
    }
}
