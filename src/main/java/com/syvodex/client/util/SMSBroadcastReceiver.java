package com.syvodex.client.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// SKELETON: replaced by the real receiver (issue 6).
public class SMSBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
