package app.floating;

import android.content.Intent;

import com.zenlenix.themes.wallpapers.ios.FloatingWidgetService;

/**
 * Settings button of the popup: opens the system settings.
 */
public class SettingsClickListener extends PopupClickListener {

    public SettingsClickListener(FloatingWidgetService service){
        super(service);
    }

    @Override
    public Intent getIntent() {
        // The same action as Settings.ACTION_SETTINGS: the main settings screen.
        return new Intent("android.settings.SETTINGS");
    }
}
