/*
 * Places a small edge handle in an overlay window and turns drags on it into opening a panel.
 * attach inflates the handle, hooks touchListener and adds the view with createLayoutParams, which
 * sizes, positions and colours it from GestureSettings; updateLayout reapplies those settings
 * later. The touch listener drives shared state on the service reached through callback. A press
 * records the time and may vibrate, the first move builds and shows the panel, and later moves
 * drag the panel and fade the wallpaper. A release either snaps the panel into place or, after a
 * quick tap, hides it.
 */
package app.gesture.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

import app.controlcenter.listeners.EnableFlagRunnable;

public class GestureHandler extends ControlHandlerBase {
    /**
     * Handle view inflated from R.layout.control_handler on the first attach and reused
     * afterwards; it is null before that, which hide and show tolerate but updateLayout and
     * createLayoutParams do not.
     */
    public View overlayView;

    public Context context;
    /**
     * Read anew on every createLayoutParams call, so changed preferences take effect at the next
     * attach or updateLayout.
     */
    public GestureSettings settings;
    public WindowManager windowManager;

    /**
     * Expected to be the controlcenterServiceController instance: the touch listener casts it to
     * that type and reads and writes that object's fields directly.
     */
    public Callback callback;

    /**
     * Declares no methods; it only serves as the type through which the service is passed in.
     */
    public interface Callback {
    }

    public GestureHandler(Context context,
                          WindowManager windowManager,
                          GestureSettings settings,
                          Callback callback) {
        this.context = context;
        this.windowManager = windowManager;
        this.settings = settings;
        this.callback = callback;
    }

