/*
 * Opens the detail for a tapped intercepted SMS. The group position picks a list from the
 * activity's smsGroups, the child position picks the entity inside it, and showSmsDetail receives
 * that entity. Returning false reports the click as not consumed.
 */
package com.dorridex.safemonitor;

import android.view.View;
import android.widget.ExpandableListView;

import com.dorridex.safemonitor.entity.SMSEntity;

import java.util.List;

class SmsChildClickListener implements ExpandableListView.OnChildClickListener {
    final InterceptActivity activity;

    SmsChildClickListener(InterceptActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int group, int index, long l) {
        List<SMSEntity> group_list = activity.smsGroups.get(group);
        SMSEntity entity = group_list.get(index);
        activity.showSmsDetail(entity);

        return false;
    }
}
