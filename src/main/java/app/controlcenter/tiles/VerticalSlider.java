/*
 * Vertical drag slider tile holding a percentage from 0 to 100, drawn by the inner SliderTrack as
 * a dark upper part over a light lower fill with an icon near the bottom. A drag moves the track's
 * progress live and reports each new value to longPressListener.onValueChanged with the view's id.
 * value is committed from the track only on release or cancel, so every drag starts from the value
 * at touch-down. Holding still for 800 ms without moving 50 px triggers onLong, as in
 * MusicControlView.
 */
package app.controlcenter.tiles;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import app.graphics.RoundedPathUtil;
import com.zenlenix.themes.wallpapers.ios.R;

public class VerticalSlider extends AnimatedPanel {
    public Handler handler;//用于长按操作的延迟
    public SliderTrack track;
    public int value;//当前滑动条的值
    public int downX;//按下时触摸点的 X 坐标。
    public int downY;//按下时触摸点的 Y 坐标。
    public LongPressListener longPressListener;//长按监听接口
    public int moveDistance;//用于存储在触摸事件期间移动的距离

    //此方法的主要用途是设置滑动条的值，并触发重新绘制以确保滑动条的视觉反馈更新。
    public void setValue(int value) {
        // The value and the track are set together so the next drag starts from the value shown.
        // No clamping is done here.
        this.value = value;
        this.track.progress=value;
        this.track.invalidate();
    }

    //用于处理触摸事件的逻辑，其中包含了长按操作的检测和触发、滑动条的拖动以及更新视觉反馈的逻辑
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int nY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.moveDistance=0;
                // Long-press after 800 ms, unless released or cancelled first or moved 50 px or more.
                this.handler.postDelayed(longPressRunnable,800);
                this.downY = (int) event.getY();
                this.downX = (int) event.getX();
                setScaleX(1.1f);
                setScaleY(1.1f);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The drag result is taken over only when the gesture ends. Moves in between
                // always measure from the value as it was at touch-down.
                this.value = this.track.progress;
                this.handler.removeCallbacks(longPressRunnable);
                setScaleX(1f);
                setScaleY(1f);
                break;
            case MotionEvent.ACTION_MOVE:
                // This tracking is only for the long-press check. The drag below runs on every
                // move, whatever the distance.
                if(this.moveDistance<50){
                    int currentX=(int)(event.getX()-this.downX);
                    int currentY=(int)(event.getY()-this.downY);
                    if(moveDistance<Math.abs(currentX)){
                        this.moveDistance=Math.abs(currentX);
                    }

                    if(this.moveDistance<Math.abs(currentY)){
                        this.moveDistance=Math.abs(currentY);
                    }
                }

