package app.floating;

import android.content.Intent;

import com.zenlenix.themes.wallpapers.ios.FloatingWidgetService;

/**
 * Messenger button of the popup: the Messenger app when installed, else its web page.
 */
public class MessengerClickListener extends PopupClickListener {

    public MessengerClickListener(FloatingWidgetService service){
        super(service);
    }

    @Override
    public Intent getIntent() {
        // The package is checked on every tap, so an app installed later is used without a
        // restart.
        return appOrWebPage("com.facebook.orca", "https://messenger.com/");
    }
}
