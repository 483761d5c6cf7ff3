/*
 * Shows the apps that are not selected as rows of an icon, a name and an add button in a
 * RecyclerView. Each bind picks the icon by the item's type: type 0 uses a bundled drawable
 * resource, and any other type asks the PackageManager for the installed app's icon, with a
 * bundled icon as fallback if the package is gone. The add button gets a new AddAppClickListener
 * holding this adapter and the bound position, and that listener reaches the owning activity
 * through the listener field.
 */
package app.customcontrol.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;

import java.util.List;

public class AllAppAdapter extends RecyclerView.Adapter<AllAppAdapter.AllAppViewHolder> {
    public Context context;
    public List<AppInfo> items;
    /**
     * AddAppClickListener casts this to CustomizedControlActivity, so it must be that activity.
     */
    public Listener listener;

    /**
     * Has no methods; it only types what may be passed in as listener.
     */
    public interface Listener {
    }

    public AllAppAdapter(Context context, List<AppInfo> items, Listener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public static class AllAppViewHolder extends RecyclerView.ViewHolder {
        public ImageView addRemoveButton;
        public ImageView icon;
        public TextView name;

        public AllAppViewHolder(View itemView) {
            super(itemView);
            addRemoveButton = itemView.findViewById(R.id.imAddRemove);
            icon = itemView.findViewById(R.id.imAppIcon);
            name = itemView.findViewById(R.id.tvAppName);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(AllAppViewHolder holder, int position) {
        AppInfo info = items.get(position);
        holder.name.setText(info.name);
        if (info.type == 0) {
            holder.icon.setImageResource(info.iconResId);
        } else {
            Drawable appIcon;
            try {
                appIcon = context.getPackageManager().getApplicationIcon(info.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                appIcon = ContextCompat.getDrawable(context, R.drawable.app_icon);
            }
            holder.icon.setImageDrawable(appIcon);
        }
        // The position is fixed at bind time; after a move, notifyDataSetChanged rebinds the rows
        // so their listeners hold current positions.
        holder.addRemoveButton.setOnClickListener(new AddAppClickListener(this, position));
    }

    @Override
    public AllAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.all_app_list_item, parent, false);
        return new AllAppViewHolder(v);
    }
}
