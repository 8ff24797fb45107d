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
        Drawable d = WallpaperManager.getInstance(service).getDrawable();
        // The cast assumes the wallpaper drawable is a BitmapDrawable; any other drawable type
        // throws ClassCastException.
        Bitmap b = ((BitmapDrawable) d).getBitmap().copy(Bitmap.Config.ARGB_8888,true);
        // Halving each side quarters the pixel count: a 1080x1920 wallpaper becomes 540x960 before
        // blurring.
        Bitmap b2 = Bitmap.createScaledBitmap(b,b.getWidth()/2,b.getHeight()/2,true);
        Message m = new Message();

        Bitmap b3 = Bitmap.createBitmap(b2);

        // Blur the half-size wallpaper copy in place with RenderScript
        RenderScript renderScript = RenderScript.create(service);
        Allocation input = Allocation.createFromBitmap(renderScript, b3);
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        // U8_4 matches the four 8-bit channels of the ARGB_8888 copy made above.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        script.setRadius(25);
        script.setInput(input);
        script.forEach(output);
        output.copyTo(b3);
        input.destroy();
        output.destroy();
        script.destroy();
        renderScript.destroy();

        m.obj = b3;
        // The receiving callback ignores what and reads only obj.
        m.what = 1;

        handler.sendMessage(m);

    }

    public BlurWallpaperTask(ServiceC service, Handler handler) {
        this.service = service;
        this.handler = handler;
    }


}
