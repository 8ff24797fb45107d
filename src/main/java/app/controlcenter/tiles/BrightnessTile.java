/*
 * A brightness tile that draws an auto-brightness icon in a left strip hori*5 wide and stacks two
 * labels to its right. Touches enlarge the tile while pressed and count move events. A release
 * reports a click to the listener only after a short gesture. setBrightnessMode swaps the
 * background between two drawables.
 */
package app.controlcenter.tiles;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.themes.wallpapers.ios.R;

public class BrightnessTile extends AnimatedPanel {
    public int brightnessMode;
    public Bitmap icon;
    public ViewClickListener listener;
    public int moveCount;
    public Rect bounds;

    @SuppressLint("ResourceType")
    public BrightnessTile(Context context) {
        super(context);
        this.moveCount = 0;
        setBackgroundResource(R.drawable.bg_black);
        this.icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_auto_brightness);
        new View(getContext());
        int hori = (int) getResources().getDimension(R.dimen.hori);
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setText("Auto");
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A left margin of hori*5 keeps both labels clear of the icon strip drawn in onDraw. This
        // bottom-aligned label sits under the upper one, which gets a top margin of half that.
        layoutParams.setMargins(hori * 5, 0, hori, (hori * 5) / 2);
        addView(textView, layoutParams);
        textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setText("Brightness");
        textView.setSingleLine();
        // The label is selected so that the marquee ellipsize can scroll the single line when it
        // is too long.
        textView.setSelected(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(hori * 5, (hori * 5) / 2, hori, 0);
        addView(textView, layoutParams);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.bounds == null) {
            // Bounds are computed on the first draw and reused afterwards, with an inset of 26% of
            // the height. With height 100 and hori 20 the icon fills (26,26)-(74,74), a 48-pixel
            // square inside the left strip.
            int p = (getHeight() * 26) / 100;
            this.bounds = new Rect(p, p, ((int) getResources().getDimension(R.dimen.hori)) * 5 - p, getHeight() - p);
        }
        canvas.drawBitmap(this.icon, null, this.bounds, null);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setScaleX(1.1f);
                setScaleY(1.1f);
                // Each gesture starts a new move count, so moves from an earlier drag cannot
                // suppress this click.
                this.moveCount = 0;
                break;
            case MotionEvent.ACTION_UP:
                setScaleX(1.0f);
                setScaleY(1.0f);
                // More than six move events make the gesture a drag. With seven moves the tile
                // only returns to normal size and no click is sent.
                if (this.moveCount > 6 || this.listener == null) {
                    return true;
                }
                this.listener.onClick(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                this.moveCount++;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch resets the scale without a click.
                setScaleX(1.0f);
                setScaleY(1.0f);
                break;
        }
        // Returning true for every action consumes the down event, so the rest of the gesture is
        // delivered to this view.
        return true;
    }

    public void setBrightnessMode(int brightnessMode) {
        // Mode 0 selects the black background and any other value the brightness one. An unchanged
        // mode skips resetting the background. The field starts at 0, which matches the black
        // background set in the constructor.
        if (this.brightnessMode != brightnessMode) {
            this.brightnessMode = brightnessMode;
            setBackgroundResource(brightnessMode == 0 ? R.drawable.bg_black : R.drawable.bg_brightness);
        }
    }

    public void setClickListener(ViewClickListener viewClickListener) {
        this.listener = viewClickListener;
    }
}
