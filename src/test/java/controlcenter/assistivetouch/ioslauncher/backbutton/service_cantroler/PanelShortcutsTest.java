/*
 * Tests that the panel's eight shortcut slots act on what they name. The first test uses the
 * default four-slot layout; the second uses a list saved as JSON in shared preferences before the
 * service starts. Each test starts the service through OverlayPanelTest.start, drags the panel
 * open and presses slots through tap, which reopens a closed panel first and then idles so the
 * delayed action runs. A single camera "0" is registered before every test so the flash slot has a
 * torch to switch. Results are read back from the shadow application's started activities and
 * services, from toasts and from the torch mode.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler;

import static controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.OverlayPanelTest.dragOpen;
import static controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.OverlayPanelTest.idle;
import static controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.OverlayPanelTest.start;
import static controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.PanelMusicTest.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.view.View;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.customcontrol.ui.AppInfo;
import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.ScreenRecordActivityDuplicate;
import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.ScreenRecordService;

/**
 * Job 6: the panel's shortcut slots, from the default list or the saved one, start what they name
 * half a second after the tap.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelShortcutsTest {

    /**
     * Slot ids in row order: indices 0 to 3 are the first row (11 to 14) and 4 to 7 the second (21
     * to 24). tap and the visibility loops index into this array, so slot i of a saved list is
     * entry i.
     */
    private static final int[] SLOTS = {R.id.bottom_container_11, R.id.bottom_container_12, R.id.bottom_container_13,
            R.id.bottom_container_14, R.id.bottom_container_21, R.id.bottom_container_22, R.id.bottom_container_23,
            R.id.bottom_container_24};

    private final Application app = RuntimeEnvironment.getApplication();
    private CameraManager cameras;

    @Before
    public void oneCamera() {
        // Every test reads the torch mode of camera "0", so the flash shortcut must find this one
        // camera with default characteristics.
        cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    /** Opens the panel if it is closed, taps slot i and waits out the shortcut's delay. */
    private static void tap(controlcenterServiceController s, int i) throws InterruptedException {
        // Every shortcut except flash closes the panel, so without this the next click would land
        // on a view of a closed panel.
        if (!s.panelVisible) dragOpen(s, 300, 600);
        s.controlView.findViewById(SLOTS[i]).performClick();
        // 500 ms covers the delay before a shortcut acts; asserting earlier would find nothing
        // started.
        idle(500);
    }

    private static AppInfo builtIn(String name) {
        // A type 0 entry whose package and label are both the given name, e.g. "default_flash";
        // the icon only fills the constructor.
        return new AppInfo(0, name, name, R.drawable.ic_flash);
    }

    private Intent started() {
        // Each call consumes one started intent and gives null when none is left; the calculator
        // check relies on that null.
        return shadowOf(app).getNextStartedActivity();
    }

    private static int backgroundRes(View v) {
        // The background's source resource tells the pressed look from the normal one.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void defaultSlots_flashTogglesTorchInOpenPanel_othersCloseItAndStartTheirScreens() throws Exception {
        controlcenterServiceController s = start(3).get();
        dragOpen(s, 300, 600);
        // With no saved list only the first row shows: slots 0 to 3 are visible and 4 to 7 gone.
        for (int i = 0; i < 8; i++) {
            assertEquals(i < 4 ? View.VISIBLE : View.GONE, s.controlView.findViewById(SLOTS[i]).getVisibility());
        }

        tap(s, 0);
        // Flash is the one shortcut that leaves the panel open, so the second tap below needs no
        // reopen.
        assertTrue(s.panelVisible);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.control_item_bg_pressed, backgroundRes(s.flashContainer));
        tap(s, 0);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.control_item_bg, backgroundRes(s.flashContainer));

        tap(s, 1);
        assertFalse(s.panelVisible);
        assertEquals(controlcenterScreenShotActivity.class.getName(), started().getComponent().getClassName());
        tap(s, 2);
        Intent camera = started();
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", camera.getAction());
        // The camera is started from the service rather than an activity, which on Android needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((camera.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        tap(s, 3);
        assertEquals("android.intent.action.SHOW_ALARMS", started().getAction());
    }

    @Test
    public void savedEightSlots_calculatorRecordAppsAndErrors() throws Exception {
        // Eight entries fill both rows. The third app is installed below and the fourth never is,
        // so slots 2 and 3 cover the installed and missing app paths.
        List<AppInfo> saved = List.of(builtIn("default_calculator"), builtIn("default_record"),
                new AppInfo(1, "com.example.notes", "Notes", 0), new AppInfo(1, "com.example.gone", "Gone", 0),
                builtIn("default_camera"), builtIn("default_clock"), builtIn("default_screenshot"), builtIn("default_flash"));
        // The list is written under the preference file and key the service reads at start, so the
        // slots come from it instead of the defaults.
        app.getSharedPreferences(".pref", 0).edit().putString(".applist.db", new Gson().toJson(saved)).commit();
        installApp(app, "com.example.notes");
        // The controller is kept so the service can be destroyed at the end.
        ServiceController<controlcenterServiceController> sc = start(3);
        controlcenterServiceController s = sc.get();
        dragOpen(s, 300, 600);
        for (int slot : SLOTS) {
            assertEquals(View.VISIBLE, s.controlView.findViewById(slot).getVisibility());
        }

        // calculator: a toast while none is installed, else the first one found
        tap(s, 0);
        assertEquals(app.getString(R.string.no_app_action), ShadowToast.getTextOfLatestToast());
        // A missing calculator starts nothing, so the queue is still empty.
        assertNull(started());
        installApp(app, "com.android.calculator2");
        tap(s, 0);
        assertEquals("com.android.calculator2", started().getComponent().getPackageName());

        // screen record: the first tap opens the recording screen, the second stops the recording
        tap(s, 1);
        assertTrue(s.recording);
        assertEquals(ScreenRecordActivityDuplicate.class.getName(), started().getComponent().getClassName());
        tap(s, 1);
        assertFalse(s.recording);
        // The second record tap sends a command to ScreenRecordService. The extra's default of 0
        // makes the value 1 prove that the command was set.
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(ScreenRecordService.class.getName(), stop.getComponent().getClassName());
        assertEquals(1, stop.getIntExtra("record.COMMAND", 0));

        // installed app starts, a missing one gives a toast
        tap(s, 2);
        assertEquals("com.example.notes", started().getComponent().getPackageName());
        // Cleared so the toast read next must come from slot 3, not from the earlier calculator
        // toast that has the same text.
        ShadowToast.reset();
        tap(s, 3);
        assertEquals(app.getString(R.string.no_app_action), ShadowToast.getTextOfLatestToast());

        // row two: no camera app installed gives record_error, then clock, screenshot and flash
        shadowOf(app).checkActivities(true);
        tap(s, 4);
        assertEquals(app.getString(R.string.record_error), ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);
        tap(s, 5);
        assertEquals("android.intent.action.SHOW_ALARMS", started().getAction());
        tap(s, 6);
        assertEquals(controlcenterScreenShotActivity.class.getName(), started().getComponent().getClassName());
        tap(s, 7);
        assertTrue(shadowOf(cameras).getTorchMode("0"));

        // the torch left on goes off with the service
        sc.destroy();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }
}
