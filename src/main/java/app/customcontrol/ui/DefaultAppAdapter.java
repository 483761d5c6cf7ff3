/*
 * RecyclerView adapter for the ordered list of shortcut apps. Each row shows an item's name and
 * icon, taken from a bundled resource for type 0 items and from the installed app otherwise. Each
 * row also has a button whose click goes to a RemoveAppClickListener holding that row's position.
 * AppTouchCallback reorders this same items list in place while dragging and saves it.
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

public class DefaultAppAdapter
	extends RecyclerView.Adapter {

	/**
	 * The list is held by reference, not copied, so changes made through it by the caller or
	 * AppTouchCallback show after a notify call.
	 */
	public List<AppInfo> items;
	public Context context;
	public AppListListener listener;

	public static class AppViewHolder
		extends RecyclerView.ViewHolder {

        public ImageView addRemoveView;
		public ImageView appIconView;
		public TextView nameView;
        public View rowView;

		public AppViewHolder(View view) {
			super(view);
			addRemoveView = view.findViewById(R.id.imAddRemove);
			appIconView = view.findViewById(R.id.imAppIcon);
			nameView = view.findViewById(R.id.tvAppName);
            rowView = view.findViewById(R.id.layoutRow);
		}
	}

	public DefaultAppAdapter(Context context, List<AppInfo> items, AppListListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new AppViewHolder(LayoutInflater.from(this.context).inflate(R.layout.controlcenter_default_app_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		AppViewHolder item = (AppViewHolder) viewHolder;
		AppInfo appInfo = this.items.get(position);
		item.nameView.setText(appInfo.name);

		if(appInfo.type == 0)
		{
			// Type 0 items use iconResId as a drawable resource id.
			item.appIconView.setImageResource(appInfo.iconResId);
		}
		else 
		{
			ImageView imageView = item.appIconView;
			Context context = this.context;
			String packageName = appInfo.packageName;
			Drawable loadIcon;
			try {
				// A package that is no longer installed falls back to the bundled app_icon
				// drawable.
				loadIcon = context.getPackageManager().getApplicationIcon(packageName);
			} 
			catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				loadIcon = ContextCompat.getDrawable(context, R.drawable.app_icon);
			}
			imageView.setImageDrawable(loadIcon);
		}

		// The position is fixed at bind time, so a row's button keeps it until the row is bound
		// again.
		item.addRemoveView.setOnClickListener(new RemoveAppClickListener(this, position));
	}

	public static interface AppListListener {

	}
}
