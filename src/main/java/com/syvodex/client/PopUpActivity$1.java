package com.syvodex.client;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the number prefilled; ACTION_DIAL needs no call permission and does not
 * place the call.
 */
class PopUpActivity$1 implements View.OnClickListener {
  final PopUpActivity activity;

  final String phoneNumber;

  PopUpActivity$1(PopUpActivity activity, String phoneNumber) {
    this.activity = activity;
    this.phoneNumber = phoneNumber;
  }

  @Override
  public void onClick(android.view.View v) {
    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
        .parse("tel:" + phoneNumber));
    activity.startActivity(intent);
  }
}
