/*
 * Cancel action for the clear dialog: it only dismisses the activity's clearDialog and, unlike
 * ClearConfirmListener, clears nothing.
 */
package com.dorridex.safemonitor;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final InterceptActivity activity;

    DialogDismissListener(InterceptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.clearDialog.dismiss();
    }
}
