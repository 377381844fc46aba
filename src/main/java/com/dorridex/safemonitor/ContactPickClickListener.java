/*
 * Flips a contact row's check box and mirrors the choice in the activity's selectedContacts.
 * Checking adds an entity with both intercept flags on. Unchecking removes the first entity whose
 * name and number match, ignoring case. Name and number are read from the text the views show.
 */
package com.dorridex.safemonitor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorridex.safemonitor.entity.BlackContactEntity;

class ContactPickClickListener implements AdapterView.OnItemClickListener {
    final AddBlackFromContactsActivity activity;

    ContactPickClickListener(AddBlackFromContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        CheckBox cb = (CheckBox) view.findViewById(R.id.select);
        TextView contactName = (TextView) view.findViewById(R.id.contact_name);
        TextView contactDesc = (TextView) view.findViewById(R.id.contact_desc);
        if (cb.isChecked()) {
            cb.setChecked(false);
            String name = contactName.getText().toString();
            String number = contactDesc.getText().toString();
            for (BlackContactEntity entity : activity.selectedContacts) {
                if (entity.getName().compareToIgnoreCase(name) == 0 &&
                        entity.getNumber().compareToIgnoreCase(number) == 0) {
                    activity.selectedContacts.remove(entity);
                    // Leaving the loop right after remove means the for-each iterator never steps
                    // over the modified list.
                    break;
                }
            }
        } else {
            cb.setChecked(true);
            BlackContactEntity entity = new BlackContactEntity();
            entity.setName(contactName.getText().toString());
            entity.setNumber(contactDesc.getText().toString());
            entity.setSmsIntercept(true);
            entity.setPhoneIntercept(true);
            activity.selectedContacts.add(entity);
        }
    }
}
