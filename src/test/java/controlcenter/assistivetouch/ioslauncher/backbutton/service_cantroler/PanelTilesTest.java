/*
 * Tests the panel tiles: toggles for Wi-Fi, Bluetooth, rotation and ringer; tiles that close the
 * panel and open a settings screen; and the brightness, volume and timeout controls that swap the
 * main panel for an expanded one. Each test opens the panel through openPanel. Helpers send raw
 * down, up and move events through OverlayPanelTest.touch, because the tiles read touches, not
 * clicks. hold waits in real time because the long-press check reads the wall clock. Settings are
 * read back through Settings.System, with -1 for a missing key. assertStatus also waits out the
 * status fade, so each check starts from a hidden status line.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler;

import static controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.OverlayPanelTest.dragOpen;
import static controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.OverlayPanelTest.idle;
import static controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.OverlayPanelTest.start;
import static controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.OverlayPanelTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;

/** Job 4: the panel tiles, their settings and status text, and the expandable panels. */
@RunWith(RobolectricTestRunner.class)
public class PanelTilesTest {

    /**
     * One resolver serves both the settings the tests preset and the values they read back.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /** Starts the overlay service and drags its panel open. */
    private static controlcenterServiceController openPanel() throws InterruptedException {
        controlcenterServiceController s = start(3).get();
        dragOpen(s, 300, 600);
        return s;
    }

    /** Lets the closing panel leave, then drags it open again (the tiles are built anew). */
    private static void reopen(controlcenterServiceController s) throws InterruptedException {
        idle(1000);
        dragOpen(s, 300, 600);
    }

    /** A press and release at (x, y) in the view. */
    private static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    private static void tap(View v) {
        // (5, 5) lies near the top-left corner of any tile, inside its bounds.
        tap(v, 5, 5);
    }

    /** A press at (x, y) and a move more than 500 ms later (the tiles compare System.currentTimeMillis). */
    private static void hold(View v, float x, float y) throws InterruptedException {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        // A real sleep, because idling the looper does not move that clock; 510 ms clears the
        // threshold by 10 ms.
        Thread.sleep(510);
        touch(v, MotionEvent.ACTION_MOVE, x, y);
    }

    /** Asserts the status line shows the text, then lets its one-second fade finish. */
    private static void assertStatus(controlcenterServiceController s, int text) {
        assertEquals(s.getString(text), s.statusText.getText().toString());
        assertEquals(View.VISIBLE, s.statusText.getVisibility());
        // 1100 ms is just past the one-second fade, so the line must then be gone.
        idle(1100);
        assertEquals(View.GONE, s.statusText.getVisibility());
    }

    /** The main panel and one expanded panel have swapped: it shows, the main panel is gone. */
    private static void assertSwapped(controlcenterServiceController s, View expanded) {
        assertEquals(View.VISIBLE, expanded.getVisibility());
        // After the 200 ms swap animation the main panel is gone and the expanded one is at full
        // scale.
        idle(200);
        assertEquals(View.GONE, s.rootView.getVisibility());
        assertEquals(1f, expanded.getScaleX(), 0.001f);
    }

    /** A tap outside the content closes the expanded panel and brings the main panel back. */
    private static void closeByOutsideTap(controlcenterServiceController s, View expanded) {
        // (2, 2) is the corner of the overlay, outside any panel content.
        tap(s.controlView, 2, 2);
        idle(200);
        assertEquals(View.GONE, expanded.getVisibility());
        assertEquals(View.VISIBLE, s.rootView.getVisibility());
        assertEquals(1f, s.rootView.getScaleX(), 0.001f);
        assertTrue(s.panelVisible);
    }

    private static boolean bold(TextView t) {
        // The current option is marked in bold; a null typeface counts as not bold.
        return t.getTypeface() != null && t.getTypeface().getStyle() == Typeface.BOLD;
    }

    private int system(String name) {
        // -1 means the key is unset, as accelerometer_rotation is before the first rotation tap.
        return Settings.System.getInt(resolver, name, -1);
    }

