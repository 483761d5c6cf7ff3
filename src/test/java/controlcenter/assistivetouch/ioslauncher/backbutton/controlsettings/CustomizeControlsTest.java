/*
 * Robolectric tests that drive the control customization screen through its real views and check
 * what it saves. Each test installs launcher apps in the shadow package manager, opens the
 * activity and waits for its background loader. It then clicks add and remove buttons or drags
 * rows, and compares the activity's selected and available lists with the Gson JSON list kept
 * under ".applist.db" in the ".pref" preferences. The first test also starts the overlay service
 * and drags its handle to build the panel, which must read the same saved order. The static idle,
 * install and styleLabel helpers are package-visible so MusicAppChooserTest reuses them.
 */
package controlcenter.assistivetouch.ioslauncher.backbutton.controlsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.controlcenter.listeners.CommandIntentFactory;
import app.customcontrol.ui.AppInfo;
import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/** Job 10: the selected and available lists, add, remove, drag to reorder, and the panel reading the saved list. */
@RunWith(RobolectricTestRunner.class)
public class CustomizeControlsTest {

    @Test
    public void addAndDrag_saveTheList_andThePanelShowsItInOrder() throws Exception {
        // One installed app gives the available list an entry beyond the built-in ones.
        installLauncherApp("com.example.notes", "Notes");
        CustomizedControlActivity a = open();
        // A hidden loading container shows the loader finished before the lists are checked.
        assertEquals(View.INVISIBLE, a.loadingContainer.getVisibility());
        // With nothing saved yet, the selected list starts with these four built-in entries in
        // this order.
        assertEquals(Arrays.asList("default_flash", "default_screenshot", "default_camera", "default_clock"), packages(a.selectedApps));
        // The remaining built-in entries head the available list, ahead of any installed app.
        assertEquals(Arrays.asList("default_record", "default_calculator"), packages(a.appItems).subList(0, 2));
        assertTrue(packages(a.appItems).contains("com.example.notes"));

        // The add button moves the app out of the available list, appends it to the end of the
        // selected list and saves the list. The idle lets the posted work run.
        button(a.allAppsRecyclerView, packages(a.appItems).indexOf("com.example.notes")).performClick();
        idle();
        assertFalse(packages(a.appItems).contains("com.example.notes"));
        assertEquals(Arrays.asList("default_flash", "default_screenshot", "default_camera", "default_clock", "com.example.notes"),
                packages(saved()));

        // Row 0 moves down 2.6 row heights in one move, so it passes the next two rows. Flash
        // lands at index 2 and screenshot and camera shift up, and the drop is saved too.
        dragDown(a.defaultAppsRecyclerView, 0, 2.6f); // one quick move past two rows
        List<String> reordered = Arrays.asList("default_screenshot", "default_camera", "default_flash", "default_clock", "com.example.notes");
        assertEquals(reordered, packages(a.selectedApps));
        assertEquals(reordered, packages(saved()));

        // The service starts fresh, so the panel can only take this order from the saved list.
        controlcenterServiceController s = buildPanel();
        assertEquals(reordered, packages(s.appInfos));
        // Eight slots, four to a row in two rows.
        int[] slots = {R.id.bottom_container_11, R.id.bottom_container_12, R.id.bottom_container_13, R.id.bottom_container_14,
                R.id.bottom_container_21, R.id.bottom_container_22, R.id.bottom_container_23, R.id.bottom_container_24};
        for (int i = 0; i < slots.length; i++) {
            // Five saved apps fill the first five slots: the whole first row plus the first slot
            // of the second. The other three are gone.
            assertEquals(i < 5 ? View.VISIBLE : View.GONE, s.controlView.findViewById(slots[i]).getVisibility());
        }
        // The first slot shows the first saved app and the third shows flash, so the icons follow
        // the saved order.
        assertEquals(R.drawable.ic_screenshot, iconRes(s.controlView, R.id.bottom_iv_11));
        assertEquals(R.drawable.ic_flash, iconRes(s.controlView, R.id.bottom_iv_13));
    }

