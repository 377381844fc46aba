/*
 * Feeds call-log rows to a list view from a list of CallLogEntity objects, reusing rows through a
 * CallLogViewHolder kept in the view's tag. Each row shows the name, or the number when the name
 * is empty, plus a line with the call time and type. The raw name and number are also stored as
 * tags on the two text views. The checkbox is then set by matching those tags against the hosting
 * activity's selectedBlackContacts, which assumes the activity is a CallLogActivity.
 */
package com.dorridex.safemonitor.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorridex.safemonitor.CallLogActivity;
import com.dorridex.safemonitor.R;
import com.dorridex.safemonitor.entity.BlackContactEntity;
import com.dorridex.safemonitor.entity.CallLogEntity;

import java.util.List;

public class CallLogAdapter extends BaseAdapter {
	
	private Activity activity = null;
	private List<CallLogEntity> entities = null;
	
	private LayoutInflater inflater;
	
	public CallLogAdapter(Activity activity, List<CallLogEntity> entities) {
		this.activity = activity;
		this.entities = entities;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setEntities(List<CallLogEntity> entities) {
		this.entities = entities;
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.e("CallListAdapter",
				"position is:" + Integer.toString(position) + "view is:" + convertView);
		
		CallLogViewHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.call_log_contact_item, null);
			
			holder = new CallLogViewHolder(this);
			
			holder.nameView = (TextView) convertView.findViewById(R.id.call_log_name);
			holder.descView = (TextView) convertView.findViewById(R.id.call_log_desc);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.select);
			
			convertView.setTag(holder);
		} else {
			holder = (CallLogViewHolder) convertView.getTag();
		}
		
		// A null entry leaves the row with a recycled row's text and check state.
		CallLogEntity model = entities.get(position);
		
		if (model != null) {
			String name = model.getName();
			String number = model.getNumber();
			
			if (name != null && !name.isEmpty()) {
				holder.nameView.setText(model.getName());
			} else {
				holder.nameView.setText(model.getNumber());
			}
			
			String callTime = model.getCallTime();
			String callType = model.getCallType();
			
			// Example: time "10:05" and type "missed" give "[10:05] missed".
			holder.descView.setText("[" + callTime + "]" + " " + callType);
			
			// A null name or number becomes an empty tag, so the matching loop below can call
			// toString on both tags.
			if (name == null) {
				holder.nameView.setTag("");
			} else {
				holder.nameView.setTag(name);
			}
			
			if (number == null) {
				holder.descView.setTag("");
			} else {
				holder.descView.setTag(number);
			}
			
			// A recycled row shows whether its own entry is picked, matched as the click listener
			// matches it.
			boolean checked = false;
			// Compares the tags set just above, not the model, and ignores case. A contact counts
			// only when both its name and number match. Example: a selected entry ("Bob", "555")
			// checks a row whose tags are "bob" and "555".
			for (BlackContactEntity entity : ((CallLogActivity) activity).selectedBlackContacts) {
				checked |= entity.getName().compareToIgnoreCase(holder.nameView.getTag().toString()) == 0
						&& entity.getNumber().compareToIgnoreCase(holder.descView.getTag().toString()) == 0;
			}
			holder.checkBox.setChecked(checked);
		}
		
		return convertView;
	}

}
