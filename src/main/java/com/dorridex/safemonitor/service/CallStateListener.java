/*
 * Registered by InterceptService for call-state changes; for each ringing call it asks
 * shouldIntercept, passing whether the caller is a contact. When told to block, it hangs up
 * through TelecomManager and records the call under the contact's name or the bare number.
 */
package com.dorridex.safemonitor.service;

import android.content.Context;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dorridex.safemonitor.entity.PhoneEntity;

/**
 * On a ringing call from a number the rules block, ends the call and stores a PhoneEntity.
 */
class CallStateListener extends PhoneStateListener {
    final InterceptService service;

    CallStateListener(InterceptService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        // Only the ringing state is acted on; idle and off-hook changes, and calls with no number,
        // pass untouched.
        if (state != TelephonyManager.CALL_STATE_RINGING || TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        String name = InterceptService.contactName(service, phoneNumber);
        if (!InterceptService.shouldIntercept(service, phoneNumber, name != null, false)) {
            return;
        }
        ((TelecomManager) service.getSystemService(Context.TELECOM_SERVICE)).endCall();

        PhoneEntity entity = new PhoneEntity();
        // A caller with no contact is stored under the number itself, so the record list has a
        // name to show.
        entity.setName(name != null ? name : phoneNumber);
        entity.setNumber(phoneNumber);
        entity.setDate(System.currentTimeMillis());
        entity.setBelonging(InterceptService.belonging(phoneNumber));
        InterceptService.getDataManager(service).save(entity);
    }
}
