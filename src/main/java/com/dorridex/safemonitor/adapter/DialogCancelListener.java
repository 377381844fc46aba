/*
 * Cancel button of the blacklist removal dialog. A click only dismisses the dialog, leaving the
 * list and the stored contacts unchanged.
 */
package com.dorridex.safemonitor.adapter;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements
		View.OnClickListener {
	
	final BlackListItemClickListener itemListener;
	private final Dialog dialog;
	
	DialogCancelListener(BlackListItemClickListener itemListener, final Dialog dialog) {
		this.itemListener = itemListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
