package com.syvodex.client.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Delete key on the CVV field.
 */
class CvvDeleteKey implements View.OnKeyListener {
  final AddCPCardFragment fragment;

  CvvDeleteKey(AddCPCardFragment fragment)
  {
    this.fragment = fragment;
  }

  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // 67 is KEYCODE_DEL and action 0 is ACTION_DOWN: a press on an empty CVV moves to the expiry,
    // not the release of the delete that emptied it.
    if ((keyCode == 67) && (event.getAction() == 0) && (this.fragment.cardCvv.length() == 0))
    {
      this.fragment.expires.requestFocus();
      return true;
    }
    return false;
  }
}