    /**
     * Once callback is set, every event is consumed (true is returned), which Android requires on
     * ACTION_DOWN for the later MOVE, UP and CANCEL events of the same gesture to reach this
     * listener.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, final MotionEvent event) {
            // Returning false on ACTION_DOWN means the rest of that gesture is not delivered here,
            // so without a callback the handle ignores touches.
            if (callback == null) {
                return false;
            }

            controlcenterServiceController controlCenterService = (controlcenterServiceController)callback;
            // Press bookkeeping runs before the enabled check, so every press still updates
            // lastPressTime even while gestures are disabled.
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                long t = System.currentTimeMillis();
                // two touches within a second disable gestures until the runnable re-enables them
                if(t - controlCenterService.lastPressTime <= 1000) {
                    controlCenterService.enabled = false;
                    new Handler().postDelayed(new EnableFlagRunnable(controlCenterService), 1000);
                }
                // UP and CANCEL compare against this timestamp with a 50 ms threshold to tell a
                // tap from a hold.
                controlCenterService.lastPressTime = t;
            }

            // While disabled, the event is still consumed but nothing moves or vibrates.
            if (controlCenterService.enabled) {
                int gestureLocation = controlCenterService.gestureSettings.getGestureLocation();
                // Location 0 is the right edge, matching the RIGHT gravity that createLayoutParams
                // gives it.
                if (gestureLocation == 0) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        Vibrator v = (Vibrator) controlCenterService.getSystemService(Context.VIBRATOR_SERVICE);
                        SharedPreferences sp = controlCenterService.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE);
                        // Vibration needs both the stored preference, which counts as true when
                        // unset, and a device that has a vibrator.
                        boolean isVibrationEnabled = sp.getBoolean("vibration.enable", true) && v.hasVibrator();
                        if (isVibrationEnabled) {
                            // From API 26 a one-shot effect of 100 ms at amplitude 25 out of 255
                            // is used; older devices get a 500 ms vibration at default strength.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                v.vibrate(VibrationEffect.createOneShot(100, 25));
                            } else {
                                v.vibrate(500);
                            }
                        }
                    } else if (action == MotionEvent.ACTION_UP) {
                        // Re-arm the flag so that the next drag inflates and shows the panel
                        // again.
                        controlCenterService.prepareOnMove = true;
                        // A hold of at least 50 ms since the press counts as a drag release and
                        // snaps the panel; anything shorter is a tap, which closes an open panel.
                        if (System.currentTimeMillis() - controlCenterService.lastPressTime >= 50) {
                            try {
                                int[] arrayOfInt = new int[2];
                                // Reads the panel's current on-screen position; the x value
                                // decides where it snaps.
                                controlCenterService.rootView.getLocationOnScreen(arrayOfInt);
                                int i = arrayOfInt[0];
                                int j = arrayOfInt[1];
                                controlCenterService.snapHorizontalRight(i);
                                controlCenterService.showWallpaper();
                            } catch (Exception localException) {
                                // Any failure locating or finishing, including a null
                                // rootView, falls back to showing the handle overlay again.
                                controlCenterService.gestureHandler.show();
                            }
                        } else {
                            if (controlCenterService.panelVisible) {
                                controlCenterService.hidePanel();
                            }
                        }
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        // Only the first MOVE after each UP or CANCEL builds the views and shows
                        // the panel; clearing the flag makes later moves just drag.
                        if (controlCenterService.prepareOnMove) {
                            controlCenterService.initViews((LayoutInflater) controlCenterService.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                            controlCenterService.showPanel();
                            controlCenterService.prepareOnMove = false;
                        }
                        // The fade grows as the finger moves left from the right edge: with
                        // screenWidth 1080, rawX 810 gives (1 - 0.75) * 2 = 0.5, and rawX 540
                        // gives 1.0.
                        controlCenterService.wallpaperView.setAlpha((1 - (event.getRawX() / controlcenterServiceController.screenWidth)) * 2);
                        // The panel follows the finger only once panelReady is set and rootView
                        // exists; until then a move only updates the wallpaper fade.
                        if (controlCenterService.panelReady) {
                            if (controlCenterService.rootView != null) {
                                // The panel's left edge tracks the finger, so it slides in from
                                // the right.
                                controlCenterService.rootView.setX(event.getRawX());
                            }
                        }
                    } else if (action == MotionEvent.ACTION_CANCEL) {
                        // If START locates on the RIGHT side of screen
                        controlCenterService.prepareOnMove = true;
                        // CANCEL ends the gesture exactly as UP does, so the panel is not left
                        // half-dragged when the system takes the touch away.
                        if (System.currentTimeMillis() - controlCenterService.lastPressTime >= 50) {
                            try {
                                int[] arrayOfInt = new int[2];
                                controlCenterService.rootView.getLocationOnScreen(arrayOfInt);
                                int i = arrayOfInt[0];
                                int j = arrayOfInt[1];
                                controlCenterService.snapHorizontalRight(i);
                                controlCenterService.showWallpaper();
                            } catch (Exception localException) {
                                controlCenterService.gestureHandler.show();
                            }
                        } else {
                            if (controlCenterService.panelVisible) {
                                controlCenterService.hidePanel();
                            }
                        }
                    }

                    //LEFT START BELOW
                } else if (gestureLocation == 1) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        Vibrator v = (Vibrator) controlCenterService.getSystemService(Context.VIBRATOR_SERVICE);
                        SharedPreferences sp = controlCenterService.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE);
                        boolean isVibrationEnabled = sp.getBoolean("vibration.enable", true) && v.hasVibrator();
                        if (isVibrationEnabled) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                v.vibrate(VibrationEffect.createOneShot(100, 25));
                            } else {
                                v.vibrate(500);
                            }
                        }
                    } else if (action == MotionEvent.ACTION_UP) {
                        controlCenterService.prepareOnMove = true;
                        if (System.currentTimeMillis() - controlCenterService.lastPressTime >= 50) {
                            try {
                                int[] arrayOfInt = new int[2];
                                controlCenterService.rootView.getLocationOnScreen(arrayOfInt);
                                int i = arrayOfInt[0];
                                int j = arrayOfInt[1];
                                // The left handle also snaps on the panel's x position, but
                                // through the left-side rule.
                                controlCenterService.snapHorizontalLeft(i);
                                controlCenterService.showWallpaper();
                            } catch (Exception localException) {
                                controlCenterService.gestureHandler.show();
                            }
                        } else {
                            if (controlCenterService.panelVisible) {
                                controlCenterService.hidePanel();
                            }
                        }
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        if (controlCenterService.prepareOnMove) {
                            controlCenterService.initViews((LayoutInflater) controlCenterService.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                            controlCenterService.showPanel();
                            controlCenterService.prepareOnMove = false;
                        }
                        // The fade grows as the finger moves right: with screenWidth 1080, rawX
                        // 270 gives 540 / 1080 = 0.5.
                        controlCenterService.wallpaperView.setAlpha((event.getRawX() * 2) / controlcenterServiceController.screenWidth);
                        if (controlCenterService.panelReady) {
                            if (controlCenterService.rootView != null) {
                                // Subtracting the panel width keeps its right edge under the
                                // finger, so it slides in from the left.
                                controlCenterService.rootView.setX(event.getRawX() - controlCenterService.rootView.getWidth());
                            }
                        }
                    } else if (action == MotionEvent.ACTION_CANCEL) {
                        controlCenterService.prepareOnMove = true;
                        if (System.currentTimeMillis() - controlCenterService.lastPressTime >= 50) {
                            try {
                                int[] arrayOfInt = new int[2];
                                controlCenterService.rootView.getLocationOnScreen(arrayOfInt);
                                int i = arrayOfInt[0];
                                int j = arrayOfInt[1];
                                controlCenterService.snapHorizontalLeft(i);
                                controlCenterService.showWallpaper();
                            } catch (Exception localException) {
                                controlCenterService.gestureHandler.show();
                            }
                        } else {
                            if (controlCenterService.panelVisible) {
                                controlCenterService.hidePanel();
                            }
                        }
                    }

                    //BOTTOM START BELOW
                } else {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        Vibrator v = (Vibrator) controlCenterService.getSystemService(Context.VIBRATOR_SERVICE);
                        SharedPreferences sp = controlCenterService.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE);
                        boolean isVibrationEnabled = sp.getBoolean("vibration.enable", true) && v.hasVibrator();
                        if (isVibrationEnabled) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                v.vibrate(VibrationEffect.createOneShot(100, 25));
                            } else {
                                v.vibrate(500);
                            }
                        }
                    } else if (action == MotionEvent.ACTION_UP) {
                        controlCenterService.prepareOnMove = true;
                        if (System.currentTimeMillis() - controlCenterService.lastPressTime >= 50) {
                            try {
                                int[] arrayOfInt = new int[2];
                                controlCenterService.rootView.getLocationOnScreen(arrayOfInt);
                                int i = arrayOfInt[0];
                                int j = arrayOfInt[1];
                                // The bottom handle snaps on the y position, which is the second
                                // element of the location array.
                                controlCenterService.snapVertical(j);
                                controlCenterService.showWallpaper();
                            } catch (Exception localException) {
                                controlCenterService.gestureHandler.show();
                            }
                        } else {
                            if (controlCenterService.panelVisible) {
                                controlCenterService.hidePanel();
                            }
                        }
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        if (controlCenterService.prepareOnMove) {
                            controlCenterService.initViews((LayoutInflater) controlCenterService.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                            controlCenterService.showPanel();
                            controlCenterService.prepareOnMove = false;
                        }
                        // The fade grows as the finger rises: with screenHeight 1920, rawY 1440
                        // gives (1 - 0.75) * 2 = 0.5.
                        controlCenterService.wallpaperView.setAlpha((1 - (event.getRawY() / controlcenterServiceController.screenHeight)) * 2);
                        if (controlCenterService.panelReady) {
                            if (controlCenterService.rootView != null) {
                                // The panel's top edge tracks the finger, so it slides up from the
                                // bottom.
                                controlCenterService.rootView.setY(event.getRawY());
                            }
                        }
                    } else if (action == MotionEvent.ACTION_CANCEL) {
                        controlCenterService.prepareOnMove = true;
                        if (System.currentTimeMillis() - controlCenterService.lastPressTime >= 50) {
                            try {
                                int[] arrayOfInt = new int[2];
                                controlCenterService.rootView.getLocationOnScreen(arrayOfInt);
                                int i = arrayOfInt[0];
                                int j = arrayOfInt[1];
                                controlCenterService.snapVertical(j);
                                controlCenterService.showWallpaper();
                            } catch (Exception localException) {
                                controlCenterService.gestureHandler.show();
                            }
                        } else {
                            if (controlCenterService.panelVisible) {
                                controlCenterService.hidePanel();
                            }
                        }
                    }
                }
            }
            // Reached for every action, including ones not handled above, so the listener keeps
            // receiving the gesture.
            return true;
        }
    };

    /**
     * Requires overlayView to be non-null; the window token exists only while the view is attached
     * to a window, so before a successful attach this does nothing.
     */
    public void updateLayout() {
        if (overlayView.getWindowToken() != null) {
            windowManager.updateViewLayout(overlayView, createLayoutParams());
        }
    }

