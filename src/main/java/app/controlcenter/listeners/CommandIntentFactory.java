/*
 * Builds intents aimed at controlcenterServiceController that carry an int command in the
 * "icontrolcenter.korea.key.COMMAND" extra. A negative command yields null, so callers must check
 * the result before starting the service.
 */
package app.controlcenter.listeners;

import android.content.Context;
import android.content.Intent;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

public class CommandIntentFactory {
    public Context context;

    public CommandIntentFactory(Context context) {
        this.context = context;
    }

    public Intent createCommandIntent(int command) {
        if (command < 0) return null;
        Intent intent = new Intent(context, controlcenterServiceController.class);
        intent.putExtra("icontrolcenter.korea.key.COMMAND", command);
        return intent;
    }
}
