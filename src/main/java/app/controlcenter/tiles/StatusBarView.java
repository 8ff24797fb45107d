/*
 * Status-bar row built once in the constructor: a cell icon, the network operator name, a Wi-Fi
 * icon, and at the far end a battery LevelBar with a TextClock just before it. Later views are
 * placed against earlier ones by fixed ids 3 to 6. Callers get the battery bar and Wi-Fi icon
 * through the getters to update them. Visibility follows the same level rules as AnimatedPanel but
 * uses the time show and hide animations.
 */
package app.controlcenter.tiles;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import app.controlcenter.LevelBar;
import com.zenlenix.themes.wallpapers.ios.R;

public class StatusBarView extends BaseAnimView {
    public LevelBar batteryBar;
    public ImageView wifiIcon;

    @SuppressLint("ResourceType")
    public StatusBarView(Context context) {
        super(context);
        this.wifiIcon=new ImageView(getContext());

        int hori=(int)getResources().getDimension(R.dimen.hori);
        // Integer division, so with hori 30 the padding is 7 px and the icon slot set below is 45
        // px wide.
        int iconPadding=hori/4;//设置图标边距

        ImageView mobileNetIcon=new ImageView(getContext());
        mobileNetIcon.setId(3);
        mobileNetIcon.setImageResource(R.drawable.ic_network_cell);
        mobileNetIcon.setPadding(iconPadding,iconPadding,iconPadding,iconPadding);//设置图标边距(步长式)
        LayoutParams layoutParams1=new LayoutParams(hori*3/2,LayoutParams.MATCH_PARENT);
        addView(mobileNetIcon,layoutParams1);

        TextView mobileNetText=new TextView(getContext());
        mobileNetText.setId(4);
        TelephonyManager telephonyManager = (TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The operator name is read once here. The TextView is held only by the layout, so this
        // class does not refresh it.
        String telOper = telephonyManager.getNetworkOperatorName();
        mobileNetText.setText(telOper);
        mobileNetText.setTextSize(11);
        mobileNetText.setTextColor(Color.WHITE);
        LayoutParams layoutParams2=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(CENTER_VERTICAL);
        // 3 is the cell icon's id, so the operator name follows it on the same row, centred
        // vertically.
        layoutParams2.addRule(RIGHT_OF,3);
        addView(mobileNetText,layoutParams2);//手机网络文本

        this.wifiIcon.setId(5);
        this.wifiIcon.setImageResource(R.drawable.ic_wifi);
        this.wifiIcon.setPadding(iconPadding,iconPadding,iconPadding,iconPadding);
        LayoutParams layoutParams3=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(CENTER_VERTICAL);
        // 4 is the operator text's id, so the Wi-Fi icon moves right as the name gets longer.
        layoutParams3.addRule(RIGHT_OF,4);
        addView(this.wifiIcon,layoutParams3);//wifi网络图标

        batteryBar=new LevelBar(getContext());
        batteryBar.setId(6);
        LayoutParams layoutParams4=new LayoutParams(hori*3/2,LayoutParams.MATCH_PARENT);
        // The battery bar is pinned to the end edge. The clock is placed against it by id 6, so
        // the bar must be added before the clock.
        layoutParams4.addRule(ALIGN_PARENT_END);
        addView(batteryBar,layoutParams4);//电量进度条

        TextClock textClock=new TextClock(getContext());
        textClock.setTextSize(11);
        textClock.setTextColor(Color.WHITE);
        LayoutParams layoutParams5=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams5.addRule(CENTER_VERTICAL);
        layoutParams5.addRule(START_OF,6);
        // The right margin of hori/2 keeps the clock text clear of the battery bar.
        layoutParams5.setMargins(0,0,hori/2,0);
        addView(textClock,layoutParams5);//时间

    }

    @Override
    public void animateVisibility(int level) {
        super.animateVisibility(level);
        if (level < 0 && getVisibility() == VISIBLE) {
            setVisibility(INVISIBLE);
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.hide_time));
        } else if (level >= 0 && getVisibility() == INVISIBLE) {
            setVisibility(VISIBLE);
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.show_time));
        }
    }

    /**
     * This matches AnimatedPanel.setLevel: at 90 or more the row shows and moves down by
     * slideScale times the square root of the level; below that it is hidden with no animation.
     */
    public void setLevel(int level) {
        delayHandler.removeCallbacks(delayedTask);
        if (level >= 90) {
            if (getVisibility() == INVISIBLE) {
                setVisibility(VISIBLE);
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.show_time));
            }
            slideOffset = (int) (slideScale * Math.sqrt(level));
            setTranslationY(this.slideOffset);
        } else if (getVisibility() == VISIBLE) {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * The returned views stay attached to this row, so changes made through them show up on
     * screen.
     */
    public LevelBar getBatteryBar() {
        return this.batteryBar;
    }

    public ImageView getWifiIcon(){
        return this.wifiIcon;
    }

}
