/*
 * Confirm action for the clear dialog: it has the intercept activity clear its selected records,
 * then dismisses clearDialog.
 */
package com.dorridex.safemonitor;

import android.content.DialogInterface;

class ClearConfirmListener implements DialogInterface.OnClickListener {
    final InterceptActivity activity;

    ClearConfirmListener(InterceptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.clearSelected();
        activity.clearDialog.dismiss();
    }
}
