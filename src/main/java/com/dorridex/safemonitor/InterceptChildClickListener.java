/*
 * Child click callback for the intercept list that takes no action and returns false, reporting
 * the click as not handled.
 */
package com.dorridex.safemonitor;

import android.view.View;
import android.widget.ExpandableListView;

class InterceptChildClickListener implements ExpandableListView.OnChildClickListener {
    final InterceptActivity activity;

    InterceptChildClickListener(InterceptActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
        return false;
    }
}
