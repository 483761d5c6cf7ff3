package controlcenter.assistivetouch.ioslauncher.backbutton.controlcentercaller;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import helper.app.common.shared.calls.CallStateListener;

/**
 * Every broadcast registers a new CallStateListener with the telephony service. Nothing here keeps
 * or removes the listener.
 */
public class controlcenterPhone_StateReceiver extends BroadcastReceiver {
    @Override
    @SuppressLint({"WrongConstant"})
    public void onReceive(Context context, Intent intent) {
        ((TelephonyManager) context.getSystemService("phone")).listen(new CallStateListener(context), 32);
    }
}
