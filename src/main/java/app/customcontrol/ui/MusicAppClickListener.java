/*
 * Saves the tapped row's package as the chosen music app and then forces the list to redraw. The
 * listener is reached through the adapter, whose listener field must be the choosing activity. The
 * rebind makes MusicAppAdapter reread the preference and move the check box.
 */
package app.customcontrol.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import controlcenter.assistivetouch.ioslauncher.backbutton.controlsettings.controlcenterMusicAppChoosenActivity;

public final class MusicAppClickListener implements View.OnClickListener {

    public final MusicAppAdapter adapter;
    public final AppInfo appInfo;

    public MusicAppClickListener(MusicAppAdapter adapter, AppInfo appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
    }

    @Override
    public final void onClick(View v) {
        (adapter.context.getSharedPreferences("com.icontrolcenter.androidtools.", Context.MODE_PRIVATE))
                .edit()
                .putString("control.music.app.pkg",appInfo.packageName)
                .apply();
        controlcenterMusicAppChoosenActivity activity = (controlcenterMusicAppChoosenActivity) adapter.listener;
        // Re-attach the adapter so every item is rebound with the new selection
        if (activity.musicAppAdapter != null) {
            RecyclerView recyclerView = activity.appsRecyclerView;
            if (recyclerView != null) {
                // The adapter is taken from the view itself, so the one re-attached is the one
                // actually shown.
                activity.musicAppAdapter = (MusicAppAdapter) recyclerView.getAdapter();
                activity.appsRecyclerView.setAdapter(null);
                activity.appsRecyclerView.setAdapter(activity.musicAppAdapter);
            }
        }
    }
}
