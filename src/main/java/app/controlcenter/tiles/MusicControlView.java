/*
 * Music tile with play, next and previous buttons above a title line and an artist line. It builds
 * on AnimatedPanel's level-driven show and hide. Button touches scale the whole tile and report a
 * click to viewClickListener. Touches on the tile itself only scale it and may trigger
 * longPressListener after 800 ms. setPlaybackState and setTexts refresh what is shown, and the
 * constructor calls setPlaybackState(false, false) so a new tile starts in the no-player state.
 */
package app.controlcenter.tiles;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.themes.wallpapers.ios.R;

//此类用于处理音乐状态栏的设置与点击操作
public class MusicControlView extends AnimatedPanel {
    public ControlButton playButton;
    public ControlButton nextButton;
    public ControlButton prevButton;
    public TextView titleView;//歌曲名
    public TextView artistView;//歌手名

    public Handler handler=new Handler();//用于长按操作的延迟
    public int downY;//按下时触摸点的 Y 坐标。
    public int downX;//按下时触摸点的 X 坐标
    public int moveDistance;//用于存储在触摸事件期间移动的距离
    public LongPressListener longPressListener;//长按监听接口
    /**
     * Fires 800 ms after a press unless the touch ends or strays 50 px from the down point.
     */
    public Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if ((null != longPressListener) && moveDistance<50) {
                longPressListener.onLong(MusicControlView.this);
            }
        }
    };

    public ViewClickListener viewClickListener;
    //控制按钮的类，按下时缩放的是整个面板
    public class ControlButton extends ImageView{
        /**
         * Counts ACTION_MOVE events since the last press, not pixels, so the click test depends on
         * how often move events arrive.
         */
        public int moveCount;

        public ControlButton(Context context) {
            super(context);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    moveCount=0;
                    MusicControlView.this.setScaleX(1.1f);
                    MusicControlView.this.setScaleY(1.1f);
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveCount++;
                    break;
                case MotionEvent.ACTION_UP:
                    if(moveCount<=6){//如果移动次数控制在 6 次以内，即用户没有频繁移动按钮，则调用notifyViewClick(this)方法通知视图点击事件。
                        notifyViewClick(this);
                    }

                    MusicControlView.this.setScaleX(1);
                    MusicControlView.this.setScaleY(1);
                    break;
                // A cancelled gesture only resets the scale and never reports a click.
                case MotionEvent.ACTION_CANCEL:
                    MusicControlView.this.setScaleX(1);
                    MusicControlView.this.setScaleY(1);
                    break;

            }
            // Returning true keeps the button receiving the rest of the gesture after ACTION_DOWN.
            return true;
        }
    }

    @SuppressLint("ResourceType")
    public MusicControlView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.bg_black);//设置黑色背景

        int dip=(int)context.getResources().getDimension(R.dimen.hori);//通过context.getResources().getDimension获取水平边距大小，并转换为整数。
        // With dip 30, skipPadding is 10 and the play button padding is 15.
        int skipPadding=dip/3;//根据水平边距大小，计算控制按钮的内边距。
        playButton =new ControlButton(getContext());//创建播放按钮实例
        playButton.setImageResource(R.drawable.ic_play);//设置播放按钮的默认图标为播放图标
        playButton.setPadding(dip/2,dip/2,dip/2,dip/2);//设置播放按钮的内边距为水平边距大小的一半
        // The ids 801 to 804 are fixed so the RelativeLayout rules below can place views relative
        // to one another.
        playButton.setId(802);
        LayoutParams bl= new LayoutParams(dip*7/2,dip*3);//定义了播放按钮的布局参数 bl，指定了布局的宽度为 dip*7/2 像素，高度为 dip*3 像素。这是播放按钮的实际大小。
        // The top margin is six times dip. With dip 30 the play button is 105 by 90 px and sits
        // 180 px below the top.
        bl.setMargins(0,12*dip/2,0,0);//给播放按钮设置了外边距
        // Keeps play centred with next and prev hung off it.
        bl.addRule(CENTER_HORIZONTAL);
        this.addView(playButton,bl);

        nextButton =new ControlButton(getContext());
        nextButton.setImageResource(R.drawable.ic_next);
        nextButton.setPadding(skipPadding,skipPadding,skipPadding,skipPadding);
        nextButton.setId(803);

        // Next and previous are square, 3 dip each way, and hang off either side of play, sharing
        // its top edge.
        RelativeLayout.LayoutParams nbl= new RelativeLayout.LayoutParams(dip*3,dip*3);//使用 LayoutParams 为下一首按钮设置布局参数，设置为右侧，且与播放按钮在同一顶部水平位置。
        nbl.addRule(RelativeLayout.RIGHT_OF,playButton.getId());//设置nextButton的布局规则为在 playButton 的右侧 。
        nbl.addRule(RelativeLayout.ALIGN_TOP,playButton.getId());//该行将 nextButton 的顶部与 playButton 的顶部对齐。这样，两个按钮在垂直方向上将保持水平对齐。
        addView(nextButton,nbl);

        prevButton =new ControlButton(getContext());
        prevButton.setImageResource(R.drawable.ic_pre);
        prevButton.setPadding(skipPadding,skipPadding,skipPadding,skipPadding);
        prevButton.setId(804);
        LayoutParams pbl= new LayoutParams(3*dip,3*dip);//创建一个布局参数对象 pbl，并设置其宽度和高度为 3*dip。这是 prevButton 的实际大小。
        pbl.addRule(LEFT_OF,playButton.getId());//设置prevButton的布局规则为在 playButton 的左侧。这意味着 prevButton 将出现在 playButton 的左侧。
        pbl.addRule(ALIGN_TOP,playButton.getId());
        this.addView(prevButton,pbl);

        titleView =new TextView(getContext());
        titleView.setId(801);
        titleView.setTextColor(Color.WHITE);
        titleView.setEllipsize(TextUtils.TruncateAt.END);//设置TextView的文本省略设置为在文本结尾处添加省略号。
        titleView.setSingleLine();//设置 titleView为单行文本显示
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);//设置 titleView 文本居中显示
        LayoutParams tbl= new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);//创建一个布局参数对象 tbl，并设置其宽度为 LayoutParams.MATCH_PARENT，高度为 LayoutParams.WRAP_CONTENT
        // The title sits 2 dip from the top and is inset by dip on both sides. Long names are cut
        // with an ellipsis on a single line.
        tbl.setMargins(dip,2*dip,dip,0);
        tbl.addRule(CENTER_HORIZONTAL);
        addView(titleView,tbl);

        artistView =new TextView(getContext());
        artistView.setTextColor(getResources().getColor(R.color.tv_ar));
        artistView.setEllipsize(TextUtils.TruncateAt.END);
        artistView.setSingleLine();
        artistView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        artistView.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams abl= new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // 801 is titleView's id, so the artist line always follows the title.
        abl.addRule(BELOW,801);
        abl.setMargins(0,0,0,skipPadding);
        abl.addRule(CENTER_HORIZONTAL);
        abl.setMargins(dip,0,dip,0);
        addView(artistView,abl);
        // This must run after the buttons exist, because it sets the play icon and the alpha of
        // the skip buttons.
        setPlaybackState(false,false);
    }

    /**
     * Null is turned into an empty string, so a missing title or artist blanks the line instead of
     * passing null to setText.
     */
    public void setTexts(String title,String artist){
        if(null==title){
            title="";
        }
        if(null==artist){
            artist="";
        }
        titleView.setText(title);
        artistView.setText(artist);
    }

    /**
     * With a player, the play button shows pause while playing and play otherwise, and the skip
     * buttons are fully opaque. Without one, the skip buttons are dimmed to half alpha and the
     * texts fall back to "Music" and an empty artist.
     */
    public void setPlaybackState(boolean hasPlayer,boolean isPlaying){
        float alpha;
        if(hasPlayer){
            alpha =1;
            if(isPlaying){
                playButton.setImageResource(R.drawable.ic_pause);
            }else {
                playButton.setImageResource(R.drawable.ic_play);
            }
        }else{
            alpha =1-0.5f;
            setTexts("Music","");
            playButton.setImageResource(R.drawable.ic_play);
        }

        nextButton.setAlpha(alpha);
        prevButton.setAlpha(alpha);
    }

    /**
     * No listener means the click is dropped quietly. The clicked button is passed on, so the
     * listener can tell play, next and previous apart.
     */
    public void notifyViewClick(View view){
        if(viewClickListener!=null){
            viewClickListener.onClick(view);
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // The distance is reset on each press so an earlier gesture cannot block this long
                // press.
                this.moveDistance=0;
                this.downY=(int)event.getY();
                this.downX=(int)event.getX();
                // Long-press after 800 ms, unless released or cancelled first or moved 50 px or more.
                this.handler.postDelayed(longPressRunnable,800);
                this.setScaleX(1.1f);
                setScaleY(1.1f);
                break;
            case MotionEvent.ACTION_MOVE:
                // moveDistance keeps the largest x or y offset from the down point. Once it
                // reaches 50 it is no longer updated, and the pending long press will do nothing
                // when it fires.
                if(moveDistance<50){
                    int currentX=(int)(event.getX()-this.downX);
                    int currentY=(int)(event.getY()-this.downY);
                    if(moveDistance<Math.abs(currentX)){
                        this.moveDistance=Math.abs(currentX);
                    }

                    if(this.moveDistance<Math.abs(currentY)){
                        this.moveDistance=Math.abs(currentY);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release and cancel both drop the pending long press, so only a hold of 800 ms or
                // more reaches onLong.
                this.handler.removeCallbacks(longPressRunnable);
                setScaleX(1f);
                setScaleY(1f);
                break;
        }
        // The tile consumes every event, so no click handling further up the tree sees these
        // touches.
        return true;
    }

    public void setLongPressListener(LongPressListener listener){
        this.longPressListener=listener;
    }

    public void setClickListener(ViewClickListener listener){
        this.viewClickListener=listener;
    }


}
