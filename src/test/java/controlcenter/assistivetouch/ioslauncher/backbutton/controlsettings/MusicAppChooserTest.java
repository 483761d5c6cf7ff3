/*
 * Robolectric tests for the screen that picks the music app. They install apps whose activities
 * handle ACTION_VIEW for audio or image types, and they may store a chosen package under
 * "control.music.app.pkg". The test then opens the activity, waits for its loader thread and finds
 * rows by the app name they show. The checks cover which apps are listed, which row has the check
 * mark, and what a tap saves. The idle, install and styleLabel helpers come from
 * CustomizeControlsTest.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.controlsettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;

/** Job 11: the apps that open audio are listed; a tap saves the choice and moves the check mark. */
@RunWith(RobolectricTestRunner.class)
public class MusicAppChooserTest {

    @Test
    public void listsTheAudioApps_andATapSavesItAndMovesTheCheck() throws Exception {
        install("com.example.player", "Player", Intent.ACTION_VIEW, "audio/*");
        install("com.example.radio", "Radio", Intent.ACTION_VIEW, "audio/*");
        install("com.example.photos", "Photos", Intent.ACTION_VIEW, "image/*");
        // The stored choice is in upper case, yet the player row is still checked, so the match
        // ignores case.
        prefs().edit().putString("control.music.app.pkg", "COM.EXAMPLE.PLAYER").commit();

        controlcenterMusicAppChoosenActivity a = open();
        RecyclerView list = a.appsRecyclerView;
        assertEquals(View.INVISIBLE, a.loadingContainer.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        View player = row(list, "Player");
        View radio = row(list, "Radio");
        assertEquals(View.VISIBLE, player.findViewById(R.id.cbChosen).getVisibility());
        assertEquals(View.GONE, radio.findViewById(R.id.cbChosen).getVisibility());

        // The tap goes on the row's item layout, not on the check mark itself.
        radio.findViewById(R.id.itemLayout).performClick();
        CustomizeControlsTest.idle();
        // The app's own lower-case package is saved, replacing the upper-case value.
        assertEquals("com.example.radio", prefs().getString("control.music.app.pkg", null));
        // Rows are looked up again by name after the tap, because the adapter may have rebound
        // them.
        assertEquals(View.GONE, row(list, "Player").findViewById(R.id.cbChosen).getVisibility());
        assertEquals(View.VISIBLE, row(list, "Radio").findViewById(R.id.cbChosen).getVisibility());
    }

    @Test
    public void aStyledAppLabelIsListedAsItsText() throws Exception {
        install("com.example.player", "Player", Intent.ACTION_VIEW, "audio/*");
        CustomizeControlsTest.styleLabel("com.example.player");
        controlcenterMusicAppChoosenActivity a = open();
        assertEquals(View.INVISIBLE, a.loadingContainer.getVisibility());
        // row throws AssertionError when no row shows "Player", so finding it is the assertion.
        row(a.appsRecyclerView, "Player");
    }

    /** Opens the screen, waits for its loader thread and lets the posted list setup and layout run. */
    private static controlcenterMusicAppChoosenActivity open() throws InterruptedException {
        // Same thread snapshot and join as CustomizeControlsTest.open.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        controlcenterMusicAppChoosenActivity a = Robolectric.buildActivity(controlcenterMusicAppChoosenActivity.class).setup().get();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-")) {
                t.join(10000);
            }
        }
        CustomizeControlsTest.idle();
        return a;
    }

    /** Installs a package with one activity that handles the action for the MIME type. */
    private static void install(String pkg, String label, String action, String type) throws Exception {
        IntentFilter filter = new IntentFilter(action);
        // addDataType can throw MalformedMimeTypeException, so the method declares Exception.
        filter.addDataType(type);
        CustomizeControlsTest.install(pkg, label, filter);
    }

    private static View row(RecyclerView list, String name) {
        // Only attached children are scanned, so a row scrolled off screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contentEquals compares characters, so a styled label still matches the plain name.
            if (name.contentEquals(((TextView) row.findViewById(R.id.tvAppName)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE);
    }
}
