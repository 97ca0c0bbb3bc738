/*
 * On focus, shows the card-holder hint and sets progress to 90, the step after expiry at 60 and
 * CVV at 75.
 */
package com.syvodex.client.fragment;

import android.view.View;

import com.syvodex.client.R;

class HolderNameFocusListener implements View.OnFocusChangeListener {
  final AddCPCardFragment fragment;

  HolderNameFocusListener(AddCPCardFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onFocusChange(View v, boolean hasFocus)
  {
    if (hasFocus)
    {
      this.fragment.hint.setText(R.string.card_holder_hint);
      this.fragment.setProgress(90);
    }
  }
}
