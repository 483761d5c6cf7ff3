package controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler;

import android.os.Build;
import android.widget.Toast;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;

/**
 * Last step of the in-activity capture, run on the main thread once saving ends, whether or not it
 * succeeded. It releases the virtual display, stops the projection, shows the toast that says
 * which, and finishes.
 */
public class FinishCaptureRunnable implements Runnable {

    public final SaveScreenshotRunnable saveRunnable;

    public FinishCaptureRunnable(final SaveScreenshotRunnable saveRunnable){
        this.saveRunnable = saveRunnable;
    }

    @Override
    public void run() {
        if (saveRunnable.previewListener.imageListener.activity.virtualDisplay != null) {
            // The surface is detached before the display is released, and the display is released
            // before the projection is stopped.
            saveRunnable.previewListener.imageListener.activity.virtualDisplay.setSurface(null);
            saveRunnable.previewListener.imageListener.activity.virtualDisplay.release();
            saveRunnable.previewListener.imageListener.activity.virtualDisplay = null;
        }

        if (saveRunnable.previewListener.imageListener.activity.mediaProjection != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                saveRunnable.previewListener.imageListener.activity.mediaProjection.stop();
            }
            saveRunnable.previewListener.imageListener.activity.mediaProjection = null;
        }

        Toast.makeText(saveRunnable.previewListener.imageListener.activity, saveRunnable.previewListener.imageListener.activity.getText(saveRunnable.saved ? R.string.screenshot_ok : R.string.record_error),
                Toast.LENGTH_SHORT).show();
        saveRunnable.previewListener.imageListener.activity.finish();
    }
}