    /** The actions of the activities started since the last call, in the order they were started. */
    private static List<String> startedActions() {
        List<String> actions = new ArrayList<>();
        // Each intent goes to the front of the list, which reverses the order the shadow hands
        // them out, so the list reads oldest first. Draining also empties the queue, so the next
        // call sees only new starts.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            actions.add(0, i.getAction());
        }
        return actions;
    }

    @Test
    public void toggles_flipWifiBluetoothRotationAndRinger_withStatusText() throws Exception {
        // Listing this package as a notification listener grants access. Without it the
        // do-not-disturb tile opens the access screen instead of changing the ringer, as the next
        // test shows.
        Settings.Secure.putString(resolver, "enabled_notification_listeners",
                RuntimeEnvironment.getApplication().getPackageName() + "/app.Listener");
        controlcenterServiceController s = openPanel();
        WifiManager wifi = (WifiManager) s.getSystemService(Context.WIFI_SERVICE);
        AudioManager audio = (AudioManager) s.getSystemService(Context.AUDIO_SERVICE);

        // On the host Wi-Fi starts enabled and Bluetooth disabled, which fixes the direction of
        // each first tap.
        assertTrue(wifi.isWifiEnabled());
        tap(s.wifiContainer);
        assertFalse(wifi.isWifiEnabled());
        assertStatus(s, R.string.wifi_off);
        tap(s.wifiContainer);
        assertTrue(wifi.isWifiEnabled());
        assertStatus(s, R.string.wifi_on);
        // The app reads airplane mode through Settings.System, which a device redirects to Global;
        // the host's settings store does not redirect, so it is written where the app reads it.
        Settings.System.putInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 1);
        // With airplane mode on, the tap leaves Wi-Fi as it was and only shows the airplane
        // notice.
        tap(s.wifiContainer);
        assertTrue(wifi.isWifiEnabled());
        assertStatus(s, R.string.can_not_wifi_since_air_plane);

        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        tap(s.bluetoothContainer);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertStatus(s, R.string.blt_on);
        tap(s.bluetoothContainer);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertStatus(s, R.string.blt_off);
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        tap(s.bluetoothContainer);
        assertEquals(s.getString(R.string.no_bluetooth), ShadowToast.getTextOfLatestToast());
        assertStatus(s, R.string.blt_on);

        // A missing accelerometer_rotation counts as locked, so the first tap unlocks.
        tap(s.rotateContainer);
        assertEquals(1, system("accelerometer_rotation"));
        assertStatus(s, R.string.ratation_unlock);
        tap(s.rotateContainer);
        assertEquals(0, system("accelerometer_rotation"));
        assertStatus(s, R.string.ratation_lock);

        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        tap(s.dndContainer);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertStatus(s, R.string.dnd_on);
        tap(s.dndContainer);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertStatus(s, R.string.dnd_off);

        // Toggles neither close the panel nor start any activity.
        assertTrue(s.panelVisible);
        assertTrue(startedActions().isEmpty());
    }

    @Test
    public void settingsTiles_closeThePanelAndOpenTheirScreens() throws Exception {
        controlcenterServiceController s = openPanel();
        // Airplane mode is not toggled in place: the tile closes the panel and opens its settings
        // screen.
        tap(s.airplaneContainer);
        assertFalse(s.panelVisible);
        assertEquals(Arrays.asList(Settings.ACTION_AIRPLANE_MODE_SETTINGS), startedActions());

        reopen(s);
        tap(s.locationContainer);
        assertFalse(s.panelVisible);
        assertEquals(Arrays.asList(Settings.ACTION_LOCATION_SOURCE_SETTINGS), startedActions());

        // Without notification access the do-not-disturb tile asks for it and leaves the ringer.
        reopen(s);
        tap(s.dndContainer);
        assertFalse(s.panelVisible);
        assertEquals(Arrays.asList(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), startedActions());
        assertEquals(AudioManager.RINGER_MODE_NORMAL,
                ((AudioManager) s.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());

        // Held: Wi-Fi and Bluetooth open their settings instead of toggling.
        reopen(s);
        // The same tile that toggles on a tap opens settings on a hold, and Wi-Fi stays on.
        hold(s.wifiContainer, 5, 5);
        assertFalse(s.panelVisible);
        assertEquals(Arrays.asList(Settings.ACTION_WIFI_SETTINGS), startedActions());
        assertTrue(((WifiManager) s.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());

        reopen(s);
        hold(s.bluetoothContainer, 5, 5);
        assertFalse(s.panelVisible);
        assertEquals(Arrays.asList(Settings.ACTION_BLUETOOTH_SETTINGS), startedActions());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // Each tile started exactly one activity, so nothing is left queued.
        assertTrue(startedActions().isEmpty());
    }

    @Test
    public void timeoutPicker_marksTheCurrentValue_writesTheTappedOne() throws Exception {
        // 60000 is index 2 of millis below, which is why current starts at 2.
        Settings.System.putInt(resolver, "screen_off_timeout", 60000);
        controlcenterServiceController s = openPanel();
        TextView[] options = {s.timeout15sView, s.timeout30sView, s.timeout1mView,
                s.timeout2mView, s.timeout5mView, s.timeout10mView};
        // Parallel to options: option i writes millis[i].
        int[] millis = {15000, 30000, 60000, 120000, 300000, 600000};

        int current = 2;
        // Each pass opens the picker, checks that only the last written value is bold, taps option
        // i and checks the write and the return to the main panel. For example, after the 15 s tap
        // the setting reads 15000, and the next opening must bold option 0.
        for (int i = 0; i < options.length; i++) {
            tap(s.timeoutLayout);
            assertSwapped(s, s.screenTimeoutContainer);
            for (int j = 0; j < options.length; j++) {
                assertEquals("option " + j, j == current, bold(options[j]));
            }
            tap(options[i]);
            assertEquals(millis[i], system("screen_off_timeout"));
            idle(200);
            assertEquals(View.GONE, s.screenTimeoutContainer.getVisibility());
            assertEquals(View.VISIBLE, s.rootView.getVisibility());
            current = i;
        }

        tap(s.timeoutLayout);
        assertSwapped(s, s.screenTimeoutContainer);
        closeByOutsideTap(s, s.screenTimeoutContainer);
        // Closing by an outside tap writes nothing, so the last tapped 10 minutes stays.
        assertEquals(600000, system("screen_off_timeout"));
    }

    /** A device where the app lacks the grant to write system settings. */
    @Implements(Settings.System.class)
    public static class NoWriteGrant extends ShadowSettings.ShadowSystem {
        /**
         * System-setting writes such as putInt reach this method, so each write throws as it would
         * without the grant.
         */
        @Implementation
        protected static boolean putStringForUser(ContentResolver cr, String name, String value, int user) {
            throw new SecurityException("no WRITE_SETTINGS grant");
        }
    }

    @Test
    @Config(shadows = NoWriteGrant.class)
    public void timeoutPicker_withoutWriteGrant_closesWithoutCrashing() throws Exception {
        controlcenterServiceController s = openPanel();
        tap(s.timeoutLayout);
        assertSwapped(s, s.screenTimeoutContainer);
        // The write throws here, yet the picker must still close and bring the main panel back.
        tap(s.timeout15sView);
        idle(200);
        assertEquals(View.GONE, s.screenTimeoutContainer.getVisibility());
        assertEquals(View.VISIBLE, s.rootView.getVisibility());
    }

    @Test
    public void wifiToggleRefused_showsNoChange() throws Exception {
        controlcenterServiceController s = openPanel();
        WifiManager wifi = (WifiManager) s.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setWifiModifiable(false); // as from Android 10 for apps that target it
        tap(s.wifiContainer);
        assertTrue(wifi.isWifiEnabled());
        // A refused change shows no status text at all.
        assertEquals(View.GONE, s.statusText.getVisibility()); // no "Wi-Fi off" notice
    }

    @Test
    public void brightness_sliderAndExpandedPanelWriteLevel_autoButtonFlipsMode() throws Exception {
        // Mode 1 is automatic; a slider touch must switch it to manual.
        Settings.System.putInt(resolver, "screen_brightness_mode", 1);
        Settings.System.putInt(resolver, "screen_brightness", 100);
        controlcenterServiceController s = openPanel();
        assertEquals(100, s.brightnessSeekBar.getProgress());

        // A touch a fifth from the top of the 0..255 slider sets 204 and forces manual mode.
        float y = s.brightnessSeekBar.getHeight() / 5f;
        // A touch at a fifth from the top is four fifths of the range: 255 × 0.8 = 204.
        tap(s.brightnessSeekBar, 5, y);
        assertEquals(204, system("screen_brightness"));
        assertEquals(0, system("screen_brightness_mode"));
        // The icon follows the level: 204 shows ic_brightness1, and 128 below shows
        // ic_brightness2.
        assertEquals(R.drawable.ic_brightness1, shadowOf(s.brightnessIcon.getDrawable()).getCreatedFromResId());

        // Holding the slider opens the expanded panel, whose slider starts at the current 204.
        hold(s.brightnessSeekBar, 5, y);
        assertSwapped(s, s.brightnessExpandContainer);
        assertEquals(204, s.brightnessExpandSeekBar.getProgress());
        // The midpoint maps to 128 (127.5 rounded up). The small slider is updated to the same
        // value.
        tap(s.brightnessExpandSeekBar, 5, s.brightnessExpandSeekBar.getHeight() / 2f);
        assertEquals(128, system("screen_brightness"));
        assertEquals(128, s.brightnessSeekBar.getProgress());
        assertEquals(R.drawable.ic_brightness2, shadowOf(s.brightnessIcon.getDrawable()).getCreatedFromResId());

        // The auto button flips the mode and disables the small slider in automatic mode. The
        // third click leaves automatic on for the check below.
        s.autoBrightnessButton.performClick();
        assertEquals(1, system("screen_brightness_mode"));
        assertFalse(s.brightnessSeekBar.isEnabled());
        s.autoBrightnessButton.performClick();
        assertEquals(0, system("screen_brightness_mode"));
        assertTrue(s.brightnessSeekBar.isEnabled());
        s.autoBrightnessButton.performClick();
        closeByOutsideTap(s, s.brightnessExpandContainer);

        // In automatic mode the slider stays disabled: a touch neither writes nor opens the panel.
        hold(s.brightnessSeekBar, 5, s.brightnessSeekBar.getHeight() - 1f);
        assertEquals(128, system("screen_brightness"));
        assertEquals(1, system("screen_brightness_mode"));
        assertEquals(View.GONE, s.brightnessExpandContainer.getVisibility());
    }

    @Test
    public void volume_sliderSetsMusic_expandedPanelSetsMusicRingAndNotification() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Ring and notification are preset so the expanded sliders show known values.
        audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
        controlcenterServiceController s = openPanel();

        // Music runs 0..15: a touch a fifth from the top sets 12.
        float y = s.volumeSeekBar.getHeight() / 5f;
        // 15 × 0.8 = 12 for a touch a fifth from the top.
        tap(s.volumeSeekBar, 5, y);
        assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        hold(s.volumeSeekBar, 5, y);
        assertSwapped(s, s.soundExpandContainer);
        // Each slider's maximum is its stream's maximum on the host: 15 for music, 7 for ring and
        // notification.
        assertEquals(15, s.musicVolumeSeekBar.getMax());
        assertEquals(12, s.musicVolumeSeekBar.getProgress());
        assertEquals(7, s.ringtoneVolumeSeekBar.getMax());
        assertEquals(3, s.ringtoneVolumeSeekBar.getProgress());
        assertEquals(7, s.notificationVolumeSeekBar.getMax());
        assertEquals(5, s.notificationVolumeSeekBar.getProgress());

        // The bottom edge gives 0, the middle of 0..7 gives 4 (3.5 rounded up) and the top edge
        // gives 7.
        tap(s.musicVolumeSeekBar, 5, s.musicVolumeSeekBar.getHeight());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        tap(s.ringtoneVolumeSeekBar, 5, s.ringtoneVolumeSeekBar.getHeight() / 2f);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_RING));
        tap(s.notificationVolumeSeekBar, 5, 0);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));

        closeByOutsideTap(s, s.soundExpandContainer);
    }
}
