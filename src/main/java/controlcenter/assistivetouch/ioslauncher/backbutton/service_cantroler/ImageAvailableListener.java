/*
 * Turns the frame the virtual display writes into the ImageReader into a bitmap, shows it in the
 * activity's preview image, and starts a 200 ms shrink to 0.6 scale. PreviewAnimatorListener takes
 * over when that animation ends: it hides the preview and saves the bitmap on a worker thread. An
 * image with no planes is closed along with the reader, and nothing is shown.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.view.View;

public class ImageAvailableListener implements ImageReader.OnImageAvailableListener {

    public final controlcenterScreenShotActivity activity;

    public ImageAvailableListener(controlcenterScreenShotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        Image image = null;
        try {
            image = reader.acquireLatestImage();
            if (image != null && image.getPlanes().length > 0) {
                Image.Plane[] planes = image.getPlanes();
                Image.Plane imagePlane = planes[0];
                // Rows in the buffer can be longer than width times pixel stride. For example,
                // width 1080, pixel stride 4 and row stride 4352 give 32 bytes of padding per row.
                int rowPadding = imagePlane.getRowStride() - (imagePlane.getPixelStride() * image.getWidth());
                // The bitmap is widened by padding divided by pixel stride, here 1080 + 32/4 =
                // 1088 pixels, so copyPixelsFromBuffer reads each padded row whole.
                final Bitmap bitmap = Bitmap.createBitmap(image.getWidth() + rowPadding / imagePlane.getPixelStride(), image.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(imagePlane.getBuffer());
                Rect cropRect = null;
                if (Build.VERSION.SDK_INT >= 21) {
                    cropRect = image.getCropRect();
                }
                // Cuts the bitmap down to the image's crop rectangle, which drops the padding
                // columns added above.
                Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
                activity.previewImage.setVisibility(View.VISIBLE);
                activity.previewImage.setImageBitmap(croppedBitmap);
                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(activity.previewImage, "scaleX", 0.6f);
                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(activity.previewImage, "scaleY", 0.6f);
                scaleDownX.setDuration(200);
                scaleDownY.setDuration(200);
                AnimatorSet scaleDown = new AnimatorSet();
                scaleDown.addListener(new PreviewAnimatorListener(this, reader, image, croppedBitmap));

                scaleDown.play(scaleDownX).with(scaleDownY);
                scaleDown.start();
                image.close();
                reader.close();
            } else {
                if (image != null) {
                    image.close();
                }
                reader.close();
            }

        } catch (Exception e) {
        } catch (Throwable e) {
            if (reader != null) {
                reader.close();
            }
            throw e;
        }
    }
}
