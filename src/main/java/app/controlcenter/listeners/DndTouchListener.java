/*
 * Handles touches on the do-not-disturb tile: a press enlarges the tile and its icon to 1.1×, and
 * a release shrinks them back, then checks that this package holds notification-listener access.
 * Without access, the panel hides and the access settings screen opens. With access, the status
 * label and tints are set for the state being entered, the ringer mode flips between normal and
 * silent, and controlcenterServiceController.fadeStatusText fades the label.
 */
package app.controlcenter.listeners;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;
import app.util.ViewAnimationHelper;

public class DndTouchListener implements View.OnTouchListener {
    public final controlcenterServiceController controller;

    public DndTouchListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

    @SuppressLint({"WrongConstant"})
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                return true;
            }
            ViewAnimationHelper.animateScale(controller.dndContainer, 1.0f, 1.0f, 150L);
            ViewAnimationHelper.animateIconScale(controller.dndIcon, 1.0f, 1.0f, 150L);
            controlcenterServiceController controller = this.controller;
            // Only dereferences controller, so a null controller fails here with
            // NullPointerException.
            controller.getClass();
            boolean listenerEnabled;
            try {
                // The secure setting lists enabled listener components joined by colons; matching
                // on the package name accepts any component of this app, and a missing value or a
                // failed read counts as no access.
                String string = Settings.Secure.getString(controller.getContentResolver(), "enabled_notification_listeners");
                listenerEnabled = string != null && string.contains(controller.getPackageName());
            } catch (Exception ignored) {
                listenerEnabled = false;
            }
            if (!listenerEnabled) {
                // Without notification access, send the user to the screen that grants it
                try {
                    controller.hidePanel();
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    controller.startActivity(intent);
                } catch (Exception ignored) {
                }
                return true;
            }
            // isSilentMode() true means this tap leaves silent mode, so the label says off and
            // white in MULTIPLY mode leaves the tile and icon colours unchanged; otherwise SRC
            // fills the tile white and the icon takes link_text_dark.
            if (this.controller.isSilentMode()) {
                controller.statusText.setText(controller.getText(R.string.dnd_off));
                this.controller.dndContainer.getBackground().setColorFilter(this.controller.getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                controller.dndIcon.setColorFilter(controller.getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
            } else {
                controller.statusText.setText(controller.getText(R.string.dnd_on));
                this.controller.dndContainer.getBackground().setColorFilter(this.controller.getResources().getColor(R.color.white), PorterDuff.Mode.SRC);
                controller.dndIcon.setColorFilter(controller.getResources().getColor(R.color.link_text_dark), PorterDuff.Mode.MULTIPLY);
            }
            try {
                // isSilentMode() is read again before any change, so enabled now switches to
                // RINGER_MODE_NORMAL (2) and otherwise to RINGER_MODE_SILENT (0). A
                // SecurityException from setRingerMode is swallowed.
                AudioManager audioManager = (AudioManager) controller.getBaseContext().getSystemService("audio");
                if (controller.isSilentMode()) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                } else {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }
            } catch (Exception ignored) {
            }
            // Static helper on the controller, given this.controller, that fades out the status
            // label set above.
            controlcenterServiceController.fadeStatusText(this.controller);
        } else {
            // The press branch only scales; every state change waits for the release.
            ViewAnimationHelper.animateScale(controller.dndContainer, 1.1f, 1.1f, 150L);
            ViewAnimationHelper.animateIconScale(controller.dndIcon, 1.1f, 1.1f, 150L);
        }
        return true;
    }
}
