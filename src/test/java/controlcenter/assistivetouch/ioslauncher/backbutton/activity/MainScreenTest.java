/*
 * Opens the main settings screen under Robolectric and checks each row's effect on stored flags,
 * started or stopped services and launched screens. Every test builds the screen through open()
 * and reads the same private preferences file the screen writes. Service starts are drained from
 * the application's queue by startedServices, so each call returns only what happened since the
 * last, and overlayStarts counts the ones aimed at the overlay service, each of which must carry
 * command 3. Screens behind the promo gate start only once LaunchTest.closePromo has closed it.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.controlcentercharge.ChargingService;
import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.controlcenterActivity_ScreenRecordSetting;
import controlcenter.assistivetouch.ioslauncher.backbutton.controlsettings.CustomizedControlActivity;
import controlcenter.assistivetouch.ioslauncher.backbutton.controlsettings.controlcenterMusicAppChoosenActivity;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/** Job 2: the main settings screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Intent extra key under which the overlay service receives its command number.
     */
    private static final String COMMAND = "icontrolcenter.korea.key.COMMAND";
    /**
     * Extra key for the charging service's command; turning charging off sends 0.
     */
    private static final String CHARGE_COMMAND = "controlcenter.assistivetouch.ioslauncher.backbutton.magiccontroller.chargeservice.commands";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void switchRows_flipAndStoreTheirFlags_chargingStopsItsService() {
        controlcenterMainActivity main = open();
        // Checked with nothing stored, so the flag defaults to on.
        assertTrue(main.callAssistSwitch.isChecked());
        main.findViewById(R.id.rlCallAssistant).performClick();
        // Runs the click's posted work so the switch and the stored flag have both changed before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.callAssistSwitch.isChecked());
        // The default passed is true, so false here proves the row wrote the flag.
        assertFalse(prefs().getBoolean("assistant.turn.on", true));

        // Discards the starts from opening, so the first start left afterwards is the one the
        // charging row sent.
        startedServices();
        main.findViewById(R.id.rlCharging).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.chargeSwitch.isChecked());
        assertFalse(prefs().getBoolean("controlcentercharge.enable", true));
        Intent charging = startedServices().get(0);
        assertEquals(ChargingService.class.getName(), charging.getComponent().getClassName());
        assertEquals(0, charging.getIntExtra(CHARGE_COMMAND, -1));
    }

    @Test
    public void onOffSwitch_stopsAndStartsTheOverlay_andShowsOffAfterReopening() {
        controlcenterMainActivity main = open();
        // Opening with the overlay on starts the overlay service once.
        assertEquals(1, overlayStarts(startedServices()));
        main.onOffSwitch.performClick();
        assertFalse(prefs().getBoolean("turn.on", true));
        // Turning off stops the service rather than sending it a command, and shows the covering
        // view over the rest of the settings.
        assertEquals(controlcenterServiceController.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, main.onOffAllView.getVisibility());

        // A fresh screen built on the stored off flag: switch unchecked, cover shown and no
        // overlay start.
        controlcenterMainActivity reopened = open();
        assertFalse(reopened.onOffSwitch.isChecked());
        assertEquals(View.VISIBLE, reopened.onOffAllView.getVisibility());
        assertEquals(0, overlayStarts(startedServices()));
        reopened.onOffSwitch.performClick();
        assertTrue(prefs().getBoolean("turn.on", false));
        assertEquals(View.GONE, reopened.onOffAllView.getVisibility());
        assertEquals(1, overlayStarts(startedServices()));
    }

    @Test
    public void backgroundChooser_storesTheChoice_andAGalleryPickStoresItsLink() {
        controlcenterMainActivity main = open();
        main.findViewById(R.id.layout_background).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 is stored as index 2 and closes the chooser.
        shadowOf(chooser).clickOnItem(2);
        assertEquals(2, prefs().getInt("control.bg", -1));
        assertFalse(chooser.isShowing());

        main.findViewById(R.id.layout_background).performClick();
        chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The stored choice is preselected when the chooser opens again.
        assertEquals(2, chooser.getListView().getCheckedItemPosition());
        // Item 3 instead asks for an image through a system chooser with request code 1982, and
        // the URI it returns is stored as the link alongside choice 3.
        shadowOf(chooser).clickOnItem(3);
        IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        assertEquals(1982, picker.requestCode);
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(3, prefs().getInt("control.bg", -1));
        assertEquals("content://media/external/images/media/7", prefs().getString("control.bg.link", null));
    }

    @Test
    public void rows_openTheirScreensOnceTheGateCompletes() {
        controlcenterMainActivity main = open();
        int[] rows = {R.id.rlHandlerAppearance, R.id.layout_customize_control, R.id.layout_screen_record, R.id.layout_music_control};
        Class<?>[] screens = {controlcenterHandlerSettingActivity.class, CustomizedControlActivity.class,
                controlcenterActivity_ScreenRecordSetting.class, controlcenterMusicAppChoosenActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // Nothing starts on the click itself; the screen waits for the promo gate.
            assertNull(shadowOf(main).peekNextStartedActivity());
            LaunchTest.closePromo();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The privacy row is not gated: its screen starts straight away.
        main.findViewById(R.id.layout_privacy).performClick();
        assertEquals(controlcenterPrivacyPolicy.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void back_showsTheExitDialog_whoseConfirmOpensTheThanksScreen() {
        controlcenterMainActivity main = open();
        main.findViewById(R.id.back_btn).performClick();
        androidx.appcompat.app.AlertDialog exit = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Confirming closes the dialog, opens the thanks screen and finishes the main screen.
        exit.findViewById(R.id.yes).performClick();
        assertFalse(exit.isShowing());
        assertEquals(controlcenterGreetingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutAVibrator_theHideFullScreenSwitchStillStoresItsFlag() {
        // With no vibrator on the device, flipping the switch must still store its flag.
        shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).setHasVibrator(false);
        controlcenterMainActivity main = open();
        assertTrue(main.hideFullScreenSwitch.isChecked());
        main.hideFullScreenSwitch.toggle(false);
        assertFalse(prefs().getBoolean("hide.full.enable", true));
    }

    private controlcenterMainActivity open() {
        // Allows overlays before each build, so every screen in this class opens with that grant
        // in place.
        ShadowSettings.setCanDrawOverlays(true);
        return Robolectric.buildActivity(controlcenterMainActivity.class).setup().get();
    }

    private SharedPreferences prefs() {
        // The private preferences file the main screen writes its flags to.
        return app.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE);
    }

    /** Every service start recorded since the last call. */
    private List<Intent> startedServices() {
        List<Intent> started = new ArrayList<>();
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            started.add(i);
        }
        return started;
    }

    /**
     * Only intents aimed at the overlay service are counted; other services' starts pass through
     * unchecked.
     */
    private static int overlayStarts(List<Intent> started) {
        int count = 0;
        for (Intent i : started) {
            if (controlcenterServiceController.class.getName().equals(i.getComponent().getClassName())) {
                assertEquals(3, i.getIntExtra(COMMAND, -1));
                count++;
            }
        }
        return count;
    }
}
