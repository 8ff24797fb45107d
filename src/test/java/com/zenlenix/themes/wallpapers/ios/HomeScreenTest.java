/*
 * Robolectric tests that drive the home activity end to end. Each test sets up fake packages or
 * system state through shadows, starts the activity with start(), drains the main looper, and then
 * reads the activity's views or the intents and services it queued on the shadow application. The
 * helpers form one shared path: install adds launchable apps, cells scrolls the app pager to a
 * page and collects its grid's children, label reads a cell's name, tap clicks the matching icon
 * and returns the next started activity, and nextActivity pops that queue. Static fields on
 * MainActivity, FloatingWidgetService and AssistiveState outlive a single activity, so setUp
 * resets two of them before every test.
 */
package com.zenlenix.themes.wallpapers.ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.SignalStrengthBuilder;

import app.floating.AssistiveState;

/** The home screen's status row, app pages, dock, search and icon taps. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The application whose shadow holds the queues of started activities and services that the
     * checks below drain.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // AsyncTasks run inline; app statics left by an earlier test in this JVM are cleared
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        AssistiveState.running = false;
        FloatingWidgetService.assistiveTouch = null;
    }

    /** Installs a non-system app with a launcher activity and the given extra intent filters. */
    static ComponentName install(String pkg, String label, IntentFilter... filters) {
        // The package record the shadow package manager installs; the label set here is the name
        // the home screen is expected to show, for example "App 0".
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        // The launcher activity is named after the package plus ".Main", for example
        // org.example.camera.Main; tests compare this returned name with the component of a
        // launched intent.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        // The MAIN/LAUNCHER filter is what makes the app count as launchable; extra filters go on
        // the same activity, so an IMAGE_CAPTURE filter passed in makes that app a capture
        // handler.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        for (IntentFilter f : filters) {
            pm.addIntentFilterForActivity(main, f);
        }
        return main;
    }

    /**
     * Runs the full create-start-resume cycle plus window focus, then drains the main looper so
     * posted work is done before any assertion; each call builds a new activity over the same
     * static state.
     */
    private MainActivity start() {
        // shown and focused, as Android does with the home activity
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The icon cells the app pager shows on page {@code page}. */
    private static List<View> cells(MainActivity activity, int page) {
        // Scrolling first makes the pager bind that page; without it and the idle, the view holder
        // for the position may not exist and findViewHolderForAdapterPosition would return null.
        activity.appsPager.scrollToPosition(page);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup grid = (ViewGroup) activity.appsPager.findViewHolderForAdapterPosition(page).itemView;
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            cells.add(grid.getChildAt(i));
        }
        return cells;
    }

    private static String label(View cell) {
        return ((TextView) cell.findViewById(R.id.appName)).getText().toString();
    }

    /**
     * Pops the oldest started activity not yet read, or null when none is left; each call consumes
     * one intent, so checks must read them in the order they were started.
     */
    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void homeScreenShowsStatusPagesDockAndSearch() {
        // Sixteen user apps plus the app's own "Control Center" entry fill page 1 with 16 cells
        // and push App 15 alone onto page 2.
        for (int n = 0; n < 16; n++) {
            install("org.example.app" + n, "App " + n);
        }
        ShadowSettings.setCanDrawOverlays(true);
        // Sent sticky so the activity can read it at start: level 50 with status 3 (discharging)
        // is expected to give the text "50% " and bar progress 50.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("status", 3));
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Carrier");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Auto-rotation off is expected to show the rotation icon; the status-row test turns it on
        // and expects the icon invisible.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

        MainActivity home = start();

        assertEquals("Carrier", home.operatorText.getText().toString());
        assertEquals("50% ", home.batteryText.getText().toString());
        assertEquals(50, MainActivity.batteryBar.getProgress());
        assertEquals(View.VISIBLE, MainActivity.wifiIcon.getVisibility());
        assertEquals(View.GONE, home.cellText.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.rotationIcon.getVisibility());
        // The outer pager is expected to open on item 1, not on its first page.
        assertEquals(1, home.pager.getCurrentItem());
        assertEquals(View.GONE, home.loadingLayout.getVisibility());
        // Overlays are allowed above, so starting the activity is expected to start the floating
        // widget service straight away.
        assertEquals(FloatingWidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull("no permission screen: overlays are allowed", nextActivity());

        // Page 0 holds the thirteen built-in shortcuts in this fixed order, independent of the
        // installed packages.
        List<String> page0 = new ArrayList<>();
        for (View cell : cells(home, 0)) {
            page0.add(label(cell));
        }
        assertEquals(List.of("Photos", "Camera", "Music", "Maps", "Clock", "YouTube", "Mail", "App Store",
                "Safari", "Facebook", "Messenger", "Instagram", "Assistive"), page0);
        // With 4 items per page setting the column count, cell 3 shares cell 0's row and cell 4
        // starts the next row at the same left edge, directly below cell 0.
        assertEquals(4, home.itemsPerPage);
        List<View> page1 = cells(home, 1);
        assertEquals(16, page1.size());
        assertEquals("Control Center", label(page1.get(0))); // the app itself is not a system app
        assertEquals("App 0", label(page1.get(1)));
        assertEquals(page1.get(0).getTop(), page1.get(3).getTop()); // four to a row
        assertEquals(page1.get(0).getLeft(), page1.get(4).getLeft());
        assertEquals(page1.get(0).getTop() + page1.get(0).getHeight(), page1.get(4).getTop());
        List<View> page2 = cells(home, 2);
        assertEquals(1, page2.size());
        assertEquals("App 15", label(page2.get(0)));
        // Three pages in all: the shortcuts, the sixteen full cells, and the one app left over.
        assertEquals(3, home.appsPager.getAdapter().getItemCount());
        for (int p = 0; p < 3; p++) {
            assertEquals("each page holds its own index", p, MainActivity.appPages.get(p).pageIndex);
        }

        // Each dock button starts exactly one activity: the dialer, the contacts list, the
        // messaging type and system settings.
        home.findViewById(R.id.call).performClick();
        assertEquals(Intent.ACTION_DIAL, nextActivity().getAction());
        home.findViewById(R.id.contact).performClick();
        assertEquals("content://com.android.contacts/contacts/", nextActivity().getDataString());
        home.findViewById(R.id.msg).performClick();
        assertEquals("vnd.android-dir/mms-sms", nextActivity().getType());
        home.findViewById(R.id.setting).performClick();
        assertEquals(Settings.ACTION_SETTINGS, nextActivity().getAction());

        // The query is URL-encoded, spaces as + and & as %26, and placed after #q= in the search
        // URL.
        home.searchField.setText("cats & dogs");
        home.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = nextActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("https://www.google.com/search?#q=cats+%26+dogs", search.getDataString());

        // A second activity built over the same static state is expected not to start the service
        // again.
        start();
        assertNull("the assistive service is started once", shadowOf(app).getNextStartedService());
    }

    /**
     * Digs the fill colour out of the battery bar: its progress layer is a ClipDrawable wrapping a
     * GradientDrawable, whose solid colour is read.
     */
    private static int barColour() {
        LayerDrawable bar = (LayerDrawable) MainActivity.batteryBar.getProgressDrawable();
        ClipDrawable progress = (ClipDrawable) bar.findDrawableByLayerId(android.R.id.progress);
        return ((GradientDrawable) progress.getDrawable()).getColor().getDefaultColor();
    }

    /**
     * A plain, non-sticky broadcast; draining the looper lets the receiver update the status row
     * before the caller reads it.
     */
    private void battery(int level, int status) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("status", status));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Installs an LTE signal strength with the given RSRP and returns the resource id the antenna
     * icon was last loaded from.
     */
    private int antennaFor(int rsrp) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(List.of(CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp).build())).build());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(MainActivity.antennaIcon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void statusRowFollowsBatterySignalAndNetwork() {
        MainActivity home = start();
        // Each state gets its own bar colour: levels 15, 50 and 5 while discharging differ, and
        // status 2 (charging) replaces the low-level colour and shows the charge icon while
        // progress still follows the level.
        battery(15, 3);
        assertEquals(0xFFFFCC00, barColour());
        battery(50, 3);
        assertEquals(0xFFFFFFFF, barColour());
        assertEquals(View.GONE, MainActivity.chargeIcon.getVisibility());
        battery(5, 3);
        assertEquals(0xFFFF3B30, barColour());
        battery(5, 2);
        assertEquals(0xFF34C759, barColour());
        assertEquals(View.VISIBLE, MainActivity.chargeIcon.getVisibility());
        assertEquals(5, MainActivity.batteryBar.getProgress());

        // the icon goes by the RSRP's ASU level (RSRP + 140): 90 and up antenna5, 70 antenna4,
        // 50 antenna3, 30 antenna1; the stronger the signal, the more bars
        assertEquals(R.mipmap.antenna4, antennaFor(-55));
        // -95 + 140 = 45, inside 30 to 49, gives antenna1; -75 gives 65 and antenna3, -45 gives 95
        // and antenna5; the out-of-order values force a new icon on every call.
        assertEquals(R.mipmap.antenna1, antennaFor(-95));
        assertEquals(R.mipmap.antenna3, antennaFor(-75));
        assertEquals(R.mipmap.antenna5, antennaFor(-45));

        // Mobile data replaces Wi-Fi and auto-rotation is turned on; calling onWindowFocusChanged
        // makes the activity re-read both.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        home.onWindowFocusChanged(true);
        assertEquals(View.VISIBLE, home.cellText.getVisibility());
        assertEquals(View.GONE, MainActivity.wifiIcon.getVisibility());
        assertEquals(View.INVISIBLE, MainActivity.rotationIcon.getVisibility());
    }

    @Test
    public void withoutOverlayPermissionItAsksAndStartsTheServiceOnceAllowed() {
        // Without the overlay grant, the activity is expected to ask for it with
        // startActivityForResult and hold back the service.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity home = start();
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertNull(shadowOf(app).getNextStartedService());
        ShadowSettings.setCanDrawOverlays(true);
        // Returning RESULT_OK once the grant exists is expected to start the service, as when the
        // user comes back from the system screen.
        shadowOf(home).receiveResult(ask, android.app.Activity.RESULT_OK, null);
        assertEquals(FloatingWidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Taps the icon labelled {@code label} on page {@code page}; returns the activity it started. */
    private Intent tap(MainActivity home, int page, String label) {
        for (View cell : cells(home, page)) {
            if (label.equals(label(cell))) {
                cell.findViewById(R.id.appIcon).performClick();
                return nextActivity();
            }
        }
        // Reached only when no cell on that page carries the label.
        throw new AssertionError("no icon " + label);
    }

    @Test
    public void iconTapsTakeTheirRoutes() {
        // Only this app declares IMAGE_CAPTURE, so the Camera shortcut is expected to resolve to
        // its launcher component; Notes has no extra filter and is looked up on page 1.
        ComponentName camera = install("org.example.camera", "Snap", new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        ComponentName notes = install("org.example.notes", "Notes");
        MainActivity home = start();
        // Clears whatever start() queued so each tap reads only its own intent.
        shadowOf(app).clearNextStartedActivities();

        assertEquals("content://media/internal/images/media", tap(home, 0, "Photos").getDataString());
        assertEquals(camera, tap(home, 0, "Camera").getComponent());
        // Music is expected to go through a selector carrying CATEGORY_APP_MUSIC rather than a
        // direct component.
        assertTrue(tap(home, 0, "Music").getSelector().hasCategory(Intent.CATEGORY_APP_MUSIC));
        assertEquals("com.google.android.apps.maps", tap(home, 0, "Maps").getComponent().getPackageName());
        assertEquals(AlarmClock.ACTION_SET_ALARM, tap(home, 0, "Clock").getAction());
        assertEquals("vnd.youtube://", tap(home, 0, "YouTube").getDataString());
        assertEquals("com.google.android.gm", tap(home, 0, "Mail").getPackage());
        assertEquals("https://play.google.com/", tap(home, 0, "App Store").getDataString());
        assertEquals("com.facebook.katana", tap(home, 0, "Facebook").getComponent().getPackageName());
        assertEquals("com.instagram.android", tap(home, 0, "Instagram").getPackage());
        assertEquals(notes, tap(home, 1, "Notes").getComponent());

        // "Assistive" starts the service while it has no button, then hides and shows the button
        assertNull(tap(home, 0, "Assistive"));
        assertEquals(FloatingWidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Creating the service gives FloatingWidgetService.assistiveTouch a view, so the next taps
        // toggle its visibility instead of starting the service.
        Robolectric.buildService(FloatingWidgetService.class).create();
        tap(home, 0, "Assistive");
        assertEquals(View.GONE, FloatingWidgetService.assistiveTouch.getVisibility());
        tap(home, 0, "Assistive");
        assertEquals(View.VISIBLE, FloatingWidgetService.assistiveTouch.getVisibility());
    }

    @Test
    public void missingAppsFallBackToTheirWebPages() {
        // The only installed web handler: a VIEW filter for http and https, so link fallbacks
        // resolve to this browser.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        ComponentName browser = install("org.example.browser", "Browser", web);
        MainActivity home = start();
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).checkActivities(true); // an intent nothing handles throws, as on a device

        // No Maps, Instagram or Messenger app is installed, so Maps and Instagram fall back to web
        // URLs, while Messenger is expected to start nothing and not throw.
        assertEquals("http://maps.google.com", tap(home, 0, "Maps").getDataString());
        Intent safari = tap(home, 0, "Safari");
        assertEquals("https://www.google.com", safari.getDataString());
        assertEquals(browser, safari.resolveActivity(app.getPackageManager()));
        assertEquals("https://instagram.com/", tap(home, 0, "Instagram").getDataString());
        assertNull("no Messenger, no crash", tap(home, 0, "Messenger"));
    }
}
