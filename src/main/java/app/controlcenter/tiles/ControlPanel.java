/*
 * A panel that holds four round ToggleTiles in a two-by-two grid and acts as their listener.
 * Pressing any tile enlarges the whole panel and releasing restores it. A click is forwarded to
 * the panel's own ViewClickListener with the tile as the view. The setters recolor and re-icon
 * single tiles to show airplane, Wi-Fi, Bluetooth and sound state. Touches on the panel outside
 * the tiles only scale it and never produce a click.
 */
package app.controlcenter.tiles;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenlenix.themes.wallpapers.ios.R;

public class ControlPanel extends AnimatedPanel implements ToggleTile.Listener {
    public ToggleTile bluetoothTile, wifiTile, airplaneTile, muteTile;
    public ViewClickListener listener;

    @SuppressLint("ResourceType")
    public ControlPanel(Context context) {
        super(context);
        airplaneTile = new ToggleTile(getContext());
        setBackgroundResource(R.drawable.bg_black);
        int hori = (int) context.getResources().getDimension(R.dimen.hori);
        // The RelativeLayout rules below refer to the ids 100 to 103, so every other tile is
        // placed relative to this airplane tile. Changing an id without updating its rules breaks
        // the grid.
        airplaneTile.setId(100);
        airplaneTile.setIcon(R.drawable.ic_air);
        airplaneTile.setColor(getResources().getColor(R.color.color_while));
        airplaneTile.setListener(this);
        // Each tile is a hori*4 square, the same diameter ToggleTile.setColor gives its oval. Only
        // this first tile has margins, and the others take its offset through their alignment
        // rules.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(hori * 4, hori * 4);
        layoutParams.setMargins(hori, hori, hori, hori);
        addView(airplaneTile, layoutParams);
        muteTile = new ToggleTile(getContext());
        muteTile.setId(101);
        muteTile.setIcon(R.drawable.ic_mute);
        muteTile.setColor(getResources().getColor(R.color.color_while));
        muteTile.setListener(this);
        layoutParams = new RelativeLayout.LayoutParams(hori * 4, hori * 4);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 100);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, 100);
        addView(muteTile, layoutParams);
        wifiTile = new ToggleTile(getContext());
        wifiTile.setId(102);
        wifiTile.setIcon(R.drawable.ic_wifi_off);
        wifiTile.setColor(getResources().getColor(R.color.color_while));
        wifiTile.setListener(this);
        layoutParams = new RelativeLayout.LayoutParams(hori * 4, hori * 4);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 100);
        layoutParams.addRule(RelativeLayout.BELOW, 100);
        addView(wifiTile, layoutParams);
        bluetoothTile = new ToggleTile(getContext());
        bluetoothTile.setId(103);
        bluetoothTile.setIcon(R.drawable.ic_blue_off);
        bluetoothTile.setColor(getResources().getColor(R.color.color_while));
        bluetoothTile.setListener(this);
        layoutParams = new RelativeLayout.LayoutParams(hori * 4, hori * 4);
        // Right of and below the airplane tile puts Bluetooth in the bottom-right cell, beside
        // Wi-Fi.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 100);
        layoutParams.addRule(RelativeLayout.BELOW, 100);
        addView(bluetoothTile, layoutParams);
    }

    @Override
    public void onPressed() {
        setScaleX(1.1f);
        setScaleY(1.1f);
    }

    /**
     * The view passed on is the tapped ToggleTile, so the receiver can tell tiles apart by their
     * ids 100 to 103.
     */
    @Override
    public void onClicked(View view) {
        // listener must be set through setClickListener before a tile is clicked.
        listener.onClick(view);
    }

    public void setAirplane(boolean enabled) {
        // Enabled turns the airplane circle orange and disabled turns it white; the icon is not
        // changed.
        airplaneTile.setColor(getResources().getColor(enabled ? R.color.oran : R.color.color_while));
    }

    public void setWifi(boolean enabled, View anchor) {

        // anchor is a view supplied by the caller, shown only while Wi-Fi is on. The tile turns
        // blue with the white Wi-Fi icon, or back to white with the off icon.
        if (enabled) {
            anchor.setVisibility(View.VISIBLE);
            wifiTile.setColor(getResources().getColor( R.color.blue));
            wifiTile.setIcon(R.drawable.ic_wifi_while);
        } else {
            anchor.setVisibility(View.GONE);
            wifiTile.setColor(getResources().getColor(R.color.color_while));
            wifiTile.setIcon(R.drawable.ic_wifi_off);
        }
    }

    @Override
    public void onReleased() {
        setScaleX(1.0f);
        setScaleY(1.0f);
    }

    public void setBluetooth(boolean enabled) {
        if (enabled) {
            bluetoothTile.setColor(getResources().getColor(R.color.blue));
            bluetoothTile.setIcon(R.drawable.ic_blue_while);
        } else {
            bluetoothTile.setColor(getResources().getColor( R.color.color_while));
            bluetoothTile.setIcon(R.drawable.ic_blue_off);
        }
    }

    public void setSoundMode(int mode) {
        // Mode 0 shows the white mute icon and 1 an orange vibration icon. Every other value,
        // negatives included, shows an orange ring icon.
        switch (mode) {
            case 0:
                muteTile.setColor(getResources().getColor(R.color.color_while));
                muteTile.setIcon(R.drawable.ic_mute);
                break;
            case 1:
                muteTile.setColor(getResources().getColor(R.color.oran));
                muteTile.setIcon(R.drawable.ic_vibration);
                break;
            default:
                muteTile.setColor(getResources().getColor(R.color.oran));
                muteTile.setIcon(R.drawable.ic_ring);
                break;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setScaleX(1.0f);
                setScaleY(1.0f);
                break;
            case MotionEvent.ACTION_DOWN:
                setScaleX(1.1f);
                setScaleY(1.1f);
                break;
        }
        // Consuming the down event keeps the panel receiving the gesture, so the later up or
        // cancel event arrives to undo the enlargement.
        return true;
    }

    public void setClickListener(ViewClickListener viewClickListener) {
        this.listener = viewClickListener;
    }
}
