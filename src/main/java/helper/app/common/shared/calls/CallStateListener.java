package helper.app.common.shared.calls;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import controlcenter.assistivetouch.ioslauncher.backbutton.controlcentercaller.controlcenterActivity_CallAsisstant;

/**
 * Follows ringing, off-hook and idle. controlcenterPhone_StateReceiver registers one listener on
 * the first phone-state broadcast; the call's state is kept in static fields, and a state already
 * seen is ignored. When a call ends and "assistant.turn.on" is set, the call assistant opens:
 * event type 69 for a missed incoming call, 96 for one answered or made.
 */
public class CallStateListener extends PhoneStateListener {

    public static int lastState = TelephonyManager.CALL_STATE_IDLE;
    public static long callStartTime;
    public static String savedNumber;

    public final Context context;

    public CallStateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        if (state == lastState) {
            return;
        }
        // A new call starts from idle and forgets the last number; later states may fill it in.
        if (lastState == TelephonyManager.CALL_STATE_IDLE || (phoneNumber != null && !phoneNumber.isEmpty())) {
            savedNumber = phoneNumber;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Ringing, then off-hook when answered or made: the duration counts from off-hook.
                callStartTime = System.currentTimeMillis();
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // Idle straight after ringing is a missed call; after off-hook, an ended one.
                int eventType = lastState == TelephonyManager.CALL_STATE_RINGING ? 69 : 96;
                openAssistant(eventType, callStartTime, System.currentTimeMillis());
                break;
        }
        lastState = state;
    }

    private void openAssistant(int eventType, long startTime, long endTime) {
        boolean turnedOn = context.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE)
                .getBoolean("assistant.turn.on", true);
        if (!turnedOn) {
            return;
        }
        Intent intent = new Intent(context, controlcenterActivity_CallAsisstant.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("savedNumber", savedNumber);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("eventType", eventType);
        context.startActivity(intent);
    }
}
