/*
 * Robolectric tests for the overlay service's handle window and its control panel. start sends a
 * command intent, and dragOpen plays a finger gesture on the handle, mixing looper idles with real
 * sleeps for the timing rules. windows reads the views added to the shadow window manager.
 * assertClosed checks the closed state the close paths share: the visible flag is off, the panel
 * window is gone once time passes, controlView is cleared and the handle shows again. The static
 * helpers are package-visible for PanelMusicTest.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import app.controlcenter.listeners.CommandIntentFactory;
import app.gesture.overlay.PreferenceHolder;

/** Job 3: the handle window, the drag that opens the panel, and the ways it closes. */
@RunWith(RobolectricTestRunner.class)
public class OverlayPanelTest {

    /** Starts the overlay service with a command, as the app sends it through CommandIntentFactory. */
    static ServiceController<controlcenterServiceController> start(int command) {
        Intent intent = new CommandIntentFactory(RuntimeEnvironment.getApplication()).createCommandIntent(command);
        ServiceController<controlcenterServiceController> sc =
                Robolectric.buildService(controlcenterServiceController.class, intent).create().startCommand(0, 1);
        // idle(0) runs only the tasks already due, such as work posted during onStartCommand.
        idle(0);
        return sc;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void touch(View v, int action, float x, float y) {
        // The down and event times are equal and taken per call, unlike
        // CustomizeControlsTest.touch, which keeps one down time per gesture.
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags from the handle to x (the first move builds the panel, the next one drags it), then lets go. */
    static void dragOpen(controlcenterServiceController s, float x, float y) throws InterruptedException {
        View handle = s.gestureHandler.overlayView;
        touch(handle, MotionEvent.ACTION_DOWN, 0, y);
        idle(1001); // a second press within a second pauses gestures for that second
        // The half-way move comes first, so the second move drags a panel that already exists.
        touch(handle, MotionEvent.ACTION_MOVE, x / 2, y);
        idle(0);
        touch(handle, MotionEvent.ACTION_MOVE, x, y);
        Thread.sleep(60); // a hold of 50 ms or more is a drag, not a tap
        touch(handle, MotionEvent.ACTION_UP, x, y);
        // A second of looper time lets the panel's settle animation finish.
        idle(1000);
    }

    static List<View> windows(controlcenterServiceController s) {
        // getViews lists the views currently added through the service's own window manager.
        return ((ShadowWindowManagerImpl) Shadow.extract(s.windowManager)).getViews();
    }

    static void assertClosed(controlcenterServiceController s, View panel) {
        // The flag drops at once, but the window is removed only after a second of looper time.
        assertFalse(s.panelVisible);
        idle(1000);
        assertFalse(windows(s).contains(panel));
        assertNull(s.controlView);
        assertEquals(View.VISIBLE, s.gestureHandler.overlayView.getVisibility());
    }

    @Test
    public void handleAtStoredEdge_dragShowsAndSettlesPanel_backClosesIt() throws Exception {
        // Stored settings: location 1, which the gravity check below shows to be the left edge,
        // width 20, height 300 and transparency 50.
        PreferenceHolder.getInstance().prefs.edit().putInt("gesture_location", 1)
                .putInt("gesture_width", 20).putInt("gesture_height", 300).putInt("gesture_transparent", 50).commit();
        controlcenterServiceController s = start(3).get();

        View handle = s.gestureHandler.overlayView;
        assertTrue(windows(s).contains(handle));
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) handle.getLayoutParams();
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.LEFT, lp.gravity);
        // The stored width of 20 gives a window 60 wide, while the height of 300 is kept as
        // stored.
        assertEquals(60, lp.width);
        assertEquals(300, lp.height);
        // A transparency of 50 shows as alpha 0.5 on the inner view, not on the window.
        assertEquals(0.5f, handle.findViewById(controlcenter.assistivetouch.ioslauncher.backbutton.R.id.actualView).getAlpha(), 0.001f);

        dragOpen(s, 500, 600);
        View panel = s.controlView;
        assertTrue(s.panelVisible);
        assertTrue(windows(s).contains(panel));
        assertEquals(View.INVISIBLE, handle.getVisibility());
        assertTrue(s.panelReady);
        // A settled panel has its root's x equal to location[0], within half a pixel.
        assertEquals(s.location[0], s.rootView.getX(), 0.5f);
        assertEquals(1f, s.wallpaperView.getAlpha(), 0.001f);

        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertClosed(s, panel);
    }