                // Upward movement gives a positive nY, because screen y grows downward.
                nY = (int) (this.downY - event.getY());
                // The drag is added in pixels to the pixel height of the committed value. With
                // height 200 and value 50, dragging up 40 px gives 40 plus 100, so 140 px.
                int nValue = nY + getHeight() * this.value / 100;
                if (nValue < 0) {
                    nValue = 0;
                }
                if (nValue > getHeight()) {
                    nValue = getHeight();
                }
                // The clamped pixel value is turned back into a percentage. 140 of 200 px becomes
                // 70.
                nValue = (nValue * 100) / getHeight();
                this.track.progress = nValue;
                this.track.invalidate();
                if (null != this.longPressListener) {
                    // The listener hears every intermediate value while dragging, not only the
                    // final one.
                    this.longPressListener.onValueChanged(getId(), nValue);
                    break;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The track draws index 2 on every frame, so the array needs at least three ids.
     */
    public void setIcons(int[] ids) {//加载滑块上的图标
        this.track.loadIcons(ids);
    }

    //定义一个自定义的滑块轨道类 SliderTrack，它是一个自定义的 View 类，用于在 VerticalSlider 面板中显示进度条。这个类负责绘制滑块轨道的外观、加载图标、以及更新滑块进度等操作。
    public class SliderTrack extends View {
        public Rect topRect;
        public Rect bottomRect;
        /**
         * Both bitmaps and the icon rect are built on first draw and again whenever the track's
         * size changes.
         */
        public Bitmap cachedBitmap;//用于缓存绘制好的黑色顶部图像
        public Bitmap fullBitmap;//用于缓存绘制好的白色底部图像
        public int progress;//表示滑块的进度百分比，默认为50%
        public Rect iconRect;//用于绘制滑块轨道上的图标
        public Bitmap[] iconBitmaps;//存储滑块轨道上的图标位图

        public SliderTrack(Context context) {
            super(context);
            this.bottomRect = new Rect();
            this.topRect = new Rect();
            this.progress = 50;//默认进度为50%。
        }

        /**
         * Bitmaps are decoded once per call, and each call replaces the array from the previous
         * call.
         */
        public void loadIcons(int[] ids) {
            this.iconBitmaps = new Bitmap[ids.length];
            for (int i = 0; i < ids.length; i++) {
                this.iconBitmaps[i] = BitmapFactory.decodeResource(getResources(), ids[i]);//遍历图标数组并加载每个图标的位图。
            }
        }

        @Override
        public void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
        }


        //用于对滑块的背景进行绘制，绘制黑色顶部背景和白色底部背景
        @Override
        public void onDraw(Canvas canvas) {
            Paint paint;
            super.onDraw(canvas);
            if (this.cachedBitmap==null || this.cachedBitmap.getWidth()!=getWidth() || this.cachedBitmap.getHeight()!=getHeight()) {
                // The icon area is a square the width of the track, sitting on the bottom edge.
                this.iconRect = new Rect(0, getHeight() - getWidth(), getWidth(), getHeight());
                Paint black = new Paint(Paint.ANTI_ALIAS_FLAG);//定义黑色画笔black用于绘制滑块轨道的顶部区域
                black.setColor(Color.BLACK);
                black.setAlpha(128);
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);//定义白色画笔paint用于绘制滑块轨道的底部区域。
                paint.setColor(Color.WHITE);
                paint.setAlpha(230);//设置alpha值以控制透明度。
                // A third of the width gives the corner radius. The dimension resource is used
                // only when the width is under 3 px, which makes the radius 0.
                int radius = getWidth() / 3;//获取滑块轨道的圆角半径
                if (radius == 0) {
                    radius = (int) getResources().getDimension(R.dimen.radius);
                }

                this.cachedBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                new Canvas(this.cachedBitmap).drawPath(RoundedPathUtil.createRoundedRect(0.0f, 0.0f, getWidth(), getHeight(),
                        radius, radius,true,true,true,true), black);//缓存黑色背景
                this.fullBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                new Canvas(this.fullBitmap).drawPath(RoundedPathUtil.createRoundedRect(0.0f, 0.0f, getWidth(), getHeight(),
                        radius, radius,true,true,true,true), paint);//缓存白色背景
            }
            // The split line sits at (100 − progress) percent of the height from the top. With
            // height 200 and progress 70 the dark part covers 0 to 60 and the light part covers 60
            // to 200.
            this.topRect.set(0, 0, getWidth(), (getHeight() * (100 - this.progress)) / 100);
            this.bottomRect.set(0, (getHeight() * (100 - this.progress)) / 100, getWidth(), getHeight());
            // Each part copies the same rect from its cached bitmap, so the rounded corners stay
            // where the full shape has them.
            canvas.drawBitmap(this.cachedBitmap, this.topRect, this.topRect, null);
            canvas.drawBitmap(this.fullBitmap, this.bottomRect, this.bottomRect, null);
            if (this.iconBitmaps != null) {
                int i = 1;
                //图标索引 i：
                // 根据不同的滑块值，选择要绘制的图标。
                // 根据不同的情况，使用不同的条件来设置 i 的值。
                if (this.iconBitmaps.length == 4) {
                    if ((2 < this.progress && this.progress <= 40) || (40 < this.progress && this.progress <= 80)) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    canvas.drawBitmap(this.iconBitmaps[i], null, this.iconRect, null);
                }
                canvas.drawBitmap(this.iconBitmaps[i], null, this.iconRect, null);

                // Index 2 is drawn last in the same square, on top of whichever icon was drawn
                // before.
                canvas.drawBitmap(iconBitmaps[2],null,iconRect,null);//最后绘制第三张图标
            }
        }
    }

    public int getValue() {
        return this.value;
    }


    public VerticalSlider(Context context) {
        super(context);
        handler=new Handler();
        this.track = new SliderTrack(context);//实例化一个 SliderTrack 对象，表示滑动条的轨道。
        // The slider starts at the track's default of 50.
        this.value = this.track.progress;//将track.progress的值赋给了value
        addView(this.track, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    }

    /**
     * The handler is assigned in the constructor, so it is never null when onTouchEvent posts this
     * runnable.
     */
    public Runnable longPressRunnable=new Runnable() {
        @Override
        public void run() {
            if ((null != longPressListener) && (moveDistance<50)) {
                longPressListener.onLong(VerticalSlider.this);
            }
        }
    };

    public void setLongPressListener(LongPressListener listener){
        this.longPressListener=listener;
    }

}
