/*
 * Robolectric test of the start activity: it builds the activity, drains the main looper so the
 * native ad has been added, then clicks each button and reads the one intent it started. Share,
 * rate, more, privacy and start each start a single activity, and by the end a log line under "Tag
 * FB" is expected to show that an interstitial ad was displayed.
 */
package com.zenlenix.themes.wallpapers.ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The start screen's buttons and its native ad. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    @Test
    public void buttonsStartTheirPagesAndTheNativeAdIsShown() {
        Activity start = Robolectric.buildActivity(Ovatic_Start_Activity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup ad = start.findViewById(R.id.native_ad_container);
        assertEquals(1, ad.getChildCount());
        assertNotNull(ad.findViewById(R.id.native_ad_title));
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.native_ad_call_to_action).getVisibility());

        // Share sends the https form of the store link inside a chooser, while rate is expected to
        // open the http form.
        String store = "play.google.com/store/apps/details?id=" + start.getPackageName();
        Intent chooser = click(start, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://" + store, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("http://" + store, click(start, R.id.rate).getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", click(start, R.id.more).getDataString());
        assertEquals("https://privacy-policy.example/", click(start, R.id.privacy).getDataString());
        assertEquals(com.zenlenix.themes.wallpapers.ios.ioscontrolcenter.MainActivity.class.getName(), click(start, R.id.start).getComponent().getClassName());
        assertTrue(ShadowLog.getLogsForTag("Tag FB").stream().anyMatch(log -> log.msg.equals("Interstitial ad displayed.")));
    }

    /**
     * Returns the next intent the activity started, or null if the click started none.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
