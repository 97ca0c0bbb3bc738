package com.syvodex.client.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Puts a delivered code into the OTP field and moves the cursor to its end.
 */
class AddPrivatCardFragment$1 extends BroadcastReceiver {
   final AddPrivatCardFragment fragment;

   AddPrivatCardFragment$1(AddPrivatCardFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      if(intent.getAction().equals("com.syvodex.CODE_RECEIVED")) {
         String code = intent.getStringExtra("code");
         // Skips empty codes, and broadcasts that arrive while the view is absent.
         if(!TextUtils.isEmpty(code) && this.fragment.regOtp != null) {
            this.fragment.regOtp.setText(code);
            this.fragment.regOtp.setSelection(code.length());
         }
      }

   }
}
