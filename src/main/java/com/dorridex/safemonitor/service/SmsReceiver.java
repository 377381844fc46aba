/*
 * Reads every part of the incoming SMS from the broadcast, takes the sender of the first part and
 * asks shouldIntercept with the sms flag set. When the sender is blocked, it stops the ordered
 * broadcast from reaching later receivers, joins the parts into one text and stores it through the
 * shared InterceptDao. Otherwise it returns and the message is delivered as usual.
 */
package com.dorridex.safemonitor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.dorridex.safemonitor.entity.SMSEntity;

/**
 * Gets SMS_RECEIVED before the messaging app (high priority in the manifest). When the rules block
 * the sender, the broadcast is aborted and the message stored as an SMSEntity.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        // An intent with no message parts is ignored.
        if (messages == null || messages.length == 0) {
            return;
        }
        // The first part's sender and timestamp stand for the whole message.
        String number = messages[0].getOriginatingAddress();
        String name = InterceptService.contactName(context, number);
        if (!InterceptService.shouldIntercept(context, number, name != null, true)) {
            return;
        }
        // Done before storing, so the message is withheld even if the save that follows fails.
        abortBroadcast();

        // A long message arrives in parts, one SmsMessage each.
        StringBuilder content = new StringBuilder();
        for (SmsMessage message : messages) {
            content.append(message.getMessageBody());
        }
        SMSEntity entity = new SMSEntity();
        entity.setName(name != null ? name : number);
        entity.setNumber(number);
        // The stored time is the first part's timestamp, not the moment the broadcast arrived.
        entity.setDate(messages[0].getTimestampMillis());
        entity.setContent(content.toString());
        InterceptService.getDataManager(context).save(entity);
    }
}
