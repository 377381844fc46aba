/*
 * Caches the views of one blacklist row, so BlackListAdapter looks them up only once per inflated
 * row.
 */
package com.dorridex.safemonitor.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class BlackListViewHolder {
	final BlackListAdapter adapter;

	TextView nameView;
	TextView typeView;
	ImageView deleteButton;
	LinearLayout rightLayout;

	BlackListViewHolder(BlackListAdapter adapter) {
		this.adapter = adapter;
	}
}
