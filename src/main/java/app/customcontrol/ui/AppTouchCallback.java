package app.customcontrol.ui;

import android.graphics.Color;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;

import d.i.j.o;
import d.s.b.n;

import java.util.List;

/**
 * Touch callback for the app list. Its a(...) override puts a row's view back to rest and stores
 * the current list order.
 */
public class AppTouchCallback
	extends n.d_2 {

	public final DefaultAppAdapter adapter;

	public AppTouchCallback(DefaultAppAdapter activityAdapter) {
		this.adapter = activityAdapter;
	}

	/**
	 * Restores the elevation saved in the view tag, clears the tag and zeroes translation. For app
	 * rows it also resets the background and saves the list.
	 */
	@Override
	public void a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		View view = viewHolder.itemView;
		// Elevation exists only from API 21, so older devices skip the tag.
		if (Build.VERSION.SDK_INT >= 21) {
			Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
			if (tag instanceof Float) {
				o.E(view, (Float) tag);
			}
			view.setTag(R.id.item_touch_helper_previous_elevation, null);
		}
		view.setTranslationX(0.0f);
		view.setTranslationY(0.0f);
		if (viewHolder instanceof DefaultAppAdapter.AppViewHolder) {
			DefaultAppAdapter defaultAppAdapter = this.adapter;
			DefaultAppAdapter.AppViewHolder appViewHolder = (DefaultAppAdapter.AppViewHolder) viewHolder;
			appViewHolder.rowView.setBackgroundColor(Color.WHITE);
			// Persist the current order of the list
			List<AppInfo> arrayList = defaultAppAdapter.items;
			String json = new e.e.e.k().i(arrayList);
			// The old entry is removed and committed, then the new string is written and
			// committed. Both commits are synchronous, in private mode preferences ".pref".
			defaultAppAdapter.context.getSharedPreferences(".pref", 0).edit().remove(".applist.db").commit();
			defaultAppAdapter.context.getSharedPreferences(".pref", 0).edit().putString(".applist.db", json).commit();
		}
	}
}
