/*
 * Draws a battery-style gauge: the background drawable with a white filled rectangle over it whose
 * width follows level, a percentage that setLevel stores, caps at 100 and redraws.
 */
package app.controlcenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.zenlenix.themes.wallpapers.ios.R;

public class LevelBar extends View {
    public Paint paint;
    public int level = 50;
    public Rect rect;

    public LevelBar(Context context) {
        super(context);
        setBackgroundResource(R.drawable.ic_battery);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        rect = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x0 = (getWidth() * 6) / 100;
        // The fill spans from 6% of the width to 88% at level 100, and from 31% to 70% of the
        // height; for width 200, height 100 and level 50 this gives left 12, top 31, right 82 + 12
        // = 94, bottom 70.
        rect.set(x0, (getHeight() * 31) / 100, ((((getWidth() * 82) / 100) * this.level) / 100) + x0, (getHeight() * 70) / 100);
        canvas.drawRect(rect, this.paint);
    }

    public void setLevel(int level) {
        this.level = level;
        if (this.level > 100) {
            this.level = 100;
        }
        invalidate();
    }
}
