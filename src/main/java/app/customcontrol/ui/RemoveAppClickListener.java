/*
 * Moves one app from the selected list to the front of the all-apps list when its remove button is
 * clicked, keeping at least four selected. The adapter's listener is cast to the activity. After
 * the move both adapters are refreshed and the shorter selection is saved.
 */
package app.customcontrol.ui;

import android.view.View;
import android.widget.Toast;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;
import controlcenter.assistivetouch.ioslauncher.backbutton.controlsettings.CustomizedControlActivity;

public final class RemoveAppClickListener implements View.OnClickListener {

    public final DefaultAppAdapter adapter;
    public final int position;

    public RemoveAppClickListener(DefaultAppAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        final CustomizedControlActivity activity = (CustomizedControlActivity) adapter.listener;
        try{
            // At exactly four a toast refuses; with five, the item moves and four remain.
            if (activity.selectedApps.size() == 4) {
                Toast.makeText(activity,
                        activity.getResources().getString(R.string.min_default_app), Toast.LENGTH_SHORT).show();
            } else {
                activity.appItems.add(0, activity.selectedApps.get(position));
                activity.selectedApps.remove(position);
                activity.defaultAppsAdapter.notifyDataSetChanged();
                activity.appAdapter.notifyDataSetChanged();
                activity.saveAppList(activity.selectedApps);
            }
        }catch (Exception ignored){
        }
    }
}
