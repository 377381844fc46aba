/*
 * Refreshes the intercept screen after record changes. Message 1 redraws the phone adapter and
 * message 2 the SMS adapter. In either case, if the manager holds no records of that kind, the
 * activity is asked to load them.
 */
package com.dorridex.safemonitor;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.db.table.DbModel;

import java.util.List;

class InterceptHandler extends Handler {
    final InterceptActivity activity;

    InterceptHandler(InterceptActivity activity) {
        this.activity = activity;
    }

    @Override
	public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                activity.phoneAdapter.notifyDataSetChanged();
                List<DbModel> list = activity.interceptManager.getPhoneRecords();
                if (list == null || list.isEmpty()) {
                    activity.loadPhoneRecords();
                }
                break;
            case 2:
                activity.smsAdapter.notifyDataSetChanged();
                list = activity.interceptManager.getSmsRecords();
                if (list == null || list.isEmpty()) {
                    activity.loadSmsRecords();
                }
                break;
        }

        // The base call comes after the switch. Handler.handleMessage does nothing by default, so
        // this order changes nothing.
        super.handleMessage(msg);
	}
}
