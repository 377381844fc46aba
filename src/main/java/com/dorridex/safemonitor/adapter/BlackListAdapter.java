/*
 * Supplies rows for a blacklist list view from a list of BlackContactEntity objects. Each row is
 * inflated once, and its views are cached in a BlackListViewHolder stored as the view's tag, so a
 * recycled row skips the lookups. A row shows the name with the number, or the number alone, plus
 * a label for which kinds of interception are on. Tapping the row's right-hand part opens a
 * removal dialog through BlackListItemClickListener. BlackListRemoveListener later edits the same
 * entities list this adapter reads.
 */
package com.dorridex.safemonitor.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorridex.safemonitor.R;
import com.dorridex.safemonitor.entity.BlackContactEntity;

import java.util.List;

public class BlackListAdapter extends BaseAdapter {
	
	/**
	 * Package-private so the click and remove listeners can reach the activity and the backing
	 * list directly.
	 */
	Activity activity = null;
	List<BlackContactEntity> entities = null;
	
	private LayoutInflater inflater;

	public BlackListAdapter(Activity activity, List<BlackContactEntity> entities) {
		this.activity = activity;
		this.entities = entities;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public List<BlackContactEntity> getEntities() {
		return entities;
	}

	/**
	 * Replaces the backing list and redraws. Listeners read entities when clicked, so they act on
	 * the new list.
	 */
	public void setEntities(List<BlackContactEntity> entities) {
		this.entities = entities;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift after a row is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Log.e("BlackListAdapter",
				"position is:" + Integer.toString(position) + "view is:"
						+ convertView);
		
		BlackListViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.blacklist_item, null);
			
			holder = new BlackListViewHolder(this);
			
			holder.nameView = (TextView) convertView.findViewById(R.id.intercept_name);
			holder.typeView = (TextView) convertView.findViewById(R.id.intercept_type);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.img_del_blacklist);
			holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.item_right);
			
			convertView.setTag(holder);
		} else {
			holder = (BlackListViewHolder) convertView.getTag();
		}

		// bind the current position, also for recycled rows
		holder.rightLayout.setOnClickListener(new BlackListItemClickListener(this, position));

		BlackContactEntity model = entities.get(position);
		
		// A null entry leaves the row showing whatever a recycled row last displayed.
		if (model != null) {
			String name = model.getName();
			
			// Example: name "Ann" and number "123" show "Ann(123)"; a null or empty name shows
			// just "123".
			if (name != null && !name.isEmpty()) {
				holder.nameView.setText(model.getName() + "(" + model.getNumber()+ ")");
			} else {
				holder.nameView.setText(model.getNumber());
			}
			
			boolean isSmsIntercept = model.isSmsIntercept();
			boolean isCallIntercept = model.isPhoneIntercept();
			
			// Each combination of the two flags picks a string resource. When neither flag is set,
			// the label is cleared so a recycled row does not keep an earlier row's text.
			if (isSmsIntercept && isCallIntercept) {
				holder.typeView.setText(activity.getResources().getString(R.string.intercept_incoming_call_and_sms));
			} else if (isSmsIntercept && !isCallIntercept) {
				holder.typeView.setText(activity.getResources().getString(R.string.intercept_incoming_sms));
			} else if (!isSmsIntercept && isCallIntercept) {
				holder.typeView.setText(activity.getResources().getString(R.string.intercept_incoming_call));
			} else {
				holder.typeView.setText("");
			}
		}

		return convertView;
	}
}
