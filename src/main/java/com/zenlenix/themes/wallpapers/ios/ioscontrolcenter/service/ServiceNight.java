/*
 * Keeps a tint window over the whole screen in step with night mode as NightChecker reports it.
 * onCreate builds the overlay view and its window params, then adds or removes the overlay
 * according to the current state. Later starts with the night action repeat the same check. The
 * overlayAdded flag keeps the window calls in step with what is on screen.
 */
package com.zenlenix.themes.wallpapers.ios.ioscontrolcenter.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.zenlenix.themes.wallpapers.ios.R;

import app.control.center.widgets.night.NightChecker;

/**
 * Full-screen tint overlay shown while night mode is on; it passes touches through and stops the
 * service when removed.
 */
public class ServiceNight extends Service {
    public View overlay;
    public NightChecker nightChecker;
    public WindowManager windowManager;
    public LayoutParams layoutParams;
    public boolean overlayAdded;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        nightChecker = new NightChecker(this);
        overlay = new View(this);
        overlay.setBackgroundColor(getResources().getColor(R.color.night));
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        layoutParams = new LayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
        }
        // Besides letting touches through, FLAG_NOT_FOCUSABLE keeps key focus away from the
        // overlay, and FLAG_TRANSLUCENT_STATUS lets it extend under the status bar.
        layoutParams.flags = LayoutParams.FLAG_TRANSLUCENT_STATUS | LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_TOUCHABLE;
        if (nightChecker.isNightModeOn()) {
            addOverlay();
        } else {
            // When night mode is off at creation, nothing has been added yet, so this does nothing
            // and the service keeps running.
            removeOverlay();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent; it passes through here and leaves the
        // overlay as it is.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                // Only the "night" action re-checks night mode; other or null intents, such as a
                // sticky restart, leave the overlay as is.
                if (action.equals("night")) {
                    if (nightChecker.isNightModeOn()) {
                        addOverlay();
                    } else {
                        removeOverlay();
                    }
                }
            }
        }
        return START_STICKY;
    }

    public final void removeOverlay() {
        // The flag changes before the window call, so a second remove, or a second add in
        // addOverlay, does nothing.
        if (overlayAdded) {
            overlayAdded = false;
            windowManager.removeView(overlay);
            stopSelf();
        }
    }

    public final void addOverlay() {
        if (!overlayAdded) {
            overlayAdded = true;
            windowManager.addView(overlay, layoutParams);
        }
    }
}
