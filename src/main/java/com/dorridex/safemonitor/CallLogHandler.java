/*
 * Receives call log entries posted as message 1 and adds each to the activity's callLogs only when
 * no entry with the same number, compared ignoring case, is already there, then gives the list
 * back to the adapter.
 */
package com.dorridex.safemonitor;

import android.os.Handler;
import android.os.Message;

import com.dorridex.safemonitor.entity.CallLogEntity;

class CallLogHandler extends Handler {
    final CallLogActivity activity;

    CallLogHandler(CallLogActivity activity) {
        this.activity = activity;
    }

    @Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
			case 1: { // add call log
				// Holding the lock on callLogs keeps the duplicate check and the add together.
				synchronized(activity.callLogs) {
					CallLogEntity entity = (CallLogEntity) msg.obj;
					boolean hasExisted = false;
					for (CallLogEntity call : activity.callLogs) {
						if (call.getNumber().compareToIgnoreCase(entity.getNumber()) == 0) {
							hasExisted = true;
							break;
						}
					}

					if (!hasExisted) {
						activity.callLogs.add(entity);
						activity.callLogAdapter.setEntities(activity.callLogs);
					}
				}
				break;
			}

			default:
				break;
		}
	}
}
