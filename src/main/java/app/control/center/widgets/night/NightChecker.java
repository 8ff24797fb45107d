package app.control.center.widgets.night;

import android.content.Context;

import app.core.ui.control.prefs.NightPrefs;

/**
 * Tells the night service whether the tint should show: the stored night-mode flag.
 */
public class NightChecker {
    public NightPrefs nightPrefs;

    public NightChecker(Context context) {
        nightPrefs = new NightPrefs(context);
    }

    /**
     * False when the flag was never stored.
     */
    public boolean isNightModeOn() {
        return nightPrefs.isNightMode();
    }
}
