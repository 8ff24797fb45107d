/*
 * A generic icon tile. setIcon decodes a drawable resource into a bitmap, which is drawn with a
 * fixed inset. Touches enlarge the tile while pressed. When the finger lifts after at most six
 * move events, a click is reported to the listener.
 */
package app.controlcenter.tiles;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.zenlenix.themes.wallpapers.ios.R;

public class ImageTile extends AnimatedPanel {
    public Bitmap icon;
    public int iconRes;
    public ViewClickListener listener;
    public int moveCount;
    public Rect bounds;

    public ImageTile(Context context) {
        super(context);
        setBackgroundResource(R.drawable.bg_black);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn and bounds stay unset until setIcon supplies an icon.
        if (this.icon == null) {
            return;
        }
        if (this.bounds == null) {
            // The inset is 26% of the width on all four sides and is fixed on the first draw. A
            // 100 by 100 tile draws its icon in (26,26)-(74,74).
            int inset = (getWidth() * 26) / 100;
            this.bounds = new Rect(inset, inset, getWidth() - inset, getHeight() - inset);
        }
        canvas.drawBitmap(this.icon, null, this.bounds, null);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                setScaleX(1.0f);
                setScaleY(1.0f);
                // Six or fewer moves count as a tap. With seven, the scale is restored and nothing
                // is reported.
                if (this.moveCount <= 6 && this.listener != null) {
                    this.listener.onClick(this);
                    break;
                }
                return true;
            case MotionEvent.ACTION_DOWN:
                setScaleX(1.1f);
                setScaleY(1.1f);
                this.moveCount = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                this.moveCount++;
                break;
            // A cancelled touch resets the scale without a click.
            case MotionEvent.ACTION_CANCEL:
                setScaleX(1.0f);
                setScaleY(1.0f);
                break;
            default:
                return true;
        }
        return true;
    }

    public void setIcon(int resId) {
        // Setting the same resource again skips decoding and redrawing. A new one replaces the
        // bitmap and invalidates the view so onDraw shows it.
        if (this.iconRes != resId) {
            this.iconRes = resId;
            this.icon = BitmapFactory.decodeResource(getResources(), resId);
            invalidate();
        }
    }

    public void setClickListener(ViewClickListener viewClickListener) {
        this.listener = viewClickListener;
    }
}
