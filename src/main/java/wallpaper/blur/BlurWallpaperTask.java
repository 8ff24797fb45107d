/*
 * Makes a blurred half-size copy of the current system wallpaper, then hands it to a Handler as a
 * message with what set to 1 and the bitmap in obj. The handler decides which thread gets the
 * result, and BlurResultHandler reads exactly this obj field.
 */
package wallpaper.blur;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.zenlenix.themes.wallpapers.ios.ioscontrolcenter.service.ServiceC;

public class BlurWallpaperTask implements Runnable {
    public final ServiceC service;
    public final Handler handler;


    @Override
    public void run() {
        Drawable wallpaper = WallpaperManager.getInstance(service).getDrawable();
        // The cast assumes the wallpaper drawable is a BitmapDrawable, and the copy gives a
        // mutable ARGB_8888 bitmap, the four-bytes-per-pixel layout that the U8_4 blur element
        // works on.
        Bitmap wallpaperBitmap = ((BitmapDrawable) wallpaper).getBitmap().copy(Bitmap.Config.ARGB_8888,true);
        // Halving each side with integer division, so 1080x1920 becomes 540x960, cuts the pixels
        // to a quarter and makes the fixed blur radius cover more of the picture.
        Bitmap halfSize = Bitmap.createScaledBitmap(wallpaperBitmap,wallpaperBitmap.getWidth()/2,wallpaperBitmap.getHeight()/2,true);
        Message message = new Message();

        Bitmap blurred = Bitmap.createBitmap(halfSize);

        // Blur the half-size wallpaper copy in place with RenderScript
        RenderScript renderScript = RenderScript.create(service);
        Allocation input = Allocation.createFromBitmap(renderScript, blurred);
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        script.setRadius(25);
        script.setInput(input);
        script.forEach(output);
        output.copyTo(blurred);
        // The native RenderScript objects are freed here because only the blurred bitmap needs to
        // outlive this run.
        input.destroy();
        output.destroy();
        script.destroy();
        renderScript.destroy();

        message.obj = blurred;
        message.what = 1;

        handler.sendMessage(message);

    }

    public BlurWallpaperTask(ServiceC service, Handler handler) {
        this.service = service;
        this.handler = handler;
    }


}
