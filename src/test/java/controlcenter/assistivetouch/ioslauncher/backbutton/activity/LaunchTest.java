/*
 * Starts the splash screen under Robolectric with different grants and follows it to the main
 * screen. Each grant the splash checks is set through a shadow: runtime permissions, the
 * write-settings app op, the overlay flag and the notification listener secure setting. Once all
 * pass, the splash starts the main screen only after the promo dialog is closed, which closePromo
 * does and other test classes reuse. The step-by-step test instead refuses each grant, clicks the
 * grant button and replays each settings screen's result twice, once refused and once granted.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import com.firebase.client.DataSnapshot;
import com.firebase.client.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.gesture.overlay.PreferenceHolder;
import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.NotificationServiceDuplicate;

/** Job 1: the application starts, the splash walks the permission chain and reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everythingGranted_splashPassesTheGateToTheMainScreen() {
        // The application object is the app's own class, and the preferences holder is already
        // filled before any activity starts.
        assertTrue(app instanceof controlcenterApp);
        assertNotNull(PreferenceHolder.getInstance().prefs);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.CALL_PHONE);
        allowWriteSettings(true);
        ShadowSettings.setCanDrawOverlays(true);
        enableListener();

        controlcenterSplashActivity splash = Robolectric.buildActivity(controlcenterSplashActivity.class).setup().get();
        // With every grant in place this layout stays hidden.
        assertEquals(View.GONE, splash.findViewById(R.id.layout_setbg).getVisibility());
        // Runs the splash's delayed work up to four seconds ahead before the gate is closed.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        closePromo();

        assertEquals(controlcenterMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void everythingGrantedBelowApi30_splashStillMovesOn() {
        // An activity instance built only to read its permissions array.
        shadowOf(app).grantPermissions(new controlcenterSplashActivity().permissions);
        allowWriteSettings(true);
        ShadowSettings.setCanDrawOverlays(true);
        enableListener();
        ActivityController<controlcenterSplashActivity> c = Robolectric.buildActivity(controlcenterSplashActivity.class).create();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered to Q only for start(), so that lifecycle step runs below API 30;
        // finally restores it even if start throws, keeping later tests on the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            c.start();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        c.postCreate(null).resume().visible();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        closePromo();
        assertEquals(controlcenterMainActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyConfigSnapshot_leavesTheAdUnitsAsTheyWere() throws Exception {
        // the config listener is the application's only anonymous class
        ValueEventListener config = (ValueEventListener) ReflectionHelpers.callConstructor(
                Class.forName(controlcenterApp.class.getName() + "$1"), ClassParameter.from(controlcenterApp.class, app));
        // A snapshot built around a null value stands for an empty config reply.
        config.onDataChange(ReflectionHelpers.callConstructor(DataSnapshot.class, ClassParameter.from(Object.class, null)));
        assertEquals("", controlcenterApp.openAppAdId);
    }

    @Test
    public void grantButton_opensEachStepInTurn_andEachRefusalToasts() {
        // Write settings refused, so the grant button is shown instead of the splash moving on.
        allowWriteSettings(false);
        controlcenterSplashActivity splash = Robolectric.buildActivity(controlcenterSplashActivity.class).setup().get();
        View grant = splash.findViewById(R.id.tvGrantPermission);
        assertTrue(grant.isShown());

        // the host answers the request with its refusal at once
        grant.performClick();
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertRefused(1);
        shadowOf(app).grantPermissions(splash.permissions);
        // Reports every runtime permission granted, which moves the chain on to the write settings
        // screen.
        splash.onRequestPermissionsResult(1, splash.permissions, results(PackageManager.PERMISSION_GRANTED));

        Intent write = next(splash, Settings.ACTION_MANAGE_WRITE_SETTINGS, 100);
        // The same result code 0 is sent both times: the outcome depends only on the grant state,
        // so while refused the splash toasts, and once allowed it opens the next screen.
        shadowOf(splash).receiveResult(write, 0, null);
        assertRefused(2);
        allowWriteSettings(true);
        shadowOf(splash).receiveResult(write, 0, null);

        Intent overlay = next(splash, Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 200);
        shadowOf(splash).receiveResult(overlay, 0, null);
        assertRefused(3);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(splash).receiveResult(overlay, 0, null);

        // Request codes run 1, 100, 200, 400; this step's action is given as a plain string.
        Intent listener = next(splash, "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", 400);
        shadowOf(splash).receiveResult(listener, 0, null);
        assertRefused(4);
        enableListener();
        shadowOf(splash).receiveResult(listener, 0, null);
        closePromo();
        assertEquals(controlcenterMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    private void allowWriteSettings(boolean allowed) {
        // MODE_ERRORED counts as refused; the op is set for this process's uid and the app's
        // package.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private void enableListener() {
        // Lists the app's notification listener service in the secure setting that names enabled
        // listeners.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationServiceDuplicate.class).flattenToString());
    }

    private static int[] results(int result) {
        int[] results = new int[7];
        Arrays.fill(results, result);
        return results;
    }

    private void assertRefused(int toasts) {
        // The count is cumulative over the whole test, so the nth refusal expects n toasts, the
        // latest carrying the missing-permission text.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.missing_permission), ShadowToast.getTextOfLatestToast());
    }

    /** The settings screen the splash opened last, for the step's request code. */
    private static Intent next(controlcenterSplashActivity splash, String action, int requestCode) {
        // Pops the activity started for result, so each call sees the step opened since the
        // previous one.
        IntentForResult started = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** The interstitial gate: the stand-ins never fill, so the promo dialog shows; its close button completes it. */
    static void closePromo() {
        Dialog promo = ShadowDialog.getLatestDialog();
        // The dialog must already be showing; idling after the click runs the action that was
        // waiting behind it.
        assertTrue(promo.isShowing());
        promo.findViewById(R.id.close_btn).performClick();
        ShadowLooper.idleMainLooper();
    }
}
