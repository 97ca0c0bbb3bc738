package com.syvodex.client.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Delete key on the CVV field.
 */
class AddCPCardFragment$7 implements View.OnKeyListener {
  final AddCPCardFragment fragment;

  AddCPCardFragment$7(AddCPCardFragment fragment)
  {
    this.fragment = fragment;
  }

  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // 67 is KEYCODE_DEL. On an empty CVV this moves to the expiry.
    if ((keyCode == 67) && (this.fragment.cardCvv.length() == 0))
    {
      this.fragment.expires.requestFocus();
      return true;
    }
    return false;
  }
}
