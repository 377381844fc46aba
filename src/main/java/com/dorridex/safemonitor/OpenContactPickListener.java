/*
 * Button action in a black list dialog that opens the contact picker screen and then dismisses the
 * dialog given at construction.
 */
package com.dorridex.safemonitor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class OpenContactPickListener implements View.OnClickListener {
    private final Dialog dialog;
    final BlackListActivity activity;

    OpenContactPickListener(BlackListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, AddBlackFromContactsActivity.class);
        activity.startActivity(intent);
        // Dismissing after startActivity means one tap both navigates and closes the chooser
        // dialog.
        dialog.dismiss();
    }
}
