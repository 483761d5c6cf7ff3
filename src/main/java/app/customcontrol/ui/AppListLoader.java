/*
 * Builds the two lists of the control-customizing screen and then wires them into the activity's
 * RecyclerViews. run() first restores the selected apps from shared preferences or seeds four
 * built-in controls. It then lists launcher activities, adds the built-in controls not yet
 * selected and removes anything already selected. Only after both lists exist does it post the
 * view setup to the activity's handler. The lists are fields of the activity and are shared with
 * the click listeners that later move items between them.
 */
package app.customcontrol.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.google.gson.Gson;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.controlsettings.CustomizedControlActivity;

import java.util.ArrayList;
import java.util.List;

public class AppListLoader implements Runnable {

    public final CustomizedControlActivity activity;

    public AppListLoader(CustomizedControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        loadSelectedApps();
        loadLauncherItems();
        // View work goes through the activity's handler and runs only after both lists are
        // complete.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.defaultAppsLayoutManager = new GridLayoutManager(activity, 1);
                activity.defaultAppsRecyclerView.setLayoutManager(activity.defaultAppsLayoutManager);
                activity.allAppsLayoutManager = new GridLayoutManager(activity, 1);
                activity.allAppsRecyclerView.setLayoutManager(activity.allAppsLayoutManager);

                activity.defaultAppsAdapter = new DefaultAppAdapter(activity, activity.selectedApps, activity);
                activity.defaultAppsRecyclerView.setAdapter(activity.defaultAppsAdapter);
                // Drag handling is attached only to the selected list, through AppTouchCallback
                // wrapping its adapter.
                ItemTouchHelper touchHelper = new ItemTouchHelper(new AppTouchCallback(activity.defaultAppsAdapter));
                touchHelper.attachToRecyclerView(activity.defaultAppsRecyclerView);
                activity.appAdapter = new AllAppAdapter(activity, activity.appItems, activity);
                activity.allAppsRecyclerView.setAdapter(activity.appAdapter);
                activity.loadingContainer.setVisibility(View.INVISIBLE);
            }
        });
    }

    // Restores the saved selection, or falls back to the default set
    private void loadSelectedApps() {
        final Gson gson = new Gson();
        // A null string means nothing was ever saved, and that is the only case that seeds
        // defaults.
        final String json = activity.getSharedPreferences(".pref", Context.MODE_PRIVATE).getString(".applist.db", null);
        if (json != null) {
            // The parsed list replaces the activity's list object instead of filling the old one.
            activity.selectedApps = gson.fromJson(json, new AppListTypeToken(activity).getType());
        } else {
            // First run seeds four controls: flash, screenshot, camera and clock, in that order.
            // Four is also the lower limit that RemoveAppClickListener enforces.
            activity.selectedApps.add(new AppInfo(0, "default_flash",
                    activity.getResources().getString(R.string.default_flash), R.drawable.ic_flash));
            activity.selectedApps.add(new AppInfo(0, "default_screenshot",
                    activity.getResources().getString(R.string.default_screenshot), R.drawable.ic_screenshot));
            activity.selectedApps.add(new AppInfo(0, "default_camera",
                    activity.getResources().getString(R.string.default_camera), R.drawable.ic_camera));
            activity.selectedApps.add(new AppInfo(0, "default_clock",
                    activity.getResources().getString(R.string.default_clock), R.drawable.ic_clock));
        }
    }

    private void loadLauncherItems() {
        activity.appItems = new ArrayList<>();
        // Matches every activity answering MAIN with the LAUNCHER category; an app with several
        // such activities gives several rows with the same package.
        final Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        final List<ResolveInfo> apps = activity.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : apps) {
            final String packageString = info.activityInfo.packageName;
            // Type 1 marks an installed app; -1 means no bundled icon, so the adapters load the
            // icon from the package.
            activity.appItems.add(new AppInfo(1,
                    packageString,
                    getAppName(packageString),
                    -1));
        }
        addNecessaryApps();
    }

    /**
     * Puts each built-in control that is not selected at the front of the list, then removes the
     * selected items; both steps rely on AppInfo equality through contains and remove.
     */
    private void addNecessaryApps() {
        final AppInfo flash = new AppInfo(0, "default_flash",
                activity.getResources().getString(R.string.default_flash), R.drawable.ic_flash);
        if (!activity.selectedApps.contains(flash)) {
            // Each insert goes to index 0, so with none selected the order ends as camera, clock,
            // screenshot, record, calculator, flash, then the launcher apps.
            activity.appItems.add(0, flash);
        }
        final AppInfo calculator = new AppInfo(0, "default_calculator",
                activity.getResources().getString(R.string.default_calculator), R.drawable.ic_dark_calculator);
        if (!activity.selectedApps.contains(calculator)) {
            activity.appItems.add(0, calculator);
        }
        final AppInfo record = new AppInfo(0, "default_record",
                activity.getResources().getString(R.string.default_record), R.drawable.record);
        if (!activity.selectedApps.contains(record)) {
            activity.appItems.add(0, record);
        }
        final AppInfo screenshot = new AppInfo(0, "default_screenshot",
                activity.getResources().getString(R.string.default_screenshot), R.drawable.ic_screenshot);
        if (!activity.selectedApps.contains(screenshot)) {
            activity.appItems.add(0, screenshot);
        }
        final AppInfo clock = new AppInfo(0, "default_clock",
                activity.getResources().getString(R.string.default_clock), R.drawable.ic_clock);
        if (!activity.selectedApps.contains(clock)) {
            activity.appItems.add(0, clock);
        }
        final AppInfo camera = new AppInfo(0, "default_camera",
                activity.getResources().getString(R.string.default_camera), R.drawable.ic_camera);
        if (!activity.selectedApps.contains(camera)) {
            activity.appItems.add(0, camera);
        }

        // This pass also drops launcher entries that were saved as selected; remove(Object) takes
        // out only the first equal entry for each selected item.
        for(int i=0; i<activity.selectedApps.size(); i++){
            activity.appItems.remove(activity.selectedApps.get(i));
        }
    }

    /**
     * Returns the app's label, or an empty string when the package is not found.
     */
    private String getAppName(String app) {
        final PackageManager pm = activity.getPackageManager();
        String name = "";
        try {
            ApplicationInfo ai = pm.getApplicationInfo(app, 0);
            if (ai != null) {
                name = pm.getApplicationLabel(ai).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }
}
