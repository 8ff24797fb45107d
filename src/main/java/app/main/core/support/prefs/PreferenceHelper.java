package app.main.core.support.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's "preference" file, shared with ServiceC and GuidActivity.
 */
public class PreferenceHelper {
    public SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    /**
     * Whether the control center switch is on.
     */
    public boolean isEnabled() {
        // A missing key reads as off.
        return preferences.getBoolean("enable", false);
    }
}