    /**
     * Inflation happens only on the first call; later calls reuse and re-register the same view.
     */
    public void attach() {
        if (overlayView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            overlayView = inflater.inflate(R.layout.control_handler, null);
        }
        overlayView.setOnTouchListener(touchListener);
        try {
            // Any failure from addView, such as missing overlay permission or the view already
            // being in a window, is swallowed here, and the handle stays as it was.
            windowManager.addView(overlayView, createLayoutParams());
        } catch (Exception ignored) { }
    }

    /**
     * INVISIBLE keeps the window and its size and only stops the handle from being drawn; calls
     * made before attach do nothing.
     */
    public void hide() {
        if (overlayView != null) {
            overlayView.setVisibility(View.INVISIBLE);
        }
    }

    public void show() {
        if (overlayView != null) {
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Precondition: overlayView must already be inflated, because besides returning window
     * parameters this sets the handle's background, margins, colour and alpha as a side effect.
     */
    public final LayoutParams createLayoutParams() {
        // The window type is application overlay on API 26 and later and the older phone type
        // before that; FLAG_NOT_FOCUSABLE leaves key input to the window underneath.
        @SuppressLint("WrongConstant") LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_PHONE,
                LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        int gestureLocation = settings.getGestureLocation();
        if (gestureLocation == 0) {
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            overlayView.findViewById(R.id.actualView).setBackground(context.getResources().getDrawable(R.drawable.cc_bar_right));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // A 40 px margin on the screen-facing side leaves a transparent strip beside the
            // visible bar, which widens the touch area without widening the bar.
            params.setMargins(40, 0, 0, 0);
            overlayView.findViewById(R.id.actualView).setLayoutParams(params);
            // With default settings the window is 12 + 40 = 52 px wide and 368 px tall.
            layoutParams.width = settings.getGestureWidth() + 40;
            layoutParams.height = settings.getGestureHeight();
        } else if (gestureLocation == 1) {
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            overlayView.findViewById(R.id.actualView).setBackground(context.getResources().getDrawable(R.drawable.cc_bar_left));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 40, 0);
            overlayView.findViewById(R.id.actualView).setLayoutParams(params);
            layoutParams.width = settings.getGestureWidth() + 40;
            layoutParams.height = settings.getGestureHeight();
        } else {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            overlayView.findViewById(R.id.actualView).setBackground(context.getResources().getDrawable(R.drawable.cc_bar_bottom));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 40, 0, 0);
            overlayView.findViewById(R.id.actualView).setLayoutParams(params);
            // Width and height swap for the bottom edge, so the defaults give a window 368 px wide
            // and 52 px tall.
            layoutParams.height = settings.getGestureWidth() + 40;
            layoutParams.width = settings.getGestureHeight();
        }

        // The background is cast to GradientDrawable, so each cc_bar drawable must inflate to that
        // type; a transparency of 68 becomes alpha 0.68.
        View view = overlayView.findViewById(R.id.actualView);
        ((GradientDrawable) view.getBackground()).setColor(settings.getGestureColor());
        view.setAlpha(settings.getGestureTransparency() / 100f);

        return layoutParams;
    }
}