    @Test
    public void savedListComesBack_addStopsAtEight_removeKeepsFour() throws Exception {
        installLauncherApp("com.example.notes", "Notes");
        installLauncherApp("com.example.maps", "Maps");
        // Seven entries, one below the limit of eight, written in the same Gson form the screen
        // saves.
        List<AppInfo> stored = new ArrayList<>();
        for (String p : new String[]{"default_camera", "default_clock", "default_record", "default_calculator", "default_flash", "default_screenshot"}) {
            stored.add(new AppInfo(0, p, p, R.drawable.ic_flash));
        }
        stored.add(new AppInfo(1, "com.example.notes", "Notes", -1));
        prefs().edit().putString(".applist.db", new Gson().toJson(stored)).commit();

        CustomizedControlActivity a = open();
        // The stored order comes back exactly, and no stored entry is also offered as available.
        assertEquals(packages(stored), packages(a.selectedApps));
        for (String p : packages(stored)) {
            assertFalse(p, packages(a.appItems).contains(p));
        }

        button(a.allAppsRecyclerView, packages(a.appItems).indexOf("com.example.maps")).performClick();
        idle();
        // Adding maps brings the list to the limit of eight.
        assertEquals(8, saved().size());
        // A ninth add is refused with the max_default_app toast, and both the list and the saved
        // data stay at eight.
        button(a.allAppsRecyclerView, 0).performClick();
        idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.max_default_app), ShadowToast.getTextOfLatestToast());
        assertEquals(8, a.selectedApps.size());
        assertEquals(8, saved().size());

        // Removing row 0 four times takes the entries in stored order. Each removed entry goes
        // back to the top of the available list.
        for (String removed : new String[]{"default_camera", "default_clock", "default_record", "default_calculator"}) {
            button(a.defaultAppsRecyclerView, 0).performClick();
            idle();
            assertEquals(removed, a.appItems.get(0).packageName);
        }
        List<String> kept = Arrays.asList("default_flash", "default_screenshot", "com.example.notes", "com.example.maps");
        assertEquals(kept, packages(saved()));
        // At four entries a fifth removal is refused with the min_default_app toast, and nothing
        // changes.
        button(a.defaultAppsRecyclerView, 0).performClick();
        idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.min_default_app), ShadowToast.getTextOfLatestToast());
        assertEquals(kept, packages(a.selectedApps));
        assertEquals(kept, packages(saved()));
    }

    @Test
    public void aStyledAppLabelIsListedAsItsText() throws Exception {
        installLauncherApp("com.example.notes", "Notes");
        // styleLabel turns the label into a styled CharSequence. The screen must still list it as
        // the plain String "Notes".
        styleLabel("com.example.notes");
        CustomizedControlActivity a = open();
        assertEquals(View.INVISIBLE, a.loadingContainer.getVisibility());
        assertEquals("Notes", a.appItems.get(packages(a.appItems).indexOf("com.example.notes")).name);
    }

    /** Opens the screen, waits for its loader thread and lets the posted list setup and layout run. */
    private static CustomizedControlActivity open() throws InterruptedException {
        // A snapshot of the live threads taken before setup lets the loader thread the activity
        // starts be told apart.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        CustomizedControlActivity a = Robolectric.buildActivity(CustomizedControlActivity.class).setup().get();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Only new threads with the default "Thread-" name are joined, for up to 10 s each, so
            // threads that were already running are never waited on.
            if (!before.contains(t) && t.getName().startsWith("Thread-")) {
                t.join(10000);
            }
        }
        // The loader's result is posted to the paused main looper and runs only once it is idled.
        idle();
        return a;
    }

    static void idle() {
        // Advances the paused main looper clock by 500 ms and runs every task due in that time,
        // including delayed posts and animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void installLauncherApp(String pkg, String label) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        // A MAIN plus LAUNCHER filter makes the app show up in launcher queries.
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        install(pkg, label, filter);
    }

    /** Installs a package with one activity that answers the filter. */
    static void install(String pkg, String label, IntentFilter filter) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The label is stored as ApplicationInfo.name. The tests expect that text as the listed
        // name, and styleLabel reads it back from here.
        info.applicationInfo.name = label;
        pm.installPackage(info);
        // The activity is named after the package plus ".Main". It is added before its filter so
        // the filter has a component to attach to.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Gives an installed package's label a style, as a label read from resources may have. */
    static void styleLabel(String pkg) {
        ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).applicationInfo;
        // A bold Spanned label in nonLocalizedLabel is what loadLabel hands back, in place of a
        // plain String.
        info.nonLocalizedLabel = Html.fromHtml("<b>" + info.name + "</b>");
    }

    /** The add or remove button of a row. */
    private static View button(RecyclerView list, int row) {
        // The row must be laid out, because findViewHolderForAdapterPosition gives null for a row
        // that is not bound.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.imAddRemove);
    }

    /** Long-presses a row, drags it down by the given number of row heights and lets go, as a finger would. */
    private static void dragDown(RecyclerView list, int row, float rows) {
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        // The touch lands 10 px inside the row's right edge and at its vertical centre.
        float x = item.getWidth() - 10;
        float y = item.getTop() + item.getHeight() / 2f;
        // All events share one down time, so they form a single gesture.
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, x, y);
        idle(); // long press starts the drag
        touch(list, down, MotionEvent.ACTION_MOVE, x, y + 1); // the helper takes over the gesture
        // With 100 px rows and 2.6 rows, the finger ends 260 px below the row's centre.
        touch(list, down, MotionEvent.ACTION_MOVE, x, y + item.getHeight() * rows);
        idle();
        touch(list, down, MotionEvent.ACTION_UP, x, y + item.getHeight() * rows);
        idle(); // the row settles and is released
    }

    private static void touch(View v, long downTime, int action, float x, float y) {
        // The event time is now, the meta state is 0, and the down time ties the event to its
        // gesture.
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Starts the overlay service as the app does and drags from its handle far enough to build the panel. */
    private static controlcenterServiceController buildPanel() {
        // The service is started with the same command intent the app builds.
        Intent start = new CommandIntentFactory(RuntimeEnvironment.getApplication()).createCommandIntent(3);
        controlcenterServiceController s = Robolectric.buildService(controlcenterServiceController.class, start)
                .create().startCommand(0, 1).get();
        View handle = s.gestureHandler.overlayView;
        long down = SystemClock.uptimeMillis();
        touch(handle, down, MotionEvent.ACTION_DOWN, 0, 600);
        // Waiting past a second keeps the handle press from counting as a second press within that
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        // One 150 px move builds the panel. The test only needs the panel's views, so it never
        // lifts the finger.
        touch(handle, down, MotionEvent.ACTION_MOVE, 150, 600);
        idle();
        return s;
    }

    private static int iconRes(View panel, int id) {
        // getCreatedFromResId gives the resource the drawable came from, so icons are compared by
        // id.
        return shadowOf(((ImageView) panel.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static List<AppInfo> saved() {
        // It decodes to an array and wraps it as a fixed-size list. It is called only after
        // something has been saved.
        return Arrays.asList(new Gson().fromJson(prefs().getString(".applist.db", null), AppInfo[].class));
    }

    private static android.content.SharedPreferences prefs() {
        // The same preference file the activity writes and the panel reads.
        return RuntimeEnvironment.getApplication().getSharedPreferences(".pref", Context.MODE_PRIVATE);
    }

    private static List<String> packages(List<AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfo i : apps) {
            names.add(i.packageName);
        }
        return names;
    }
}
