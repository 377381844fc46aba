/*
 * Handles a tap on a blacklist row by showing a confirm-removal dialog built from
 * dlg_remove_blacklist. The cancel button only closes the dialog. The confirm button gets a
 * BlackListRemoveListener that carries this row's position and the same dialog.
 */
package com.dorridex.safemonitor.adapter;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dorridex.safemonitor.R;

class BlackListItemClickListener implements View.OnClickListener {
	final BlackListAdapter adapter;
	
	private final int position;
	
	BlackListItemClickListener(BlackListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		final Dialog dialog = new Dialog(adapter.activity, R.style.dialog);
		View layout = LayoutInflater.from(adapter.activity).inflate(
				R.layout.dlg_remove_blacklist, null);
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		// The back key can close the dialog, but a touch outside it does not.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		final Button cancel = (Button) layout.findViewById(R.id.cancel);
		cancel.setOnClickListener(new DialogCancelListener(this, dialog));

		final Button confirm = (Button) layout.findViewById(R.id.confirm);
		confirm.setOnClickListener(new BlackListRemoveListener(this, position, dialog));
		
	}

}
