/*
 * Confirm action of the removal dialog. It deletes the contact at the captured position from the
 * data manager and then from the adapter's list. It then redraws, closes the dialog, and sends
 * message 0 to the blacklist activity's handler.
 */
package com.dorridex.safemonitor.adapter;

import android.app.Dialog;
import android.view.View;

import com.dorridex.safemonitor.BlackListActivity;
import com.dorridex.safemonitor.entity.BlackContactEntity;
import com.dorridex.safemonitor.service.InterceptService;

class BlackListRemoveListener implements View.OnClickListener {

	final BlackListItemClickListener parent;

	private final int position;
	private final Dialog dialog;

	BlackListRemoveListener(BlackListItemClickListener parent,
			final int position, final Dialog dialog) {
		this.parent = parent;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The entity is fetched before remove(position), because after the removal that index
		// refers to the following item.
		BlackContactEntity selectedModel = parent.adapter.entities
				.get(position);
		InterceptService.getDataManager(parent.adapter.activity)
				.removeBlackContact(selectedModel);
		parent.adapter.entities.remove(position);
		parent.adapter.notifyDataSetChanged();

		dialog.dismiss();

		// notify the activity's handler
		((BlackListActivity) parent.adapter.activity).getHandler()
				.sendEmptyMessage(0);
	}

}
