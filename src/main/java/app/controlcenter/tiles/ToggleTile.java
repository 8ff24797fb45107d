/*
 * A circular toggle view that draws a bitmap icon over an oval background and reports presses,
 * releases and clicks to one Listener. setColor builds the oval in the given color with a diameter
 * of hori*4, and setIcon decodes the icon resource. Both skip work when the value is unchanged. A
 * release after more than six move events still calls onReleased but not onClicked.
 */
package app.controlcenter.tiles;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.zenlenix.themes.wallpapers.ios.R;

public class ToggleTile extends View{

    public int color;

    /**
     * Callbacks come in gesture order: onPressed on down, onReleased on up or cancel, then
     * onClicked after an up that was not a drag.
     */
    public interface Listener {
        void onClicked(View view);

        void onPressed();

        void onReleased();
    }

    public Bitmap icon;
    public Rect bounds;
    public int iconRes;
    public int moveCount;
    public Listener listener;

    public ToggleTile(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.bounds == null) {
            // The inset is 29% of the width on every side and is fixed on the first draw. A
            // 100-pixel tile draws its icon in (29,29)-(71,71).
            int p = (getWidth() * 29) / 100;
            this.bounds = new Rect(p, p, getWidth() - p, getHeight() - p);
        }
        if (this.icon != null) {
            canvas.drawBitmap(this.icon, null, this.bounds, null);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (this.listener != null) {
                    this.listener.onPressed();
                }
                // The count is reset for each gesture, so moves from an earlier touch do not
                // count.
                this.moveCount = 0;
                break;
            case MotionEvent.ACTION_UP:
                if (this.listener != null) {
                    this.listener.onReleased();
                }
                // a touch with many move events counts as a drag, not a click
                if (this.moveCount > 6) {
                    return true;
                }
                if (this.listener != null) {
                    this.listener.onClicked(this);
                    return true;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                this.moveCount++;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch is released without a click.
                if (this.listener != null) {
                    this.listener.onReleased();
                }
                break;
        }
        return true;
    }

    public void setColor(int color) {
        if (this.color != color) {
            this.color = color;
            Context context = getContext();
            // A new oval is built on each color change. Its size matches the hori*4 square that
            // ControlPanel gives each tile.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            int length = (int) (context.getResources().getDimension(R.dimen.hori) * 4);
            drawable.setSize(length, length);
            drawable.setColor(color);
            setBackground(drawable);
        }
    }

    public void setIcon(int iconRes) {
        if (this.iconRes != iconRes) {
            this.iconRes = iconRes;
            this.icon = BitmapFactory.decodeResource(getResources(), iconRes);
            invalidate();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
