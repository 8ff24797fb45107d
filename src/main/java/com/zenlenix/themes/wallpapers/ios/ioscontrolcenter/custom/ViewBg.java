/*
 * Draws one bitmap stretched over a rectangle the size of the display, and keeps it in line with
 * the screen when the device turns. init records the display size and the current orientation.
 * onConfigurationChanged resizes the rectangle, and only when the orientation really changes it
 * rotates the held bitmap a quarter turn. setBitmap swaps the image and asks for a redraw.
 */
package com.zenlenix.themes.wallpapers.ios.ioscontrolcenter.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import lib.common.graphics.image.utils.bitmap.BitmapRotator;

public class ViewBg extends View {
    public Rect bounds;
    public Bitmap bitmap;
    /**
     * Orientation the bitmap is drawn for; other configuration changes leave it as it is.
     */
    public int orientation;

    public ViewBg(Context context) {
        super(context);
        init();
    }

    public ViewBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        // Display size in pixels, for example 1080 x 2340 on a portrait phone; onDraw scales the
        // whole bitmap into this rectangle.
        bounds = new Rect(0, 0, getContext().getResources().getDisplayMetrics().widthPixels, getContext().getResources().getDisplayMetrics().heightPixels);
        orientation = getContext().getResources().getConfiguration().orientation;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The rectangle is resized before the orientation check, so the next draw uses the new
        // display size even when the bitmap is kept.
        bounds.set(0, 0, getContext().getResources().getDisplayMetrics().widthPixels, getContext().getResources().getDisplayMetrics().heightPixels);
        // A change that keeps the orientation, such as font scale or locale, keeps the bitmap.
        if (newConfig.orientation == orientation) {
            return;
        }
        // Stored before the switch, so an orientation that is neither portrait nor landscape still
        // updates the field without a rotation.
        orientation = newConfig.orientation;
        // Rotate the background image to follow the new orientation
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // Going back to portrait turns the image -90 degrees, which undoes the +90 applied
                // on the landscape branch.
                bitmap = BitmapRotator.rotate(bitmap, -90.0F);
                invalidate();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                bitmap = BitmapRotator.rotate(bitmap, 90.0F);
                invalidate();
                break;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setBitmap supplies an image; the null source rect makes
        // drawBitmap scale the whole bitmap into bounds.
        if (bitmap != null)
            canvas.drawBitmap(bitmap, null, bounds, null);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

}
