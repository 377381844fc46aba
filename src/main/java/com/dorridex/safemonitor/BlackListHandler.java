/*
 * Handles message 0 by checking the black list adapter's entities, and when that list exists but
 * is empty it shows the tips view and hides the list view.
 */
package com.dorridex.safemonitor;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorridex.safemonitor.entity.BlackContactEntity;

import java.util.List;

class BlackListHandler extends Handler {
	final BlackListActivity activity;

    BlackListHandler(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			List<BlackContactEntity> contacts = activity.blackListAdapter.getEntities();
			// A null list leaves both views unchanged; only a non-null list of size zero swaps
			// them.
			if (contacts != null && contacts.size() == 0) {
				// empty list: show tips and hide the list view
                activity.tipsView.setVisibility(View.VISIBLE);
                activity.blackListView.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}
	}
}
