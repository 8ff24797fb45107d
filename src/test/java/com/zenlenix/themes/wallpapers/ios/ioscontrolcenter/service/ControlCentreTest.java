/*
 * Drives ServiceC through Robolectric to check the floating control-centre window: the collapsed
 * strip it adds to the window manager, how pulls, taps and drags expand or collapse it, the status
 * row it fills from telephony, Wi-Fi and battery state, and how a blur result reaches its
 * background. Each test starts the service with Panel.start and acts through Panel's synthetic
 * touches on the views the service exposes. It advances the main looper whenever an animation or
 * posted step must finish before the next check.
 */
package com.zenlenix.themes.wallpapers.ios.ioscontrolcenter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.zenlenix.themes.wallpapers.ios.R;

import app.controlcenter.tiles.BaseAnimView;
import wallpaper.blur.BlurResultHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/** The control-centre window, its status row and the wallpaper behind it. */
@RunWith(RobolectricTestRunner.class)
public class ControlCentreTest {

    @Test
    public void pullOnTheStripExpandsAndATapCollapsesAfterTheFade() {
        ServiceC service = Panel.start();
        // Written after start but before the pull, so the 100 asserted after the pull shows that
        // the panel reads brightness when it opens and reports it on a 0–100 scale, with 255 at
        // the top.
        Settings.System.putInt(service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The service has added its root view as a window, and the shadow lists every view added
        // through this WindowManager.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(service.rootView));
        LayoutParams window = (LayoutParams) service.rootView.getLayoutParams();
        // The collapsed strip's size comes from these dimensions, cast to int pixels; the same two
        // values are checked again after the panel collapses.
        int width = (int) service.getResources().getDimension(R.dimen.width_noti);
        int height = (int) service.getResources().getDimension(R.dimen.height_noti);
        assertEquals(width, window.width);
        assertEquals(height, window.height);
        assertEquals(Gravity.TOP | Gravity.END, window.gravity);
        assertEquals(View.GONE, service.container.getVisibility());

        // A pull that reaches row 300 opens the panel: the window grows to fill the screen and the
        // tiles and background appear.
        Panel.pull(service, 300);
        window = (LayoutParams) service.rootView.getLayoutParams();
        assertEquals(LayoutParams.MATCH_PARENT, window.width);
        assertEquals(LayoutParams.MATCH_PARENT, window.height);
        assertEquals(View.VISIBLE, service.container.getVisibility());
        assertEquals(View.VISIBLE, service.actionView.getVisibility());
        assertEquals(View.VISIBLE, service.background.getVisibility());
        assertEquals(100, service.actionView.getBri());

        // The tap hides the container at once, but the window keeps its full size until the fade
        // ends. The looper is therefore advanced one second before the strip size is checked.
        Panel.tap(service.container);
        assertEquals(View.GONE, service.container.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        window = (LayoutParams) service.rootView.getLayoutParams();
        assertEquals(width, window.width);
        assertEquals(height, window.height);
        assertEquals(View.GONE, service.background.getVisibility());
    }

    @Test
    public void pullBelow90KeepsTheTilesHiddenAndAShortPullShrinksBack() {
        ServiceC service = Panel.start();
        LayoutParams window = (LayoutParams) service.rootView.getLayoutParams();
        int width = window.width;
        // A pull that only reaches row 10 leaves the panel closed and the window at its strip
        // width.
        Panel.pull(service, 10);
        assertEquals(View.GONE, service.container.getVisibility());
        assertEquals(width, window.width);

        BaseAnimView tile = service.actionView.networkTile;
        // Raw touches are used instead of Panel.pull so the state can be checked mid-gesture: at
        // row 50 the container shows, but the tiles and top bar stay invisible.
        Panel.touch(service.touchArea, MotionEvent.ACTION_DOWN, 10, 5);
        Panel.touch(service.touchArea, MotionEvent.ACTION_MOVE, 10, 50);
        assertEquals(View.VISIBLE, service.container.getVisibility());
        assertEquals(View.INVISIBLE, tile.getVisibility());
        assertEquals(View.INVISIBLE, service.actionView.topBar.getVisibility());
        Panel.touch(service.touchArea, MotionEvent.ACTION_MOVE, 10, 400);
        assertEquals(View.VISIBLE, tile.getVisibility());
        // At row 400 the tile is visible and sits 40 px below its rest position; after release it
        // animates back to 0 within 400 ms, and the window stays full screen.
        assertEquals(40, tile.getTranslationY(), 0);
        Panel.touch(service.touchArea, MotionEvent.ACTION_UP, 10, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, tile.getTranslationY(), 0);
        assertEquals(LayoutParams.MATCH_PARENT, window.width);
    }

    @Test
    public void downwardDragOnThePanelSettlesTheTilesAndAnUpwardOneCollapses() {
        ServiceC service = Panel.start();
        Panel.pull(service, 300);
        BaseAnimView tile = service.actionView.musicTile;
        // The press at row 100 is followed by moves in steps of 10 up to 160; this 60 px downward
        // drag offsets the music tile by exactly 60.
        Panel.touch(service.container, MotionEvent.ACTION_DOWN, 5, 100);
        for (int y = 110; y <= 160; y += 10) {
            Panel.touch(service.container, MotionEvent.ACTION_MOVE, 5, y);
        }
        assertEquals(60, tile.getTranslationY(), 0);
        // On release the tile springs back to 0 and the panel stays open.
        Panel.touch(service.container, MotionEvent.ACTION_UP, 5, 160);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, tile.getTranslationY(), 0);
        assertEquals(View.VISIBLE, service.container.getVisibility());

        // Six moves from row 50 to row 0 form an upward drag, which hides the container; the
        // window returns to its strip width once the fade has run.
        Panel.drag(service.container, 50, 0, 6);
        assertEquals(View.GONE, service.container.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals((int) service.getResources().getDimension(R.dimen.width_noti), ((LayoutParams) service.rootView.getLayoutParams()).width);
    }

    @Test
    public void statusRowShowsCarrierWifiAndBattery() {
        Application app = RuntimeEnvironment.getApplication();
        // Device state is set before start so the status row is built from it: a carrier name,
        // Wi-Fi on, and a sticky battery broadcast of level 45 on scale 100.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Carrier X");
        app.getSystemService(WifiManager.class).setWifiEnabled(true);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
        ServiceC service = Panel.start();
        Panel.pull(service, 300);
        // View id 4 inside the top bar holds the carrier name.
        assertEquals("Carrier X", ((TextView) service.actionView.topBar.findViewById(4)).getText().toString());
        assertEquals(View.VISIBLE, service.actionView.topBar.getWifiIcon().getVisibility());
        assertEquals(45, service.actionView.topBar.getBatteryBar().level);
        Panel.tap(service.container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A new sticky level sent while the panel is closed appears on the battery bar once the
        // panel reopens.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        Panel.pull(service, 300);
        assertEquals(80, service.actionView.topBar.getBatteryBar().level);
    }

    @Test
    public void aFailedWallpaperBlurLeavesThePanelWorking() {
        // Under Robolectric the service's blur thread fails at once: WallpaperManager cannot load on
        // SDK 35, so nothing is posted back.
        ServiceC service = Panel.start();
        // A Handler backed by BlurResultHandler lets the test deliver a blur result itself, as the
        // blur thread would.
        Handler handler = new Handler(new BlurResultHandler(service));
        // The panel still opens and shows its background even though no bitmap has arrived.
        assertNull(service.background.bitmap);
        Panel.pull(service, 300);
        assertEquals(View.VISIBLE, service.container.getVisibility());
        assertEquals(View.VISIBLE, service.background.getVisibility());

        Bitmap blurred = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        // A message with what 1 carrying a Bitmap becomes the background's bitmap once the main
        // looper runs it.
        handler.obtainMessage(1, blurred).sendToTarget();
        ShadowLooper.idleMainLooper();
        assertEquals(blurred, service.background.bitmap);

        // A larger font keeps the wallpaper as it is; only a turn of the screen turns it.
        Configuration config = new Configuration(service.getResources().getConfiguration());
        config.fontScale = 1.5f;
        // dispatchConfigurationChanged reaches the root view as a real change would. Only the
        // orientation change alters the 4×2 bitmap, whose width then reads 2.
        service.rootView.dispatchConfigurationChanged(config);
        assertEquals(blurred, service.background.bitmap);
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        service.rootView.dispatchConfigurationChanged(config);
        assertEquals(2, service.background.bitmap.getWidth());
    }
}
