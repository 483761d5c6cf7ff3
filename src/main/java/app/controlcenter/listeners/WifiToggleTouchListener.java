/*
 * Handles touches on the Wi-Fi tile. A press records the time in controller.wifiTouchTime and
 * enlarges the tile, icon and top container. A move more than 500 ms after the press hides the
 * panel and opens the Wi-Fi settings. A release scales the views back and, unless airplane mode is
 * on, toggles Wi-Fi through WifiManager. When airplane mode blocks the toggle, or after a toggle
 * the manager accepts, the status label shows a notice and fades out over 1000 ms with a
 * LabelFadeOutListener.
 */
package app.controlcenter.listeners;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;
import app.util.ViewAnimationHelper;

public final class WifiToggleTouchListener implements View.OnTouchListener
{
    public final controlcenterServiceController controller;

    public WifiToggleTouchListener(controlcenterServiceController controller)
    {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e)
    {
        controlcenterServiceController controller = this.controller;
        // Only dereferences controller, so a null controller fails here with NullPointerException.
        controller.getClass();

        switch (e.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                controller.wifiTouchTime = System.currentTimeMillis();
                ViewAnimationHelper.animateScale(controller.wifiContainer, 1.1f, 1.1f, 150L);
                ViewAnimationHelper.animateIconScale(controller.wifiIcon, 1.1f, 1.1f, 150L);
                ViewAnimationHelper.animateScale(controller.topContainer, 1.08f, 1.08f, 150L);
                break;
            case MotionEvent.ACTION_UP:
                // The release uses ViewPropertyAnimator's default duration rather than the 150 ms
                // used on press.
                controller.wifiContainer.animate().scaleX(1.0f).scaleY(1.0f).start();
                controller.wifiIcon.animate().scaleX(1.0f).scaleY(1.0f).start();
                controller.topContainer.animate().scaleX(1.0f).scaleY(1.0f).start();
                boolean isAirplaneModeOn = false;
                try
                {
                    // AIRPLANE_MODE_ON is a Settings.Global name read here through
                    // Settings.System; the default 0 means off, and a failed read also leaves
                    // airplane mode treated as off.
                    int airPlaneMode = Settings.System.getInt(controller.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
                    isAirplaneModeOn = airPlaneMode != 0;
                }
                catch (Exception ignored) {}

                if (isAirplaneModeOn)
                {
                    controller.statusText.setText(R.string.can_not_wifi_since_air_plane);
                    controller.statusText.setVisibility(View.VISIBLE);
                    controller.statusText.animate()
                            .alpha(0.0f)
                            .setDuration(1000)
                            .setListener(new LabelFadeOutListener(controller))
                            .start();
                    // Returns without touching Wi-Fi, so the tile tint stays as it was.
                    return true;
                }
                else
                {
                    // The state is read before the toggle, which may take effect only later.
                    boolean wifiOn = controller.isWifiOn();
                    boolean toggled = false;
                    try
                    {
                        // On recent Android releases, setWifiEnabled returns false for ordinary
                        // apps, so there the tap stops at the toggled check below.
                        WifiManager wifiManager = (WifiManager) controller.getSystemService(Context.WIFI_SERVICE);
                        // Flips the state as WifiManager reports it, not controller.isWifiOn().
                        toggled = wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
                    }
                    catch (Exception ignored) {}
                    // A refused or failed toggle changed nothing, so tint and notice stay as they are.
                    if (!toggled)
                    {
                        return true;
                    }
                    // The colour shows the state being left: Wi-Fi enabled before this tap means
                    // it turns it off, so the tile goes white with the "off" notice.
                    if (wifiOn)
                    {
                        // With wifiContainer null, neither the tint nor the label text changes,
                        // yet the label is still shown and faded below with its previous text.
                        if (controller.wifiContainer != null)
                        {
                            controller.wifiContainer.getBackground().setColorFilter(controller.getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
                            controller.statusText.setText(R.string.wifi_off);
                        }
                    }
                    else if (controller.wifiContainer != null)
                    {
                        // OVERLAY blends icon_flash_on over the tile background to mark Wi-Fi
                        // being turned on.
                        controller.wifiContainer.getBackground().setColorFilter(controller.getResources().getColor(R.color.icon_flash_on), PorterDuff.Mode.OVERLAY);
                        controller.statusText.setText(R.string.wifi_on);
                    }

                    controller.statusText.setVisibility(View.VISIBLE);
                    controller.statusText.animate()
                            .alpha(0.0f)
                            .setDuration(1000)
                            .setListener(new LabelFadeOutListener(controller))
                            .start();
                }
                break;
            // Example: after a press at t = 1000 ms, a move at 1400 is 400 ms later and does
            // nothing, while a move at 1600 is 600 ms later and opens the settings; each later
            // move repeats the check.
            case MotionEvent.ACTION_MOVE:
                // Held for more than 500 ms: open the Wi-Fi settings instead
                if (System.currentTimeMillis() - controller.wifiTouchTime > 500L)
                {
                    // The panel is hidden first, so it is gone even when starting the settings
                    // screen fails and the exception is swallowed.
                    controller.hidePanel();
                    try
                    {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        controller.startActivity(intent);
                    }
                    catch (Exception ignored) {}
                    return true;
                }
                break;
        }

        // Consuming every event keeps the MOVE and UP events of this gesture coming to this
        // listener.
        return true;
    }
}
