/*
 * Takes the blurred bitmap sent back by the wallpaper blur task and sets it as the service's
 * background, reporting every message as handled.
 */
package wallpaper.blur;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.zenlenix.themes.wallpapers.ios.ioscontrolcenter.service.ServiceC;

public class BlurResultHandler implements Handler.Callback {
    public final ServiceC service;

    public BlurResultHandler(ServiceC service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any message is taken as carrying a Bitmap in obj, and msg.what is not checked.
        service.background.setBitmap((Bitmap)msg.obj);
        return true;
    }
}
