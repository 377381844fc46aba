/*
 * Opens the black contact editor for a tapped row, carrying that row's entity fields as intent
 * extras.
 */
package com.dorridex.safemonitor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorridex.safemonitor.entity.BlackContactEntity;

class BlackListItemClickListener implements AdapterView.OnItemClickListener {
    final BlackListActivity activity;

    BlackListItemClickListener(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(activity, ManualEditBlackInfoActivity.class);
        // The row position indexes the activity's blackContacts list directly, so that list has to
        // be in the same order as the rows shown.
        BlackContactEntity entity = activity.blackContacts.get(position);

        // These keys are the ones ManualEditBlackInfoActivity.fillFromIntent reads, so the editor
        // starts with the stored id, number, name and both intercept flags.
        intent.putExtra("id", entity.getId());
        intent.putExtra("num", entity.getNumber());
        intent.putExtra("name", entity.getName());
        intent.putExtra("smsIntercept", entity.isSmsIntercept());
        intent.putExtra("phoneIntercept", entity.isPhoneIntercept());

        activity.startActivity(intent);
    }
}
