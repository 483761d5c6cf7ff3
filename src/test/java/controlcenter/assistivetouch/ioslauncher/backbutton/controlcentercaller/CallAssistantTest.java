/*
 * Drives the call assistant under Robolectric. phone() feeds each call state first to the shadow
 * TelephonyManager, then as an ACTION_PHONE_STATE_CHANGED broadcast, and idles the main looper.
 * openedAssistant() then checks that exactly one start of controlcenterActivity_CallAsisstant was
 * recorded and builds that activity from the recorded intent. Two static fields outlive a test,
 * CallStateListener.lastState and controlcenterPhone_StateReceiver.listener, so the setup resets
 * both before every test. The nested Contacts provider answers a lookup by number and a phone
 * query by contact id; with READ_CONTACTS granted, that is how a contact name reaches tvName.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.controlcentercaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.ad_helper.AppOpenManager;
import helper.app.common.shared.calls.CallStateListener;

/**
 * Job 14: phone-state broadcasts and call-state changes, delivered as the system does, open the
 * call assistant after a missed or ended call; its buttons call back, message and cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class CallAssistantTest {

    /**
     * Only RINGING carries this number in phone(); every later state passes null, so any number
     * the assistant shows after IDLE must be the one remembered from the ring.
     */
    private static final String NUMBER = "5551234";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Without this reset, a state left at RINGING or OFFHOOK by an earlier test would change how
     * this test's first state change is read.
     */
    @Before
    public void lineIsIdle() {
        // the call's state is static, kept across the listeners (and across tests in one sandbox)
        CallStateListener.lastState = TelephonyManager.CALL_STATE_IDLE;
        // and so is the receiver's one listener, registered with the telephony of an earlier test
        controlcenterPhone_StateReceiver.listener = null;
    }

    /**
     * A ring followed directly by IDLE, with no OFFHOOK between them, must be treated as a missed
     * call.
     */
    @Test
    public void unansweredRingOpensTheAssistantAsAMissedCall() {
        phone(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);

        controlcenterActivity_CallAsisstant screen = openedAssistant();
        assertEquals(app.getString(R.string.miss_call), text(screen, R.id.tvCallType));
        assertEquals(NUMBER, text(screen, R.id.tvNumber));
        // A missed call has no duration, so the duration view is GONE rather than showing zeros.
        assertEquals(View.GONE, screen.findViewById(R.id.tvDuration).getVisibility());
        // no contacts permission: no lookup
        assertEquals(app.getString(R.string.unknown_number), text(screen, R.id.tvName));
    }

    @Test
    public void answeredCallShowsItsDurationAndTheContactName() {
        // Granting READ_CONTACTS and mounting Contacts under ContactsContract.AUTHORITY sends the
        // app's contact queries to the nested provider below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        phone(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
        // the app reads the wall clock, which the host does not move: the call began 65 s ago
        CallStateListener.callStartTime -= 65_000;
        phone(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);

        controlcenterActivity_CallAsisstant screen = openedAssistant();
        assertEquals(app.getString(R.string.call_ended), text(screen, R.id.tvCallType));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvDuration).getVisibility());
        // Worked example: the 65 000 ms gap is 0 h, 1 min and 5 s, shown as two-digit hours,
        // minutes and seconds, which gives 00:01:05.
        assertEquals("00:01:05", text(screen, R.id.tvDuration));
        assertEquals(NUMBER, text(screen, R.id.tvNumber));
        // The name arrives through the provider's two steps: the number resolves to id 7, then id
        // 7 resolves to the display name.
        assertEquals("Alice", text(screen, R.id.tvName));
    }

    /**
     * A second call state must reach the listener registered by the first, not a newly added one;
     * the shadow keeps one listener, so the two reads are compared by identity.
     */
    @Test
    public void oneListenerHearsEveryCallState() {
        phone(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        PhoneStateListener first = shadowOf(app.getSystemService(TelephonyManager.class)).getListener();
        phone(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        assertSame(first, shadowOf(app.getSystemService(TelephonyManager.class)).getListener());
        // This also proves the IDLE state was heard through that one listener, because the
        // assistant still opens exactly once.
        openedAssistant();
    }

    @Test
    public void assistantTurnedOffOpensNothing() {
        // Turns the assistant switch off in the prefs file the app reads; commit writes it
        // synchronously, so the value is in place before the calls arrive.
        app.getSharedPreferences("com.icontrolcenter.androidtools.", 0).edit()
                .putBoolean("assistant.turn.on", false).commit();
        phone(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        // With the switch off, no activity start is recorded at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void callBackMessageAndCancel() {
        phone(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        controlcenterActivity_CallAsisstant screen = openedAssistant();

        // No app resolves the dial intent yet, so the click must show the no_app_action toast and
        // start nothing.
        screen.findViewById(R.id.layoutCall).performClick();
        assertEquals(app.getString(R.string.no_app_action), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // These are the intents the buttons must send; filterEquals compares action, data, type,
        // component and categories, but ignores extras.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + NUMBER));
        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + NUMBER));
        // A ResolveInfo registered for each intent makes the package manager find a handler, which
        // turns the button clicks from the toast into real starts.
        install(dial, "com.example.dialer");
        install(sms, "com.example.sms");
        screen.findViewById(R.id.layoutCall).performClick();
        assertTrue(dial.filterEquals(shadowOf(app).getNextStartedActivity()));
        screen.findViewById(R.id.layoutMess).performClick();
        assertTrue(sms.filterEquals(shadowOf(app).getNextStartedActivity()));

        // skipAppOpen is still set while the assistant is showing; cancel must both finish the
        // screen and clear the flag.
        assertTrue(AppOpenManager.skipAppOpen);
        screen.findViewById(R.id.imCancel).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(AppOpenManager.skipAppOpen);
    }

    /** The system's order: telephony tells the listeners registered so far, then broadcasts the change. */
    private void phone(int state, String extraState) {
        String number = state == TelephonyManager.CALL_STATE_RINGING ? NUMBER : null;
        // setCallState notifies the listener already registered with the shadow telephony, and
        // only afterwards does the broadcast go out.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state, number);
        // The broadcast repeats the same state in the EXTRA_STATE string form, together with the
        // same number or null.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, extraState)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver, and any
        // start it makes, before the caller inspects the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next recorded start, checks that it targets the assistant and fails if a second
     * start follows. setup() then takes the activity through create, start and resume with the
     * recorded intent's extras.
     */
    private controlcenterActivity_CallAsisstant openedAssistant() {
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(controlcenterActivity_CallAsisstant.class.getName(), opened.getComponent().getClassName());
        assertNull("opened once", shadowOf(app).getNextStartedActivity());
        return Robolectric.buildActivity(controlcenterActivity_CallAsisstant.class, opened).setup().get();
    }

    /**
     * A minimal ResolveInfo with a package and an activity name is enough for the shadow package
     * manager to report a handler for this intent.
     */
    private void install(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private static String text(controlcenterActivity_CallAsisstant screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Contacts with one entry, Alice (id 7), on NUMBER. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns follow the caller's projection, but row values are positional: the lookup
            // row assumes the projection asks for name then id, and the by-id row assumes name
            // only.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A phone_lookup path ending in NUMBER yields id 7, and Phone.CONTENT_URI yields the
            // name only when its first selection argument is "7". Any other query returns an empty
            // cursor.
            if (uri.getPath().startsWith("/phone_lookup/") && NUMBER.equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{"Alice", "7"});
            } else if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) && "7".equals(args[0])) {
                cursor.addRow(new Object[]{"Alice"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query answers anything; the type and the write operations report null or no
            // rows changed.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
