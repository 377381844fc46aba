/*
 * Backs an expandable list of intercepted SMS records. groups holds one SMSEntity per group, and
 * childLists holds, at the same index, the messages shown under it. Child rows show the name,
 * content, formatted date and number. Group rows show the group's name, an open or closed arrow,
 * and a message count queried by number each time the row is drawn. Each setter replaces one list
 * and redraws, so groups and childLists must stay in the same order and length for getChild to
 * index correctly.
 */
package com.dorridex.safemonitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.safemonitor.R;
import com.dorridex.safemonitor.entity.SMSEntity;
import com.dorridex.safemonitor.service.InterceptService;
import com.dorridex.safemonitor.settings.InterceptHelper;

import java.util.List;

public class SmsExpandableAdapter extends BaseExpandableListAdapter {

	private List<SMSEntity> groups;

	private List<List<SMSEntity>> childLists = null;
	
	private Context context;
	
	private LayoutInflater inflater = null;
	
	public SmsExpandableAdapter(Context context, List<SMSEntity> groups, List<List<SMSEntity>> childLists) {
		this.context = context;
		this.groups = groups;
		this.childLists = childLists;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setGroups(List<SMSEntity> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	public void setChildLists(List<List<SMSEntity>> childLists) {
		this.childLists = childLists;
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childLists.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is reused as is. No holder is kept, so the four lookups run on every call.
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.sms_child_item, null);
		}
		TextView name = (TextView) v.findViewById(R.id.name);
		TextView content = (TextView) v.findViewById(R.id.content);
		TextView date = (TextView) v.findViewById(R.id.date);
		TextView number = (TextView) v.findViewById(R.id.number);
		name.setText(childLists.get(groupPosition).get(childPosition)
				.getName());
		content.setText(childLists.get(groupPosition).get(childPosition)
				.getContent());
		date.setText(InterceptHelper.formatTime(childLists.get(groupPosition)
				.get(childPosition).getDate()));
		number.setText(childLists.get(groupPosition).get(childPosition)
				.getNumber());
		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An empty childLists gives 0 for any group. Otherwise groupPosition must index an
		// existing inner list.
		return childLists.isEmpty() ? 0 : childLists.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.isEmpty() ? 0 : groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.expandablelistview_group_item2,
					null);
		}
		ImageView indicator = (ImageView) v
				.findViewById(R.id.group_indicator);
		TextView name = (TextView) v.findViewById(R.id.group_name);
        // Runs one data manager query per group row drawn, using the group's number.
        List<SMSEntity> smsEntities = InterceptService.getDataManager(context).getSmsRecordsByNumber(groups.get(groupPosition).getNumber());
        // Count suffix: no messages give "", exactly one gives "" through the check below, and 4
        // give "(4)". A group named "Bob" with 4 messages shows "Bob(4)".
        String count = smsEntities.isEmpty() ? "" : ("(" + smsEntities.size() + ")");
        if (smsEntities.size() == 1) {
            count = "";
        }
		// Both branches set the arrow, so a recycled group row shows the correct state.
		if (isExpanded) {
			indicator
					.setBackgroundResource(R.drawable.icon_performance_arrow_open);
		} else {
			indicator
					.setBackgroundResource(R.drawable.icon_performance_arrow_close);
		}
		name.setText(groups.get(groupPosition).getName() + count);
		return v;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they are declared unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
