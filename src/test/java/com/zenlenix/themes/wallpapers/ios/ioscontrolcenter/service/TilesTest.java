/*
 * Exercises each tile of the opened control panel: radio and ringer toggles, rotation, brightness
 * mode and the night overlay, the brightness and volume sliders, shortcut tiles that launch other
 * screens, the torch and the calculator lookup. Each test opens the panel through Panel.start and
 * Panel.pull, then taps or drags a tile. It checks the changed system setting or service state,
 * the activity or service intent Robolectric recorded, and the tile's icon or colour. Where the
 * service reacts to broadcasts, the test sends the broadcast itself and idles the main looper so
 * the receiver runs before the check.
 */
package com.zenlenix.themes.wallpapers.ios.ioscontrolcenter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zenlenix.themes.wallpapers.ios.R;
import com.zenlenix.themes.wallpapers.ios.ioscontrolcenter.custom.ViewAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/** The tiles of the open panel change the device's state or start their screens. */
@RunWith(RobolectricTestRunner.class)
public class TilesTest {
    /**
     * JUnit builds a new instance for each test, so these fields are read from the current test's
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver settings = app.getContentResolver();

    /**
     * Starts the service, pulls the panel fully open and returns its tile view.
     */
    private ViewAction open() {
        ServiceC service = Panel.start();
        Panel.pull(service, 300);
        return service.actionView;
    }

    @Test
    public void connectivityTilesToggleTheRadiosAndFollowBroadcasts() {
        ViewAction panel = open();
        // The airplane tile only opens the airplane-mode settings screen, and starts exactly one
        // activity.
        Panel.tap(panel.networkTile.airplaneTile);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The tile's colour follows the broadcast, not the tap: once the setting is on and the
        // broadcast is handled, the colour becomes R.color.oran.
        ShadowSettings.setAirplaneMode(true);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getColor(R.color.oran), panel.networkTile.airplaneTile.color);

