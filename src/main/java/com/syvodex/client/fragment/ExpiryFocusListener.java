/*
 * When the expiry field gains focus it shows the expiration hint and sets progress to 60; losing
 * focus does nothing.
 */
package com.syvodex.client.fragment;

import android.view.View;

import com.syvodex.client.R;

class ExpiryFocusListener implements View.OnFocusChangeListener {
  final AddCPCardFragment fragment;

  ExpiryFocusListener(AddCPCardFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onFocusChange(View v, boolean hasFocus)
  {
    if (hasFocus)
    {
      this.fragment.hint.setText(R.string.card_expiration_hint);
      this.fragment.setProgress(60);
    }
  }
}
