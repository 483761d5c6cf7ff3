/*
 * Touch handler for the Bluetooth tile of the controller's panel. A press stamps the time and
 * scales the tile, icon and top container up. A release scales them back, flips the default
 * Bluetooth adapter, and shows statusText naming the new state; the text fades over one second
 * before BluetoothFadeOutListener hides it. A move more than 500 ms after the press hides the
 * panel and opens the system Bluetooth settings, so the bluetoothTouchTime stamp is what links the
 * down and move events.
 */
package app.controlcenter.listeners;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;
import app.util.ViewAnimationHelper;

public final class BluetoothTouchListener implements View.OnTouchListener {
    public final controlcenterServiceController controller;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        controlcenterServiceController controller = this.controller;
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Move events measure from this stamp. For example, a press at 10,000 ms and a move at
            // 10,600 ms give 600, which is over 500, so settings open.
            controller.bluetoothTouchTime = System.currentTimeMillis();
            ViewAnimationHelper.animateScale(controller.bluetoothContainer, 1.1F, 1.1F, 150L);
            ViewAnimationHelper.animateIconScale(controller.bluetoothIcon, 1.1F, 1.1F, 150L);
            ViewAnimationHelper.animateScale(controller.topContainer, 1.08F, 1.08F, 150L);
        } else if (action == MotionEvent.ACTION_UP) {
            // The press goes through ViewAnimationHelper, but these resets use plain
            // ViewPropertyAnimator calls with no duration set, so the default duration applies.
            controller.bluetoothContainer.animate().scaleX(1.0F).scaleY(1.0F).start();
            controller.bluetoothIcon.animate().scaleX(1.0F).scaleY(1.0F).start();
            controller.topContainer.animate().scaleX(1.0F).scaleY(1.0F).start();

            // This is the state before the toggle. No adapter, or any exception while reading it,
            // counts as off.
            boolean enabled;
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter == null) {
                    enabled = false;
                } else {
                    enabled = adapter.isEnabled();
                }
            } catch (Exception ignored) {
                enabled = false;
            }

            // The adapter is read again here. Without one, the no_bluetooth toast shows and
            // nothing toggles. An error while toggling changed nothing, so it ends the release
            // before the label and tint.
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter == null) {
                    Toast.makeText(controller, R.string.no_bluetooth, Toast.LENGTH_SHORT).show();
                } else {
                    if (adapter.isEnabled()) {
                        adapter.disable();
                    } else {
                        adapter.enable();
                    }
                }
            } catch (Exception e) {
                return true;
            }

            // The label and tint show the state the tap is about to set: when Bluetooth was on
            // before this tap, "off" is shown.
            if (enabled) {
                // A null bluetoothContainer skips both the tint and the label text. Otherwise the
                // background is multiplied with white for off and overlaid with link_text_dark for
                // on.
                if (controller.bluetoothContainer != null) {
                    controller.bluetoothContainer.getBackground().setColorFilter(controller.getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                    controller.statusText.setText(R.string.blt_off);
                }
            } else if (controller.bluetoothContainer != null) {
                controller.bluetoothContainer.getBackground().setColorFilter(controller.getResources().getColor(R.color.link_text_dark), PorterDuff.Mode.OVERLAY);
                controller.statusText.setText(R.string.blt_on);
            }

            controller.statusText.setVisibility(View.VISIBLE);
            // The listener restores alpha 1 after this fade, which lets the next tap's label start
            // visible.
            controller.statusText.animate().alpha(0.0F).setDuration(1000L).setListener(new BluetoothFadeOutListener(controller)).start();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // A long press opens the Bluetooth settings
            if (System.currentTimeMillis() - controller.bluetoothTouchTime > 500L) {
                controller.hidePanel();
                // A failure to start the settings screen is ignored, and the panel is already
                // hidden by then.
                try {
                    Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    controller.startActivity(intent);
                } catch (Exception e) {

                }
            }
        }
        // Consuming the press is what keeps later move and up events coming to this listener.
        return true;
    }

    public BluetoothTouchListener(controlcenterServiceController controller) {
        this.controller = controller;
    }

}
