/*
 * Robolectric tests that create the floating assistive service, feed touch events to its root
 * container, and check the button's layout params, the popup's visibility and the intents its
 * buttons start. The screen is 720 by 1280 px in portrait, so 720 - 112 is the right-edge x of the
 * 112 px button. Timed animations are run by advancing the main looper's clock with wait.
 */
package com.zenlenix.themes.wallpapers.ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The floating assistive button, its popup, drag and snap, and rotation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 x 1280 px; the button is 112 px wide
public class AssistiveTouchTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FloatingWidgetService service;

    @Before
    public void setUp() {
        service = Robolectric.buildService(FloatingWidgetService.class).create().get();
        // Runs the tasks pending on the main looper, such as any queued during create, before a
        // test reads layout or visibility.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // The touch listener reads raw coordinates, so x and y here act as screen positions, and
        // only their differences move the button.
        service.rootContainer.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void drag(int fromX, int fromY, int toX, int toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        // A single move carries the whole distance, so it alone decides between tap and drag.
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    private static void wait(int millis) {
        // Advances the main looper's clock by millis, running the timer ticks and delayed tasks
        // that fall due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void tapOpensThePopupAndItsBackgroundClosesIt() {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(FloatingWidgetService.windowManager)).getViews();
        // The popup window is expected to be added first and the button's window second.
        assertEquals(List.of(FloatingWidgetService.popupView, FloatingWidgetService.assistiveLayout), windows);
        assertEquals(View.GONE, service.popupRoot.getVisibility());

        // With dx and dy of 5, isDragging stays false, so release shows the popup and hides the
        // button, and y keeps its starting 500.
        drag(60, 560, 65, 565); // moves of 10 px or less are a tap
        assertEquals(View.VISIBLE, service.popupRoot.getVisibility());
        assertEquals(View.GONE, FloatingWidgetService.assistiveTouch.getVisibility());
        assertEquals(500, service.assistiveLayoutParams.y);

        service.popupRoot.performClick();
        assertEquals(View.GONE, service.popupRoot.getVisibility());
        // The button's return is checked after 100 ms of looper time, as it is expected to follow
        // the popup's hiding after a delay.
        wait(100);
        assertEquals(View.VISIBLE, FloatingWidgetService.assistiveTouch.getVisibility());
    }

    /**
     * Shows the popup first so the click's hiding of it can be seen, and checks for NEW_TASK,
     * which starting an activity from a service needs.
     */
    private Intent press(View button) {
        service.popupRoot.setVisibility(View.VISIBLE);
        button.performClick();
        assertEquals(View.GONE, service.popupRoot.getVisibility());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return started;
    }

    @Test
    public void stoppingTheServiceTakesItsWindowsOffTheScreen() {
        ShadowWindowManagerImpl windows = Shadow.extract(FloatingWidgetService.windowManager);
        service.onDestroy();
        assertTrue(windows.getViews().isEmpty());
        assertNull("the next Assistive tap starts the service again", FloatingWidgetService.assistiveTouch);
    }

    @Test
    public void popupButtonsStartTheirIntents() {
        // Only Instagram is installed, so its button gets the app's launch intent while Facebook
        // and Messenger fall back to their web pages.
        ComponentName instagram = HomeScreenTest.install("com.instagram.android", "Instagram");

        assertTrue(press(service.homeButton).hasCategory(Intent.CATEGORY_HOME));
        assertEquals("android.settings.SETTINGS", press(service.settingButton).getAction());
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", press(service.cameraButton).getAction());
        assertEquals(instagram, press(service.instagramButton).getComponent());
        assertEquals("https://facebook.com/", press(service.facebookButton).getDataString());
        assertEquals("https://messenger.com/", press(service.messengerButton).getDataString());
    }

    @Test
    public void dragMovesTheButtonAndReleaseSnapsItToTheNearerSide() {
        WindowManager.LayoutParams params = service.assistiveLayoutParams;
        assertEquals(112, FloatingWidgetService.assistiveLayout.getWidth());

        touch(MotionEvent.ACTION_DOWN, 50, 550);
        // From the starting 0, 500, a move of 250 right and 350 down gives x 250 and y 850.
        touch(MotionEvent.ACTION_MOVE, 300, 900);
        assertEquals(250, params.x);
        assertEquals(850, params.y);
        touch(MotionEvent.ACTION_UP, 300, 900);
        // Release at x 300, left of the 360 px middle, starts the left slide; 600 ms lets its
        // timer reach onFinish.
        wait(600);
        assertEquals("left half: left edge", 0, params.x);
        assertEquals(View.GONE, service.popupRoot.getVisibility());

        // After the snap x is 0; release at 500, right of the middle, ends at 608, and y stays 850
        // since dy is 0.
        drag(50, 900, 500, 900);
        wait(600);
        assertEquals("right half: right edge", 720 - 112, params.x);
        assertEquals(850, params.y);
    }

    @Test
    public void rotationKeepsTheButtonOnScreen() {
        WindowManager.LayoutParams params = service.assistiveLayoutParams;
        // From y 500 a drop of 500 gives y 1000, which lies below the 720 px bottom once the
        // screen turns.
        drag(50, 550, 500, 1050); // to the right edge, low on the screen: y 1000
        wait(600);

        RuntimeEnvironment.setQualifiers("+land");
        service.onConfigurationChanged(app.getResources().getConfiguration());
        wait(600);
        // The button keeps to the right edge, now 1280 - 112 = 1168.
        assertEquals(1280 - 112, params.x);
        assertEquals(720 - 112 - 50, params.y); // above the bottom edge by the 25dp margin

        RuntimeEnvironment.setQualifiers("+port");
        service.onConfigurationChanged(app.getResources().getConfiguration());
        wait(600);
        // Back in portrait the right edge is again 608.
        assertEquals(720 - 112, params.x);
    }
}
