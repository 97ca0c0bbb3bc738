package com.syvodex.client.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the one-time code from an incoming SMS and hands it to the OTP screen as the local
 * broadcast "com.syvodex.CODE_RECEIVED" with the extra "code".
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {
    /**
     * A code is a standalone run of 4 to 8 digits, and only the first match is used. A run of 9 or
     * more digits does not match.
     */
    private static final Pattern CODE = Pattern.compile("\\b\\d{4,8}\\b");

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) return;
        // A long SMS arrives in parts. Joining them first lets a code split across parts still
        // match.
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            if (message != null) body.append(message.getMessageBody());
        }
        Matcher matcher = CODE.matcher(body);
        // Without a match, nothing is sent.
        if (matcher.find()) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent("com.syvodex.CODE_RECEIVED").putExtra("code", matcher.group()));
        }
    }
}