    @Test
    public void tapHomeAndConfigurationChange_closeThePanel() throws Exception {
        controlcenterServiceController s = start(3).get();

        dragOpen(s, 300, 600);
        View panel = s.controlView;
        // A down and up sent straight to the panel root at (2, 2) closes it.
        touch(panel, MotionEvent.ACTION_DOWN, 2, 2);
        touch(panel, MotionEvent.ACTION_UP, 2, 2);
        assertClosed(s, panel);

        dragOpen(s, 300, 600);
        panel = s.controlView;
        // A close-system-dialogs broadcast with reason "homekey" closes the panel.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(0);
        assertClosed(s, panel);

        dragOpen(s, 300, 600);
        panel = s.controlView;
        // Any configuration change closes it; an empty Configuration is enough.
        s.onConfigurationChanged(new Configuration());
        assertClosed(s, panel);
    }

    @Test
    public void wifiTapThenDragWithinTheSecond_opensThePanel() throws Exception {
        controlcenterServiceController s = start(3).get();
        dragOpen(s, 300, 600);
        Thread.sleep(1001); // the handle's own last press is over a second old
        View panel = s.controlView;
        touch(s.wifiContainer, MotionEvent.ACTION_DOWN, 5, 5);
        touch(s.wifiContainer, MotionEvent.ACTION_UP, 5, 5);
        touch(panel, MotionEvent.ACTION_DOWN, 2, 2);
        touch(panel, MotionEvent.ACTION_UP, 2, 2);
        assertClosed(s, panel);

        View handle = s.gestureHandler.overlayView;
        // No 1001 ms wait here, unlike dragOpen. The drag follows the wifi tap and the close
        // within a second and must still open the panel.
        touch(handle, MotionEvent.ACTION_DOWN, 0, 600);
        touch(handle, MotionEvent.ACTION_MOVE, 150, 600);
        idle(0);
        touch(handle, MotionEvent.ACTION_MOVE, 300, 600);
        Thread.sleep(60);
        touch(handle, MotionEvent.ACTION_UP, 300, 600);
        idle(1000);
        assertTrue(s.panelVisible);
    }

    @Test
    public void commandsMoveTheLiveHandle_andLandscapeFullScreenHidesIt() {
        ServiceController<controlcenterServiceController> sc = start(3);
        controlcenterServiceController s = sc.get();
        View handle = s.gestureHandler.overlayView;
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.RIGHT, ((WindowManager.LayoutParams) handle.getLayoutParams()).gravity);

        // A further command on the live service lays out the existing handle again, with a new
        // start id. It moves the handle to the bottom centre at 368 by 52.
        sc.withIntent(new CommandIntentFactory(s).createCommandIntent(2)).startCommand(0, 2);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) handle.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, lp.gravity);
        assertEquals(52, lp.height);
        assertEquals(368, lp.width);
        sc.withIntent(new CommandIntentFactory(s).createCommandIntent(0)).startCommand(0, 3);
        // This command also stores location 1 and moves the handle to the left edge.
        assertEquals(1, s.gestureSettings.getGestureLocation());
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.LEFT, ((WindowManager.LayoutParams) handle.getLayoutParams()).gravity);

        // The switch to landscape is followed by a search for the service's other window.
        RuntimeEnvironment.setQualifiers("+land");
        idle(0);
        View helper = null;
        // The view kept is the last window that is not the handle.
        for (View v : windows(s)) {
            if (v != handle) helper = v;
        }
        // Dispatching the other window's global-layout callback by hand makes the service check
        // for full screen. In landscape it hides the handle.
        helper.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.INVISIBLE, handle.getVisibility());
        // With "hide.full.enable" false, show() and the next layout leave the handle visible even
        // in landscape.
        s.getSharedPreferences("com.icontrolcenter.androidtools.", 0).edit().putBoolean("hide.full.enable", false).commit();
        s.gestureHandler.show();
        helper.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, handle.getVisibility());
    }
}
