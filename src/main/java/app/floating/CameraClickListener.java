package app.floating;

import android.content.Intent;

import com.zenlenix.themes.wallpapers.ios.FloatingWidgetService;

/**
 * Camera button of the popup: opens the camera in still-image mode.
 */
public class CameraClickListener extends PopupClickListener {

    public CameraClickListener(FloatingWidgetService service){
        super(service);
    }

    @Override
    public Intent getIntent() {
        // Opens the camera app itself rather than asking it to hand a picture back.
        return new Intent("android.media.action.STILL_IMAGE_CAMERA");
    }
}
