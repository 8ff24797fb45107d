package app.floating;

import android.content.Intent;

import com.zenlenix.themes.wallpapers.ios.FloatingWidgetService;

/**
 * Facebook button of the popup: the Facebook app when installed, else its web page.
 */
public class FacebookClickListener extends PopupClickListener {

    public FacebookClickListener(FloatingWidgetService service){
        super(service);
    }

    @Override
    public Intent getIntent() {
        // The package is checked on every tap, so an app installed later is used without a
        // restart.
        return appOrWebPage("com.facebook.katana", "https://facebook.com/");
    }
}
