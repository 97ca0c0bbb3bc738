/*
 * On gaining focus, shows the CVV hint, sets progress to 75 and fades out the holder-name field;
 * losing focus changes nothing.
 */
package com.syvodex.client.fragment;

import android.view.View;

import com.syvodex.client.R;

class CvvFocusListener implements View.OnFocusChangeListener {
  final AddCPCardFragment fragment;

  CvvFocusListener(AddCPCardFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onFocusChange(View v, boolean hasFocus)
  {
    if (hasFocus)
    {
      this.fragment.hint.setText(R.string.cvv_hint);
      this.fragment.setProgress(75);
      this.fragment.fadeOutView(this.fragment.holderName);
    }
  }
}
