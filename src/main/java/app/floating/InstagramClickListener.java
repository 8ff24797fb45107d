package app.floating;

import android.content.Intent;

import com.zenlenix.themes.wallpapers.ios.FloatingWidgetService;

/**
 * Instagram button of the popup: the Instagram app when installed, else its web page.
 */
public class InstagramClickListener extends PopupClickListener {

    public InstagramClickListener(FloatingWidgetService service){
        super(service);
    }

    @Override
    public Intent getIntent() {
        // The package is checked on every tap, so an app installed later is used without a
        // restart.
        return appOrWebPage("com.instagram.android", "https://instagram.com/");
    }
}
