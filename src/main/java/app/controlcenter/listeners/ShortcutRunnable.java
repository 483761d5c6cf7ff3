/*
 * Runs the action for one shortcut item against the controller. Items whose type is not 0 launch
 * the installed app named by packageName. Type 0 items use packageName as a key for a built-in
 * action: still camera, alarm list, torch toggle, screenshot activity, calculator, or
 * screen-recording toggle. The torch and recording toggles keep their state in the controller's
 * flashOn and recording fields, so each run acts on what the previous run left.
 */
package app.controlcenter.listeners;

import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.controlcenterscreen_record_init.ScreenRecordActivityDuplicate;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterScreenShotActivity;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

import app.customcontrol.ui.AppInfo;

public final class ShortcutRunnable implements Runnable {
    public final controlcenterServiceController controller;
    public final AppInfo item;

    @Override
    public final void run() {
        controlcenterServiceController controller = this.controller;
        AppInfo item = this.item;
        // For example, AppLoader builds its entries with type 1, and those take this branch.
        if (item.type != 0) {
            try {
                controller.startActivity(controller.getPackageManager().getLaunchIntentForPackage(item.packageName));
            } catch (Exception e) {
                // Any exception while getting or starting the launch intent shows no_app_action.
                Toast.makeText(controller, controller.getText(R.string.no_app_action), Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                // A null packageName makes this switch throw, which lands in the outer
                // record_error toast. A key that matches no case does nothing.
                switch (item.packageName) {
                    case "default_camera":
                        // This case has no catch of its own, so a missing camera app also ends at
                        // the outer record_error toast.
                        Intent intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        controller.startActivity(intent);
                        return;
                    case "default_clock":
                        // Unlike the camera case, a failure here is swallowed with no toast.
                        try {
                            Intent alarmIntent = new Intent("android.intent.action.SHOW_ALARMS");
                            alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            controller.startActivity(alarmIntent);
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    case "default_flash":
                        // The flag is flipped first, so updateFlashColor below shows the new
                        // state; a torch that fails to light sets it back to off.
                        if (controller.flashOn) {
                            controller.flashOn = false;

                            // From API 23 the controller's turnOffTorch switches the torch off.
                            // Older devices stop and release the legacy Camera that was kept in
                            // controller.camera when the torch was lit.
                            if (Build.VERSION.SDK_INT >= 23) {
                                controller.turnOffTorch();
                            } else {
                                try {
                                    controller.camera.stopPreview();
                                    controller.camera.release();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else {
                            controller.flashOn = true;
                            int sdkInt = Build.VERSION.SDK_INT;
                            if (sdkInt >= 23) {
                                CameraManager cameraManager = (CameraManager) controller.getSystemService("camera");
                                try {
                                    // The first listed camera is used. An empty list throws; the
                                    // torch then stays off, and so does the flag.
                                    String cameraId = cameraManager.getCameraIdList()[0];
                                    if (sdkInt >= 23) {
                                        cameraManager.setTorchMode(cameraId, true);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    controller.flashOn = false;
                                }
                            } else {
                                try {
                                    // Below API 23 the torch needs an open legacy Camera in torch
                                    // flash mode with a running preview. The Camera is kept in
                                    // controller.camera so the off branch can release it.
                                    controller.camera = Camera.open();
                                    Camera.Parameters parameters = controller.camera.getParameters();
                                    parameters.setFlashMode("torch");
                                    controller.camera.setParameters(parameters);
                                    controller.camera.startPreview();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    controller.flashOn = false;
                                }
                            }
                        }

                        // This runs after both branches, including failed ones, so the tile colour
                        // follows flashOn as it finally stands.
                        controller.updateFlashColor();
                        return;
                    case "default_screenshot":
                        try {
                            // Screenshot failures are only printed; the user sees nothing.
                            Intent screenshotIntent = new Intent(controller, controlcenterScreenShotActivity.class);
                            screenshotIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            controller.startActivity(screenshotIntent);
                            return;
                        } catch (Exception ex2) {
                            ex2.printStackTrace();
                            return;
                        }
                    case "default_calculator":
                        controller.openCalculator();
                        return;
                    case "default_record":
                        // A run while recording clears the flag and stops the recording. For
                        // example, runs alternate start, stop, start as long as nothing else
                        // changes recording.
                        if (controller.recording) {
                            controller.recording = false;
                            controller.stopRecording();
                            return;
                        }

                        try {
                            controller.recording = true;
                            Intent recordIntent = new Intent(controller, ScreenRecordActivityDuplicate.class);
                            recordIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            controller.startActivity(recordIntent);
                            // The receiver is registered with LocalBroadcastManager, so only STOP
                            // broadcasts sent through it within this app reach the receiver.
                            LocalBroadcastManager.getInstance(controller).registerReceiver(controller.stopRecordReceiver, new IntentFilter("controlcenter.assistivetouch.ioslauncher.backbutton.controlcenter.action.STOP"));
                            return;
                        } catch (Exception ex3) {
                            ex3.printStackTrace();
                            return;
                        }
                }
            } catch (Exception e) {
                // This is reached for exceptions not caught inside a case, and the same
                // record_error toast is shown whichever case threw.
                Toast.makeText(controller, controller.getText(R.string.record_error), Toast.LENGTH_SHORT).show();
            }

        }
    }

    public ShortcutRunnable(controlcenterServiceController controller, AppInfo item) {
        this.controller = controller;
        this.item = item;
    }

}
