/*
 * Keeps the phone number field's clear icon in step with its contents: visible while there is text
 * and invisible once the field is empty, checked after every edit.
 */
package com.dorridex.safemonitor;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ManualEditPhoneWatcher implements TextWatcher {
    final ManualEditBlackInfoActivity activity;

    ManualEditPhoneWatcher(ManualEditBlackInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @SuppressLint("NewApi")
    @Override
    public void afterTextChanged(Editable editable) {
        String phoneNum = activity.phoneNumEdit.getText().toString();
        // Only emptiness decides. A field holding just a space still counts as text and keeps the
        // icon visible.
        if(phoneNum != null && !phoneNum.isEmpty()) {
            activity.delPhoneButton.setVisibility(View.VISIBLE);
        } else {
            activity.delPhoneButton.setVisibility(View.INVISIBLE);
        }
    }
}
