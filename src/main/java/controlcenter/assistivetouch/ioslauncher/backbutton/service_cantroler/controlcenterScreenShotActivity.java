/*
 * Takes a screenshot through the MediaProjection API. onCreate asks the user for capture
 * permission, and onActivityResult then takes one of two paths. Up to API 28 the activity itself,
 * after 500 ms, mirrors the screen into an ImageReader; its listener shows, animates and saves the
 * frame and finally finishes the activity. From API 29 it passes the permission result to
 * controlcenterServiceController with command 5, and waits for a finish broadcast naming the saved
 * file, which it shows before finishing.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;

import java.io.File;

public class controlcenterScreenShotActivity extends Activity {


    public ImageView previewImage;
    /**
     * Set only on the in-activity path. FinishCaptureRunnable stops the projection, releases the
     * display and sets both fields back to null.
     */
    public MediaProjection mediaProjection = null;
    public MediaProjectionManager projectionManager;
    public VirtualDisplay virtualDisplay;
    /**
     * Sized to the real display and holding up to 10 images. The listener takes only the latest
     * image and closes the reader afterwards.
     */
    public ImageReader imageReader;
    public static final int DEFAULT_INDEX = 0;

    public CaptureFinishReceiver captureReceiver;
    /**
     * Stays null until PreviewAnimatorListener creates it on the main thread. The save thread then
     * uses it to post back.
     */
    public Handler mainHandler;
    /**
     * Enabled in onCreate and disabled in onDestroy.
     */
    public RotationListener rotationListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.controlcenter_activity_take_screen_shot);
        previewImage = findViewById(R.id.previewImage);
        final String filessss = this.getFilesDir() + "xx";
        rotationListener = new RotationListener(this);
        rotationListener.enable();
        projectionManager = Build.VERSION.SDK_INT >= 21 ? (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE) : null;
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                // Request code 1 matches the check at the top of onActivityResult. If the intent
                // cannot be started, the error toast is shown and the activity finishes.
                startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
            } catch (Exception e) {
                Toast.makeText(controlcenterScreenShotActivity.this, getText(R.string.record_error), Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode != 1) {
            return;
        }
        // A refused or cancelled permission arrives before any projection or display has been
        // created, so the activity only shows the no-permission toast and closes.
        if (resultCode != RESULT_OK) {
            mediaProjection = null;
            if (virtualDisplay != null) {
                virtualDisplay.setSurface(null);
                virtualDisplay.release();
                virtualDisplay = null;
            }
            if (mediaProjection != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    mediaProjection.stop();
                }
                mediaProjection = null;
            }
            Toast.makeText(controlcenterScreenShotActivity.this, getText(R.string.no_record_permission), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // API 28 and below capture inside the activity. Newer levels hand the permission result to
        // the service instead.
        if (Build.VERSION.SDK_INT <= 28) {
            // After 500 ms the projection is created from the result and the screen is mirrored
            // into the reader. Any exception in this block is caught, and nothing further happens.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (Build.VERSION.SDK_INT >= 21) {
                        mediaProjection = projectionManager.getMediaProjection(resultCode, data);

                    }
                    try {
                        if (mediaProjection != null) {

                            DisplayMetrics metrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                            // RGBA_8888 uses four bytes per pixel, the same as the ARGB_8888
                            // bitmap the listener copies into.
                            imageReader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels, PixelFormat.RGBA_8888, 10);
                            if (Build.VERSION.SDK_INT >= 21) {
                                // AUTO_MIRROR makes the virtual display mirror the default display
                                // into the reader's surface at the real size and density.
                                virtualDisplay = mediaProjection.createVirtualDisplay("ScreenCaptureTest", metrics.widthPixels, metrics.heightPixels, metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
                            }
                            // A null handler delivers frames on this thread's looper, which is the
                            // main thread here, so the listener can update previewImage directly.
                            imageReader.setOnImageAvailableListener(imageListener, null);

                        }
                    } catch (Exception e) {
                    }
                }
            }, 500);
        } else {
            // The receiver is registered before the service starts, so a finish broadcast sent
            // soon after cannot arrive before it is listening.
            captureReceiver = new CaptureFinishReceiver();
            //캡쳐 처리 완료 broadcast receiver 등록
            IntentFilter filter = new IntentFilter();
            filter.addAction("controlcenter.assistivetouch.ioslauncher.backbutton.finish.capture");
            registerReceiver(captureReceiver, filter);
            Intent screenShotIntent = new Intent(controlcenterScreenShotActivity.this, controlcenterServiceController.class);
            // The extras carry command 5, the permission Intent and the result code, which
            // together are what getMediaProjection needs.
            screenShotIntent.putExtra("icontrolcenter.korea.key.COMMAND", 5);
            screenShotIntent.putExtra("com.icontrolcenter.assistivetouch.service_cantroler.media.data.bundle", data);
            screenShotIntent.putExtra("com.icontrolcenter.assistivetouch.service_cantroler.media.result.bundle", resultCode);
            // From API 26 a service started while the app may be in the background has to be
            // started as a foreground service.
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(screenShotIntent);
            } else {
                startService(screenShotIntent);
            }
        }
    }

    /**
     * Handles the service's finish broadcast: it decodes the file named in CapturedFileUrl, shows
     * the image, shrinks it, and closes the activity.
     */
    public class CaptureFinishReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("controlcenter.assistivetouch.ioslauncher.backbutton.finish.capture")) {
                //캡쳐 완료되었음으로 앱 종료 처리
                try {
                    Bitmap capturedBitmap = BitmapFactory.decodeFile(new File(intent.getStringExtra("CapturedFileUrl")).getAbsolutePath());
                    previewImage.setVisibility(View.VISIBLE);
                    previewImage.setImageBitmap(capturedBitmap);
                    ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(previewImage, "scaleX", 0.6f);
                    ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(previewImage, "scaleY", 0.6f);
                    scaleDownX.setDuration(200);
                    scaleDownY.setDuration(200);
                    AnimatorSet scaleDown = new AnimatorSet();
                    scaleDown.addListener(new Animator.AnimatorListener() {
                        public void onAnimationStart(Animator animator) {

                        }

                        public void onAnimationEnd(Animator animator) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        finish();
                                    } catch (Exception e) {
                                    }
                                }
                            }, 300);
                        }

                        public void onAnimationCancel(Animator animator) {

                        }

                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    scaleDown.play(scaleDownX).with(scaleDownY);
                    scaleDown.start();
                } catch (Exception e2) {
                } finally {

                    // The finally posts finish 300 ms from now whatever happens, so the activity
                    // closes even if decoding throws. This comes before the 500 ms point that the
                    // animation path reaches.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                finish();
                            } catch (Exception e) {
                            }
                        }
                    }, 300);

                }
            }
        }
    }

    /**
     * Records the display rotation while a virtual display exists. lastRotation starts at -1, so
     * the first reading taken while a display exists counts as a change.
     */
    public class RotationListener extends OrientationEventListener {
        public int lastRotation = -1;

        public RotationListener(Context context) {
            super(context);
        }

        public void onOrientationChanged(int orientation) {
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            if (virtualDisplay != null && lastRotation != rotation) {
                lastRotation = rotation;
            }
        }
    }

    @Override
    public void onDestroy() {
        // captureReceiver is set only on the service path. The null check avoids unregistering a
        // receiver that was never registered, which would throw.
        if (captureReceiver != null) {
            unregisterReceiver(captureReceiver);
        }
        rotationListener.disable();
        super.onDestroy();
    }

    public final ImageReader.OnImageAvailableListener imageListener = new ImageAvailableListener(this);


}