        WifiManager wifi = app.getSystemService(WifiManager.class);
        // The tap switches Wi-Fi directly, but the icon and the top-bar indicator change only
        // after the state broadcast is handled.
        wifi.setWifiEnabled(false);
        Panel.tap(panel.networkTile.wifiTile);
        assertTrue(wifi.isWifiEnabled());
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.ic_wifi_while, panel.networkTile.wifiTile.iconRes);
        assertEquals(View.VISIBLE, panel.topBar.getWifiIcon().getVisibility());
        Panel.tap(panel.networkTile.wifiTile);
        assertFalse(wifi.isWifiEnabled());

        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth follows the same pattern: the tap toggles the adapter, and the icon updates
        // from the state broadcast.
        shadowOf(bluetooth).setEnabled(false);
        Panel.tap(panel.networkTile.bluetoothTile);
        assertTrue(bluetooth.isEnabled());
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.ic_blue_while, panel.networkTile.bluetoothTile.iconRes);
        Panel.tap(panel.networkTile.bluetoothTile);
        assertFalse(bluetooth.isEnabled());
    }

    @Test
    public void withoutBluetoothThePanelOpensAndItsTileDoesNothing() {
        // With Bluetooth reported unsupported, the panel still opens, the tile shows the off icon,
        // and a tap changes nothing.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ViewAction panel = open();
        assertEquals(R.drawable.ic_blue_off, panel.networkTile.bluetoothTile.iconRes);
        Panel.tap(panel.networkTile.bluetoothTile);
        assertEquals(R.drawable.ic_blue_off, panel.networkTile.bluetoothTile.iconRes);
    }

    @Test
    public void ringerCyclesSilentNormalVibrateSilent() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Starting from silent, three taps step through normal, vibrate and back to silent, each
        // with its own icon.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ViewAction panel = open();
        int[] modes = {AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT};
        int[] icons = {R.drawable.ic_ring, R.drawable.ic_vibration, R.drawable.ic_mute};
        for (int i = 0; i < 3; i++) {
            Panel.tap(panel.networkTile.muteTile);
            assertEquals(modes[i], audio.getRingerMode());
            assertEquals(icons[i], panel.networkTile.muteTile.iconRes);
        }
    }

    @Test
    public void rotationNightAndBrightnessModeToggle() {
        ViewAction panel = open();
        // Each tap flips ACCELEROMETER_ROTATION between 1 and 0. Panel.start leaves brightness
        // mode at 0 (manual), so the first brightness-mode tap writes 1.
        Panel.tap(panel.rotationLockTile);
        assertEquals(1, Settings.System.getInt(settings, Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(R.drawable.ic_lock_screen_on, panel.rotationLockTile.iconRes);
        Panel.tap(panel.rotationLockTile);
        assertEquals(0, Settings.System.getInt(settings, Settings.System.ACCELEROMETER_ROTATION, 1));

        Panel.tap(panel.brightnessModeTile);
        assertEquals(1, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
        Panel.tap(panel.brightnessModeTile);
        assertEquals(0, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, 1));

        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        Panel.tap(panel.nightTile);
        assertEquals(R.drawable.ic_night_ena, panel.nightTile.iconRes);
        // Robolectric only records the intent of a started service, so the test builds
        // ServiceNight from that intent to see the overlay window it adds.
        ServiceController<ServiceNight> night = Robolectric.buildService(ServiceNight.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertTrue(windows.getViews().contains(night.get().overlay));
        Panel.tap(panel.nightTile);
        assertEquals(R.drawable.ic_night, panel.nightTile.iconRes);
        // The second tap sends another start intent; delivering it removes the overlay, and the
        // service stops itself.
        night.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertFalse(windows.getViews().contains(night.get().overlay));
        assertTrue(shadowOf(night.get()).isStoppedBySelf());
    }

    @Test
    public void brightnessSliderDragWritesTheSettingAndALongPressOpensTheBigSlider() {
        ServiceC service = Panel.start();
        Panel.pull(service, 300);
        ViewAction panel = service.actionView;
        // Dragging from the slider's bottom edge to its top in ten moves sets brightness to the
        // full 255.
        Panel.drag(panel.brightnessSlider, panel.brightnessSlider.getHeight(), 0, 10);
        assertEquals(255, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, -1));

        // A short tap leaves the panel shown. An 800 ms hold hides the panel and opens the large
        // slider, which starts at 100 because 255 is the top of its 0–100 range.
        Panel.tap(panel.brightnessSlider);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, panel.getVisibility());
        Panel.touch(panel.brightnessSlider, MotionEvent.ACTION_DOWN, 5, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Panel.touch(panel.brightnessSlider, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, service.brightnessView.getVisibility());
        assertEquals(100, service.brightnessView.getValue());
        // Dragging the large slider from top to bottom writes 0, and the small panel's getBri also
        // reads 0.
        Panel.drag(service.brightnessView, 0, service.brightnessView.getHeight(), 10);
        assertEquals(0, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(0, panel.getBri());
    }

    @Test
    public void halfwaySlidersScaleToTheSystemRangesAndReadBack() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        ServiceC service = Panel.start();
        Panel.pull(service, 300);
        ViewAction panel = service.actionView;
        // h comes from the brightness slider and is used for both sliders, so the two must share a
        // height. Each slider is first pushed to the bottom, then dragged halfway back up.
        int h = panel.brightnessSlider.getHeight();
        for (View slider : new View[]{panel.brightnessSlider, panel.volumeSlider}) {
            Panel.drag(slider, 0, h, 10);
            Panel.drag(slider, h, h / 2f, 10);
        }
        // Half of 255 is 127.5 and half of 15 is 7.5, and the settings hold 127 and 7.
        assertEquals(127, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(15, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Reopening reads the values back on the 0–100 scale: 127 × 100 / 255 = 49.8 shows as 49,
        // and 7 × 100 / 15 = 46.7 shows as 46.
        Panel.pull(service, 300);
        assertEquals(49, panel.getBri());
        assertEquals(46, panel.getVol());
    }

    @Test
    public void shortcutTilesLaunchAndCollapseThePanel() {
        ServiceC service = Panel.start();
        ViewAction panel = service.actionView;
        // The tiles and the three arrays line up by index.
        View[] tiles = {panel.timeTile, panel.cameraTile, panel.recordTile, panel.settingsTile, panel.playStoreTile, panel.dateTile};
        String[] actions = {AlarmClock.ACTION_SET_ALARM, MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, MediaStore.Audio.Media.RECORD_SOUND_ACTION,
                Settings.ACTION_SETTINGS, Intent.ACTION_VIEW, Intent.ACTION_VIEW};
        String[] data = {null, null, null, null, "market://details?id=" + app.getPackageName(), "content://com.android.calendar/time/"};
        for (int i = 0; i < tiles.length; i++) {
            // Each tap collapses the panel, so it is pulled open again before every tile.
            Panel.pull(service, 300);
            Panel.tap(tiles[i]);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(actions[i], started.getAction());
            // For a null entry the intent must carry no data, since a non-null data string would
            // reach startsWith(null) and throw; otherwise the intent's data must begin with the
            // given prefix.
            assertEquals(data[i] != null, started.getData() != null && started.getDataString().startsWith(data[i]));
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a service
            // rather than from an activity.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertEquals(View.GONE, service.container.getVisibility());
        }
    }

    @Test
    public void torchTurnsTheFlashOnThenOff() {
        ViewAction panel = open();
        Panel.tap(panel.flashTile);
        // The tile's camera is captured before the second tap so its release can be checked. The
        // first tap opened it in torch flash mode with a preview running.
        Camera camera = panel.camera;
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        Panel.tap(panel.flashTile);
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void calculatorTileOpensACalculatorOrSaysNotCalculator() {
        ServiceC service = Panel.start();
        ViewAction panel = service.actionView;
        Panel.pull(service, 300);
        // With no launchable calculator installed, the tile shows a toast and starts nothing.
        Panel.tap(panel.calendarTile);
        assertEquals("Not Calculator", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        PackageInfo calculator = new PackageInfo();
        calculator.packageName = "com.example.calculator";
        calculator.applicationInfo = new ApplicationInfo();
        calculator.applicationInfo.packageName = calculator.packageName;
        // Installing a package with a MAIN/LAUNCHER activity makes the next tap launch that
        // component.
        shadowOf(app.getPackageManager()).installPackage(calculator);
        ComponentName main = new ComponentName(calculator.packageName, calculator.packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        Panel.pull(service, 300);
        Panel.tap(panel.calendarTile);
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
