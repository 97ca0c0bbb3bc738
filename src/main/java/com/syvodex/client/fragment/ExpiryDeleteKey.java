package com.syvodex.client.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Delete key on the expiry field.
 */
class ExpiryDeleteKey implements View.OnKeyListener {
  final AddCPCardFragment fragment;

  ExpiryDeleteKey(AddCPCardFragment fragment)
  {
    this.fragment = fragment;
  }

  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // 67 is KEYCODE_DEL and action 0 is ACTION_DOWN: a press on an empty expiry returns to the
    // number, not the release of the delete that emptied it.
    if ((keyCode == 67) && (event.getAction() == 0) && (this.fragment.expires.length() == 0))
    {
      this.fragment.collapseCardNumber();
      return true;
    }
    return false;
  }
}
