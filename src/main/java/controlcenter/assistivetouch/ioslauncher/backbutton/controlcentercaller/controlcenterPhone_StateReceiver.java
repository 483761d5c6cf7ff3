package controlcenter.assistivetouch.ioslauncher.backbutton.controlcentercaller;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import helper.app.common.shared.calls.CallStateListener;

/**
 * The first broadcast registers one CallStateListener with the telephony service; it is kept for the
 * life of the process and hears every later call state itself.
 */
public class controlcenterPhone_StateReceiver extends BroadcastReceiver {
    public static CallStateListener listener;

    @Override
    @SuppressLint({"WrongConstant"})
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            listener = new CallStateListener(context.getApplicationContext());
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
}
