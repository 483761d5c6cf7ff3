/*
 * Runs the next steps of the capture once the preview's shrink animation ends. It closes the
 * reader and image, schedules the preview to hide after 800 ms, and starts saving the bitmap on a
 * new thread.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;

public class PreviewAnimatorListener implements Animator.AnimatorListener {

    public final ImageAvailableListener imageListener;
    public final ImageReader reader;
    public final Image image;
    public final Bitmap bitmap;

    public PreviewAnimatorListener(final ImageAvailableListener imageListener, final ImageReader reader, final Image image, final Bitmap croppedBitmap) {
        this.imageListener = imageListener;
        this.reader = reader;
        this.image = image;
        bitmap = croppedBitmap;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        reader.close();
        image.close();
        new Handler().postDelayed(new HidePreviewRunnable(this), 800);
        // Created here on the main thread before the save thread starts, because
        // SaveScreenshotRunnable posts FinishCaptureRunnable through it when done.
        imageListener.activity.mainHandler = new Handler();
        new Thread(new SaveScreenshotRunnable(this)).start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
