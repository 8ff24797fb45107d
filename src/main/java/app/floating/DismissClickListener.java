package app.floating;

import android.view.View;

import com.zenlenix.themes.wallpapers.ios.FloatingWidgetService;

/**
 * Tap on the popup's background: hides the popup and brings the button back.
 */
public class DismissClickListener implements View.OnClickListener {

    public final FloatingWidgetService service;

    public DismissClickListener(FloatingWidgetService service){
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        // The same hide that follows a button press, so the button returns in the same way.
        service.hidePopup();
    }
}
