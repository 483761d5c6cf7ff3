/*
 * Checks the charging feature under Robolectric. ChargingService is built with the command extra
 * it reads, and power and battery broadcasts are sent on the application and delivered by idling
 * the main looper. The ActivityCharging start those broadcasts trigger is rebuilt from its
 * recorded intent so that its views can be read. The boot tests check which services
 * BOOT_COMPLETED starts, depending on the charging switch in prefs and the overlay permission.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.controlcentercharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * Job 13: the charging service opens the charging screen on power connected, the screen shows the
 * battery broadcast and closes on power disconnected; at boot the enabled services start.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargingScreenTest {

    /**
     * Extra name the service reads its command from; in these tests, 1 starts it with a foreground
     * notification and 0 stops it.
     */
    private static final String COMMAND = "controlcenter.assistivetouch.ioslauncher.backbutton.magiccontroller.chargeservice.commands";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void powerConnectedOpensTheScreenWhichShowsTheBatteryAndClosesOnDisconnect() {
        // create() then startCommand(0, 1) runs onStartCommand with command 1; the next assertion
        // requires that this posted a foreground notification.
        ChargingService service = Robolectric.buildService(ChargingService.class,
                new Intent(app, ChargingService.class).putExtra(COMMAND, 1)).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // Sent only after the service has started, so its power-connected handling is what records
        // the ActivityCharging start.
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityCharging.class.getName(), opened.getComponent().getClassName());

        ActivityCharging screen = Robolectric.buildActivity(ActivityCharging.class, opened).setup().get();
        // Worked numbers: level 87 goes straight to the percent text and progress bar. Temperature
        // 312, in tenths of a degree, becomes 31.2 °C. Voltage 4215 mV, divided by 1000, is 4.215
        // and is shown with one decimal as 4.2 V.
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 87)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_VOLTAGE, 4215)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
        assertEquals("87%", text(screen, R.id.tv_percent));
        assertEquals(87, ((ProgressBar) screen.findViewById(R.id.progressBarBattery)).getProgress());
        assertEquals("31.2 \u00b0C", text(screen, R.id.tvBatteryTemper));
        assertEquals("4.2 V", text(screen, R.id.tvBatteryVol));
        assertEquals(app.getString(R.string.app_charging_text_bat_good), text(screen, R.id.tvBatteryHealth));
        // The date follows the clock, so the test checks only that it is filled.
        assertFalse(text(screen, R.id.tvDate).isEmpty());

        broadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // Disconnecting the power must close the open charging screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void commandZeroStopsTheService() {
        ChargingService service = Robolectric.buildService(ChargingService.class,
                new Intent(app, ChargingService.class).putExtra(COMMAND, 0)).create().startCommand(0, 1).get();
        // Command 0 must both stop the service and take it out of the foreground.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void bootStartsTheChargingServiceAndTheOverlay() {
        // With the overlay permission granted and the prefs left at their defaults, boot must
        // start the charging service first and the overlay controller second.
        ShadowSettings.setCanDrawOverlays(true);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        Intent charging = shadowOf(app).getNextStartedService();
        assertEquals(ChargingService.class.getName(), charging.getComponent().getClassName());
        // The charging service is started with command 1, the same value the first test uses to
        // start it.
        assertEquals(1, charging.getIntExtra(COMMAND, -1));
        Intent overlay = shadowOf(app).getNextStartedService();
        assertEquals(controlcenterServiceController.class.getName(), overlay.getComponent().getClassName());
        // The overlay controller reads its own command extra, and boot sets it to 3.
        assertEquals(3, overlay.getIntExtra("icontrolcenter.korea.key.COMMAND", -1));
    }

    @Test
    public void bootStartsNothingWithChargingOffAndNoOverlayPermission() {
        // With charging switched off and the overlay permission refused, boot must start no
        // service at all.
        app.getSharedPreferences("com.icontrolcenter.androidtools.", 0).edit()
                .putBoolean("controlcentercharge.enable", false).commit();
        ShadowSettings.setCanDrawOverlays(false);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Idles the main looper before returning, so receivers have run by the time the caller
     * asserts.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(ActivityCharging screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
