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
    // A delete press on an empty expiry returns to the number, not the release of the delete that
    // emptied it.
    if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN) && (this.fragment.expires.length() == 0))
    {
      // Collapsing brings the full card number back.
      this.fragment.collapseCardNumber();
      // Consumes the key.
      return true;
    }
    return false;
  }
}
