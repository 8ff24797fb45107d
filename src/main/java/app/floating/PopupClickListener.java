package app.floating;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenlenix.themes.wallpapers.ios.FloatingWidgetService;

/**
 * Base of the assistive popup's buttons: a tap starts the button's intent from the service as a
 * new task, then hides the popup.
 */
public abstract class PopupClickListener implements View.OnClickListener {

    public final FloatingWidgetService service;

    public PopupClickListener(FloatingWidgetService service){
        this.service = service;
    }

    /**
     * The intent this button starts, built at tap time.
     */
    public abstract Intent getIntent();

    @Override
    public void onClick(View view) {
        Intent intent = getIntent();
        // A service has no task of its own, and starting an activity from it without NEW_TASK
        // throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
        // The popup is hidden only after the start call returns.
        service.hidePopup();
    }

    /**
     * The installed app's launch intent, or else a view intent for its web page.
     */
    public Intent appOrWebPage(String packageName, String url) {
        if (service.isPackageInstalled(packageName)) {
            // An installed app opens at its launcher activity.
            return service.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        // The web page opens in whatever app handles the link.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
