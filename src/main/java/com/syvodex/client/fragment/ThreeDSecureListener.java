/*
 * Handles the 3-D Secure dialog result for the fragment: when md and paRes are both non-empty it
 * posts a Post3DSEvent with md parsed as an integer; an empty value or a failed authorization
 * shows the payment error.
 */
package com.syvodex.client.fragment;

import android.text.TextUtils;

import com.syvodex.client.bus.CloudPaymentsNetworker;

import eu.livotov.labs.android.d3s.D3SDialog;

class ThreeDSecureListener implements D3SDialog.D3SDialogListener {
  final AddCPCardFragment fragment;

  ThreeDSecureListener(AddCPCardFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onAuthorizationCompleted(String md, String paRes) {
    if ((!TextUtils.isEmpty(md)) && (!TextUtils.isEmpty(paRes)))
      this.fragment.app.getBus().post(new CloudPaymentsNetworker.Post3DSEvent(Integer.valueOf(md), paRes));
    else
      this.fragment.showError();
  }

  public void onAuthorizationFailed(int status, String error, String description) {
    this.fragment.showError();
  }
}
