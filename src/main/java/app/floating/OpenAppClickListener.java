package app.floating;

import android.content.Intent;

import com.zenlenix.themes.wallpapers.ios.FloatingWidgetService;

/**
 * Home button of the popup: goes to the home screen.
 */
public class OpenAppClickListener extends PopupClickListener {

    public OpenAppClickListener(FloatingWidgetService service){
        super(service);
    }

    @Override
    public Intent getIntent() {
        // The HOME category lets the user's chosen launcher answer, not a fixed app.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    }
}
