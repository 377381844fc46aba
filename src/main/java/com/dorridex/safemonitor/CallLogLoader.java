/*
 * Reads the device call log through the content resolver in the provider's default order, newest
 * first, and turns each row into a CallLogEntity with a cached name, number, formatted time and
 * type label. Each entity is posted to the activity's handler as message 1, and CallLogHandler
 * merges it there, so run() itself never touches a view. The cursor is closed after the last row,
 * or right away if it has no rows.
 */
package com.dorridex.safemonitor;

import android.database.Cursor;
import android.os.Message;
import android.provider.CallLog;

import com.dorridex.safemonitor.entity.CallLogEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

class CallLogLoader implements Runnable {
    final CallLogActivity activity;

    CallLogLoader(CallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Cursor cursor = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
        if (cursor != null && cursor.moveToFirst())
        {
            do {
                CallLogEntity entity = new CallLogEntity();
                String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                String type;
                // The type column is read as text and parsed to an int. Any value other than the
                // incoming, missed or outgoing constants gets the default label.
                int callType = Integer.parseInt(cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE)));
                switch (callType) {
                    case CallLog.Calls.INCOMING_TYPE:
                        type = "呼入";
                        break;
                    case CallLog.Calls.MISSED_TYPE:
                        type = "未接";
                        break;
                    case CallLog.Calls.OUTGOING_TYPE:
                        type = "呼出";
                        break;
                    default:
                        type = "挂断";
                        break;
                }
                // The pattern gives zero-padded month/day and 24-hour time with no year, so a call
                // at 9:05 pm shows its time as 21:05.
                SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm");
                // The date column holds epoch milliseconds, read as a string and parsed to a long.
                Date callDate = new Date(Long.parseLong(cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(CallLog.Calls.DATE))));
                String date = format.format(callDate);
                // The cached name is stored exactly as the cursor returns it, with no fallback to
                // the number.
                entity.setName(cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME)));
                entity.setNumber(number);
                entity.setCallTime(date);
                entity.setCallType(type);

                // obtainMessage takes a pooled Message targeted at this handler. what = 1 selects
                // the add case in CallLogHandler.
                Message msg = activity.handler.obtainMessage();
                msg.what = 1;
                msg.obj = entity;
                activity.handler.sendMessage(msg);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
        {
            cursor.close();
        }
    }
}
