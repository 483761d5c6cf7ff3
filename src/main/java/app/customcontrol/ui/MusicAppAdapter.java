/*
 * Lists apps for choosing the music app and marks the chosen one with a visible check box. The
 * chosen package is kept in shared preferences, not in the adapter. Every bind rereads it into
 * selectedPackage, compares it case-insensitively with the row's package, and shows or hides the
 * check box. Clicking a row hands the item to MusicAppClickListener, which writes the new package
 * and makes the list rebind. Icons follow the all-apps rule: type 0 uses a bundled resource, and
 * other types use the installed app's icon with a bundled fallback.
 */
package app.customcontrol.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;

import java.util.List;

public class MusicAppAdapter extends RecyclerView.Adapter<MusicAppAdapter.MusicAppViewHolder> {
    public Context context;
    public List<AppInfo> items;
    /**
     * MusicAppClickListener casts this to controlcenterMusicAppChoosenActivity.
     */
    public final Listener listener;
    /**
     * Overwritten on every bind, so it holds whatever the preference held at the latest bind.
     */
    public String selectedPackage;

    public interface Listener {
    }

    public MusicAppAdapter(Context context, List<AppInfo> items, Listener listener) {
        this.listener = listener;
        this.context = context;
        this.items = items;
    }



    public static class MusicAppViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public CheckBox checkBox;
        public View itemLayout;

        public MusicAppViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cbChosen);
            icon = itemView.findViewById(R.id.imAppIcon);
            name = itemView.findViewById(R.id.tvAppName);
            itemLayout = itemView.findViewById(R.id.itemLayout);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MusicAppViewHolder holder, int position) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("com.icontrolcenter.androidtools.",
                        Context.MODE_PRIVATE);
        // With nothing saved the value is empty, and then only a row whose package name is empty
        // would match.
        selectedPackage = sharedPreferences.getString("control.music.app.pkg","");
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
        if (info.packageName.equalsIgnoreCase(selectedPackage)) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so unchecked rows keep no space for the box.
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.itemLayout.setOnClickListener(new MusicAppClickListener(this, info));
    }

    @Override
    public MusicAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.controlcenter_music_app_item, parent, false);
        return new MusicAppViewHolder(v);
    }


}
