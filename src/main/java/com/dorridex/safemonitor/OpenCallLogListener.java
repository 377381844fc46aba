/*
 * Button action in a black list dialog that opens the call log screen and then dismisses the
 * dialog passed in at construction.
 */
package com.dorridex.safemonitor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class OpenCallLogListener implements View.OnClickListener {
    private final Dialog dialog;
    final BlackListActivity activity;

    OpenCallLogListener(BlackListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, CallLogActivity.class);
        activity.startActivity(intent);
        // The dialog is closed right after the new screen is started, so picking an option both
        // navigates and ends the dialog.
        dialog.dismiss();
    }
}
