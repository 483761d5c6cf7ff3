/*
 * Moves one app from the all-apps list into the activity's selected list when its add button is
 * clicked, and refuses once eight are selected. The adapter's listener is cast to the activity,
 * whose two lists, two adapters and save method this uses. Both adapters are refreshed before the
 * new selection is saved.
 */
package app.customcontrol.ui;

import android.view.View;
import android.widget.Toast;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.controlsettings.CustomizedControlActivity;

public final class AddAppClickListener implements View.OnClickListener {

    public final AllAppAdapter adapter;
    public final int position;

    public AddAppClickListener(AllAppAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        final CustomizedControlActivity activity = (CustomizedControlActivity)adapter.listener;
        // Eight is the cap: at exactly eight a toast shows and nothing moves.
        if (activity.selectedApps.size() == 8) {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.max_default_app),
                    Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The item is read before it is removed, because the remove shifts later items
                // down onto this position.
                activity.selectedApps.add(activity.appItems.get(position));
                activity.appItems.remove(position);
                activity.defaultAppsAdapter.notifyDataSetChanged();
                activity.appAdapter.notifyDataSetChanged();
                activity.saveAppList(activity.selectedApps);
            } catch (Exception ignored){ }
        }
    }
}
