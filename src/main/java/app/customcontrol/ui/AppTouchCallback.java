package app.customcontrol.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import controlcenter.assistivetouch.ioslauncher.backbutton.R;

import java.util.List;

/**
 * Touch callback for the app list: rows are dragged up and down, with no swipe. Its clearView
 * puts a row's view back to rest and stores the current list order.
 */
public class AppTouchCallback
	extends ItemTouchHelper.Callback {

	public final DefaultAppAdapter adapter;

	public AppTouchCallback(DefaultAppAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
	}

	/**
	 * Moves the dragged row to the target row's place in the adapter's list and tells the adapter.
	 */
	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		int from = viewHolder.getAdapterPosition();
		int to = target.getAdapterPosition();
		this.adapter.items.add(to, this.adapter.items.remove(from));
		this.adapter.notifyItemMoved(from, to);
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
	}

	/**
	 * Restores the elevation saved in the view tag, clears the tag and zeroes translation. For app
	 * rows it also resets the background and saves the list.
	 */
	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		View view = viewHolder.itemView;
		// Elevation exists only from API 21, so older devices skip the tag.
		if (Build.VERSION.SDK_INT >= 21) {
			Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
			if (tag instanceof Float) {
				ViewCompat.setElevation(view, (Float) tag);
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
			String json = new Gson().toJson(arrayList);
			// The old entry is removed and committed, then the new string is written and
			// committed. Both commits are synchronous, in private mode preferences ".pref".
			defaultAppAdapter.context.getSharedPreferences(".pref", Context.MODE_PRIVATE).edit().remove(".applist.db").commit();
			defaultAppAdapter.context.getSharedPreferences(".pref", Context.MODE_PRIVATE).edit().putString(".applist.db", json).commit();
			// Rebinds the rows so each remove button carries its row's position after the move.
			defaultAppAdapter.notifyDataSetChanged();
		}
	}
}
