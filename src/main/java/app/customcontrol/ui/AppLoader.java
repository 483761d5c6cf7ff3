/*
 * Runnable that gathers the apps able to play audio for the music-app chooser. It queries
 * activities for a VIEW intent on internal audio media and turns each into a type 1 AppInfo with
 * its package name and label. It stores the list in the activity's musicApps, then posts the view
 * setup to the activity's handler: a one-column grid and a MusicAppAdapter on appsRecyclerView,
 * with the loading view hidden.
 */
package app.customcontrol.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import controlcenter.assistivetouch.ioslauncher.backbutton.controlsettings.controlcenterMusicAppChoosenActivity;

import java.util.ArrayList;

public class AppLoader implements Runnable
{
    public final controlcenterMusicAppChoosenActivity activity;

    public AppLoader(final controlcenterMusicAppChoosenActivity activity)
    {
        this.activity = activity;
    }



    @Override
    public void run() {


        final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

        final Intent intent = new Intent("android.intent.action.VIEW");

        intent.setDataAndType(Uri.parse("content://media/internal/audio/media"), "audio/*");

        // An app with several matching activities is added once per activity. No matches give an
        // empty list and an empty grid.
        for (ResolveInfo resolveInfo : activity.getPackageManager().queryIntentActivities(intent, 0)) {

            String packageName = resolveInfo.activityInfo.packageName;
            // If the package can't be found, the app is still listed, with an empty name.
            String appName = "";

            final PackageManager packageManager = activity.getPackageManager();

            try {
                final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                if(applicationInfo != null)
                {
                    appName = packageManager.getApplicationLabel(applicationInfo).toString();
                }
            }
            catch (final PackageManager.NameNotFoundException ex) {
                ex.printStackTrace();
            }

            apps.add(new AppInfo(1, packageName, appName, -1));
        }


        // The list is set before the post, so the posted code reads it complete.
        activity.musicApps = apps;
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                controlcenterMusicAppChoosenActivity activity = AppLoader.this.activity;
                // A span count of 1 gives one app per row.
                activity.layoutManager = new GridLayoutManager(activity, 1);

                activity.appsRecyclerView.setLayoutManager(activity.layoutManager);
                activity.musicAppAdapter = new MusicAppAdapter(activity, activity.musicApps, activity);
                activity.appsRecyclerView.setAdapter(activity.musicAppAdapter);
                // Hidden, but keeps its space.
                AppLoader.this.activity.loadingContainer.setVisibility(View.INVISIBLE);
            }
        });
    }
}
