/*
 * Hides the activity's preview image when run. PreviewAnimatorListener posts it 800 ms after the
 * shrink animation ends, while the save runs on another thread.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler;

import android.view.View;

public class HidePreviewRunnable implements Runnable {

    public final PreviewAnimatorListener previewListener;

    public HidePreviewRunnable(final PreviewAnimatorListener previewListener) {
        this.previewListener = previewListener;
    }


    @Override
    public void run() {
        previewListener.imageListener.activity.previewImage.setVisibility(View.GONE);
    }
}
