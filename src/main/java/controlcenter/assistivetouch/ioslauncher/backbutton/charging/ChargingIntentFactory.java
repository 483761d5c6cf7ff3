package controlcenter.assistivetouch.ioslauncher.backbutton.charging;

import android.content.Context;
import android.content.Intent;

import controlcenter.assistivetouch.ioslauncher.backbutton.controlcentercharge.ChargingService;

public class ChargingIntentFactory {
    public Context context;

    public ChargingIntentFactory(Context context) {
        this.context = context;
    }

    /**
     * Command 0 stops ChargingService and 1 keeps it running, as Receiver_Boot sends it.
     */
    public Intent createIntent(int command) {
        Intent intent = new Intent(context, ChargingService.class);
        intent.putExtra("controlcenter.assistivetouch.ioslauncher.backbutton.magiccontroller.chargeservice.commands", command);
        return intent;
    }
}
