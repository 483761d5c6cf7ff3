/*
 * Drives the handle settings screen under Robolectric and reads back what it stores and what it
 * sends. Preferences are written before the activity is built, so its controls start from them.
 * Every later change is checked in the shared preferences, in the matching label and in the last
 * service start, which nextCommand drains from the application's queue. The colour test also
 * starts the overlay service and hands it the screen's command, so the colour reaches the live
 * handle view, and it passes the promo gate that LaunchTest.closePromo completes.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.controlcenter.listeners.CommandIntentFactory;
import app.gesture.overlay.PreferenceHolder;
import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/** Job 12: the handle's position, colour, transparency, width and height, stored and sent to the overlay service. */
@RunWith(RobolectricTestRunner.class)
public class HandleSettingsTest {

    @Test
    public void storedValuesShow_positionsSendTheirCommands_andSlidersStoreTheirValues() {
        // Width 20 is half of the 40 that a full slide stores, so the bar shows 50 of 100;
        // transparency 50 is stored and shown as 50 directly.
        prefs().edit().putInt("gesture_location", 2).putInt("gesture_width", 20).putInt("gesture_transparent", 50).commit();
        controlcenterHandlerSettingActivity a = Robolectric.buildActivity(controlcenterHandlerSettingActivity.class).setup().get();
        assertChecked(a, R.id.cc_pos_bottom_iv);
        assertEquals(50, a.widthSeekBar.getProgress());
        assertEquals("50%", a.widthDisplay.getText().toString());
        assertEquals(50, a.heightSeekBar.getProgress()); // the default 368 of 736
        assertEquals("50%", a.transparentDisplay.getText().toString());
        // Drains the commands sent while the screen opened, so each later call sees only what the
        // next action sent.
        nextCommand();

        int[] rows = {R.id.cc_pos_left_container, R.id.cc_pos_right_container, R.id.cc_pos_bottom_container};
        int[] icons = {R.id.cc_pos_left_iv, R.id.cc_pos_right_iv, R.id.cc_pos_bottom_iv};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            // Row i sends command i: left 0, right 1, bottom 2, the same order in which the stored
            // location 2 checked the bottom icon above.
            assertEquals(i, nextCommand().getIntExtra("icontrolcenter.korea.key.COMMAND", -1));
            assertChecked(a, icons[i]);
        }

        SeekBar[] bars = {a.widthSeekBar, a.heightSeekBar, a.transparencySeekBar};
        TextView[] labels = {a.widthDisplay, a.heightDisplay, a.transparentDisplay};
        String[] keys = {"gesture_width", "gesture_height", "gesture_transparent"};
        int[] stored = {40, 736, 100};
        for (int i = 0; i < bars.length; i++) {
            // Each slider stores its own full value (width 40, height 736, transparency 100), yet
            // every label reads 100% and every change sends command 4.
            slideToEnd(bars[i]);
            assertEquals(stored[i], prefs().getInt(keys[i], -1));
            assertEquals("100%", labels[i].getText().toString());
            assertEquals(4, nextCommand().getIntExtra("icontrolcenter.korea.key.COMMAND", -1));
        }
    }

    @Test
    public void pickedColour_isStoredShownAndAppliedToTheLiveHandle_backPassesTheGate() {
        // The overlay service is created and given command 3 first, so a handle view exists for
        // the colour to reach.
        ServiceController<controlcenterServiceController> service = Robolectric.buildService(controlcenterServiceController.class,
                new CommandIntentFactory(RuntimeEnvironment.getApplication()).createCommandIntent(3)).create().startCommand(0, 1);
        controlcenterHandlerSettingActivity a = Robolectric.buildActivity(controlcenterHandlerSettingActivity.class).setup().get();
        nextCommand();

        a.findViewById(R.id.main_color_setting_container).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        idle();
        ColorPickerView picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        long t = SystemClock.uptimeMillis();
        // A touch at the picker's right edge, half way down, selects a colour that must differ
        // from the constant checked next, so the assertions below show the pick itself was stored
        // and shown.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, picker.getWidth() - 1, picker.getHeight() / 2f, 0));
        int picked = picker.getSelectedColor();
        assertNotEquals(0xFF00B6E8, picked);
        assertEquals(picked, prefs().getInt("gesture_color", 0));
        assertEquals(picked, ((ColorDrawable) a.colorPreviewCard.getBackground()).getColor());
        Intent command = nextCommand();
        assertEquals(4, command.getIntExtra("icontrolcenter.korea.key.COMMAND", -1));

        // Robolectric only records started services, so the command is handed to the running
        // service by hand before the bar's fill is read.
        service.withIntent(command).startCommand(0, 2);
        View bar = service.get().gestureHandler.overlayView.findViewById(R.id.actualView);
        assertEquals(picked, ((GradientDrawable) bar.getBackground()).getColor().getDefaultColor());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        // Back is gated: the screen stays open until the promo dialog is closed.
        a.findViewById(R.id.action_bar_iv_back).performClick();
        assertFalse(a.isFinishing());
        LaunchTest.closePromo();
        assertTrue(a.isFinishing());
    }

    /**
     * The same preferences the activity reads and writes, reached through PreferenceHolder's
     * getInstance.
     */
    private static SharedPreferences prefs() {
        return PreferenceHolder.getInstance().prefs;
    }

    /**
     * Runs main-looper tasks posted up to half a second ahead, letting the colour dialog finish
     * showing before its views are searched or its dismissal is checked.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The last service start the screen sent, which must be a command to the overlay service. */
    private static Intent nextCommand() {
        // Keeps only the last start: earlier ones are discarded, and null is returned when nothing
        // was started since the previous call.
        Intent last = null;
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null;
             i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            last = i;
        }
        if (last != null) {
            assertEquals(controlcenterServiceController.class.getName(), last.getComponent().getClassName());
        }
        return last;
    }

    /**
     * Exactly one position icon is visible, the given one; the other two must be GONE, not merely
     * INVISIBLE.
     */
    private static void assertChecked(controlcenterHandlerSettingActivity a, int icon) {
        for (int id : new int[]{R.id.cc_pos_left_iv, R.id.cc_pos_right_iv, R.id.cc_pos_bottom_iv}) {
            assertEquals(id == icon ? View.VISIBLE : View.GONE, a.findViewById(id).getVisibility());
        }
    }

    /** Drags the thumb past the bar's right end as a finger would (the bar sits in a scroll view). */
    private static void slideToEnd(SeekBar bar) {
        // Down at the middle, then a move and a release 50 pixels past the right end, so the thumb
        // clamps at the maximum whatever the bar's width; every event shares one timestamp and is
        // recycled after dispatch.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {bar.getWidth() / 2f, bar.getWidth() + 50, bar.getWidth() + 50};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t, actions[i], xs[i], y, 0);
            bar.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /**
     * Depth-first search that tests root itself before its children; returns the first view of the
     * type, or null when none is found.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
