/*
 * Robolectric tests of the control-center set-up path: the two-page guide, the set-up activity
 * that lists the grants it needs, and the settings screen with its service switch. State passed
 * between steps lives in the "preference" SharedPreferences, under the keys "guid" and "enable",
 * and in the shadow application's queues of started activities and services, which click and the
 * assertions drain one intent at a time. The expected flow is guide, then set-up while a grant is
 * missing, then SettingActivity.
 */
package com.zenlenix.themes.wallpapers.ios.ioscontrolcenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.viewpager.widget.ViewPager;

import com.zenlenix.themes.wallpapers.ios.R;
import com.zenlenix.themes.wallpapers.ios.ioscontrolcenter.service.ServiceC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/** The guide, the permission checklist and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SetUpFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void guideShowsNextOnTheSecondPageAndItsTapOpensTheSetUp() {
        GuidActivity guide = Robolectric.buildActivity(GuidActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp);
        // Both guide pages are pager children, each an ImageView showing one guide drawable.
        assertEquals(2, pager.getChildCount());
        assertEquals(R.drawable.guid_1, shadowOf(((ImageView) pager.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.guid_2, shadowOf(((ImageView) pager.getChildAt(1)).getDrawable()).getCreatedFromResId());
        View next = guide.findViewById(R.id.tv_next);
        // Next is hidden on the first page and shown only on the last; the dots swap the choose
        // and not_choose backgrounds to mark the current page.
        assertEquals(View.GONE, next.getVisibility());

        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(R.drawable.choose, shadowOf(guide.secondDot.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.not_choose, shadowOf(guide.firstDot.getBackground()).getCreatedFromResId());
        pager.setCurrentItem(0);
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(R.drawable.choose, shadowOf(guide.firstDot.getBackground()).getCreatedFromResId());
        // Back on the last page so Next is visible and can be clicked.
        pager.setCurrentItem(1);

        next.performClick();
        // Tapping Next stores guid=false, so later starts of the set-up skip the guide; it also
        // starts the set-up and finishes the guide.
        assertFalse(prefs().getBoolean("guid", true));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void firstRunRedirectsToTheGuide() {
        // Only create runs: with no guid flag stored, read with default true, onCreate is expected
        // to redirect to the guide and finish.
        MainActivity setUp = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(GuidActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setUp.isFinishing());
    }

    @Test
    public void missingGrantsKeepTheirRowsAndTapsOpenTheSystemScreens() {
        prefs().edit().putBoolean("guid", false).commit();
        // Write-settings is denied through app ops, and neither overlays nor runtime permissions
        // are granted here, so every row stays at full alpha.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        MainActivity setUp = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(app).getNextStartedActivity());
        // The banner is expected at 50 dp in pixels, for example 50 at density 1.0 and 100 at
        // density 2.0.
        assertEquals(Math.round(50 * app.getResources().getDisplayMetrics().density), setUp.bannerAd.getHeight());
        assertTrue(setUp.notificationText.getHeight() > 0);
        // Alpha 1.0 marks a row still to do, 0.5 a row already granted.
        assertEquals(1.0f, setUp.alertText.getAlpha(), 0);
        assertEquals(1.0f, setUp.settingText.getAlpha(), 0);
        assertEquals(1.0f, setUp.permissionText.getAlpha(), 0);

        Intent overlay = click(setUp, R.id.tv_alert);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + app.getPackageName(), overlay.getDataString());
        Intent write = click(setUp, R.id.tv_setting);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, write.getAction());
        assertEquals("package:" + app.getPackageName(), write.getDataString());
        // The permission row asks for storage read and camera together in one request.
        click(setUp, R.id.tv_per);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                shadowOf(setUp).getLastRequestedPermission().requestedPermissions);
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, click(setUp, R.id.tv_noti).getAction());

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        // With policy access granted, the notification row starts nothing; it sets the
        // interruption filter to ALL and dims to 0.5.
        assertNull(click(setUp, R.id.tv_noti));
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, notifications.getCurrentInterruptionFilter());
        assertEquals(0.5f, setUp.notificationText.getAlpha(), 0);
    }

    @Test
    public void oneMissingPermissionHoldsTheSetUpUntilItIsGranted() {
        prefs().edit().putBoolean("guid", false).commit();
        // Overlays granted and only storage read granted: the alert and setting rows dim, the
        // permission row stays at full alpha because camera is missing, and tapping a dimmed row
        // starts nothing.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity setUp = controller.get();
        assertEquals(0.5f, setUp.alertText.getAlpha(), 0);
        assertEquals(0.5f, setUp.settingText.getAlpha(), 0);
        assertEquals(1.0f, setUp.permissionText.getAlpha(), 0);
        assertNull(click(setUp, R.id.tv_alert));
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Pausing and resuming re-runs the check; with camera now granted, the set-up is expected
        // to move on to SettingActivity and finish.
        controller.pause().resume();
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setUp.isFinishing());
    }

    @Test
    public void settingsSwitchRunsTheServiceAndRowsOpenTheirScreens() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewGroup) settings.findViewById(R.id.native_ad_container)).getChildCount());
        Switch sw = settings.findViewById(R.id.sw);
        // Each switch click flips the enable preference and starts or stops ServiceC to match.
        sw.performClick();
        assertTrue(prefs().getBoolean("enable", false));
        assertEquals(ServiceC.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        sw.performClick();
        assertFalse(prefs().getBoolean("enable", true));
        assertEquals(ServiceC.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // The guide row reopens the guide, and the launcher row opens the home activity from the
        // other package.
        assertEquals(GuidActivity.class.getName(), click(settings, R.id.ll_guid).getComponent().getClassName());
        assertEquals(com.zenlenix.themes.wallpapers.ios.MainActivity.class.getName(), click(settings, R.id.launcher).getComponent().getClassName());
    }

    /**
     * The preferences file the guide and the switch write to, under guid and enable.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    /**
     * Returns the next intent from the application's queue, or null if the click started nothing.
     */
    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }
}
