/*
 * Button action in a black list dialog that opens the manual entry screen with no extras and then
 * dismisses the dialog given at construction.
 */
package com.dorridex.safemonitor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class OpenManualEditListener implements View.OnClickListener {
    private final Dialog dialog;
    final BlackListActivity activity;

    OpenManualEditListener(BlackListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ManualEditBlackInfoActivity.class);
        activity.startActivity(intent);
        // With no extras sent, the editor starts blank with both intercept boxes checked.
        dialog.dismiss();
    }
}
