/*
 * Flips a call log row's check box and keeps the activity's selectedBlackContacts in step.
 * Checking adds a new entity with both intercept flags on. Unchecking removes the first entity
 * whose name and number both match, ignoring case. Name and number come from the tags of the row's
 * text views, not from their visible text.
 */
package com.dorridex.safemonitor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorridex.safemonitor.entity.BlackContactEntity;

class CallLogItemClickListener implements AdapterView.OnItemClickListener {
    final CallLogActivity  activity;

    CallLogItemClickListener(CallLogActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        CheckBox cb = (CheckBox) view.findViewById(R.id.select);
        TextView callName = (TextView) view.findViewById(R.id.call_log_name);
        TextView callDesc = (TextView) view.findViewById(R.id.call_log_desc);
        if (cb.isChecked()) {
            cb.setChecked(false);
            // Both tags have to be set when the row is bound, since toString() is called on them
            // directly.
            String name = callName.getTag().toString();
            String number = callDesc.getTag().toString();
            for (BlackContactEntity entity : activity.selectedBlackContacts) {
                if (entity.getName().compareToIgnoreCase(name) == 0 &&
                        entity.getNumber().compareToIgnoreCase(number) == 0) {
                    // The break right after remove stops the for-each, so its iterator is never
                    // advanced over the changed list.
                    activity.selectedBlackContacts.remove(entity);
                    break;
                }
            }
        } else {
            cb.setChecked(true);
            BlackContactEntity entity = new BlackContactEntity();
            String name = callName.getTag().toString();
            String number = callDesc.getTag().toString();
            entity.setName(name);
            entity.setNumber(number);
            entity.setSmsIntercept(true);
            entity.setPhoneIntercept(true);
            activity.selectedBlackContacts.add(entity);
        }
    }
}
