package app.controlcenter.listeners;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/**
 * Obtains the media projection from the stored result and hands it to the controller.
 */
public class MediaProjectionStarter implements Runnable {

    private final controlcenterServiceController controller;
    private final Intent intent;

    public MediaProjectionStarter(controlcenterServiceController controller, Intent intent) {
        this.controller = controller;
        this.intent = intent;
    }

    @Override
    public void run() {
        try {
            // A missing result-code extra falls back to Activity.RESULT_OK.
            controller.mediaProjection = controller.projectionManager.getMediaProjection(
                intent.getIntExtra("com.icontrolcenter.assistivetouch.service_cantroler.media.result.bundle", Activity.RESULT_OK),
                intent.getParcelableExtra("com.icontrolcenter.assistivetouch.service_cantroler.media.data.bundle")
            );
            // Called only once getMediaProjection has returned; any exception, such as a missing
            // data extra, skips this call.
            controlcenterServiceController.setupVirtualDisplay(controller);
        } catch (Exception e) {
            // Nothing will be captured: say so, and let the waiting screenshot screen close.
            Toast.makeText(controller, R.string.record_error, Toast.LENGTH_SHORT).show();
            controller.sendBroadcast(new Intent("controlcenter.assistivetouch.ioslauncher.backbutton.finish.capture"));
        }
    }
}
