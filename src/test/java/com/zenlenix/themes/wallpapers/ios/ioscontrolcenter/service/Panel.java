package com.zenlenix.themes.wallpapers.ios.ioscontrolcenter.service;

import android.content.ContentResolver;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts ServiceC as the settings switch does and touches the views it created. */
final class Panel {
    private Panel() {
    }

    /** Brightness 128 in manual mode, as a device has them set. */
    static ServiceC start() {
        ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 128);
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        // Flags 0 and start id 1. Idling runs what creation posted before any touch arrives.
        ServiceC service = Robolectric.buildService(ServiceC.class).create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper();
        return service;
    }

    /** Pulls the strip down to screen row y and lets go. */
    static void pull(ServiceC service, float y) {
        touch(service.touchArea, MotionEvent.ACTION_DOWN, 10, 5);
        touch(service.touchArea, MotionEvent.ACTION_MOVE, 10, y);
        touch(service.touchArea, MotionEvent.ACTION_UP, 10, y);
        ShadowLooper.idleMainLooper();
    }

    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        // DOWN and UP with no looper time between, so a tap is never a long press.
        touch(view, MotionEvent.ACTION_UP, 5, 5);
        ShadowLooper.idleMainLooper();
    }

    /** A drag on view from row y0 to row y1 in the given number of moves. */
    static void drag(View view, float y0, float y1, int moves) {
        touch(view, MotionEvent.ACTION_DOWN, 5, y0);
        for (int i = 1; i <= moves; i++) {
            // Float steps: from 50 to 0 in six moves gives rows of about 41.7, 33.3, 25, 16.7, 8.3
            // and 0.
            touch(view, MotionEvent.ACTION_MOVE, 5, y0 + (y1 - y0) * i / moves);
        }
        touch(view, MotionEvent.ACTION_UP, 5, y1);
        ShadowLooper.idleMainLooper();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are in the view's own frame, and each event takes its own time as its down
        // time.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
