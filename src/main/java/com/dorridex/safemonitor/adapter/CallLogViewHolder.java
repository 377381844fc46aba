/*
 * Holds the name, description and checkbox views of one call-log row for reuse by CallLogAdapter.
 */
package com.dorridex.safemonitor.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class CallLogViewHolder {
	final CallLogAdapter adapter;

	TextView nameView;
	TextView descView;
	CheckBox checkBox;
	
	CallLogViewHolder(CallLogAdapter adapter) {
		this.adapter = adapter;
	}
}
