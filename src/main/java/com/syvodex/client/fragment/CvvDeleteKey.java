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
    // A delete press on an empty CVV moves to the expiry, not the release of the delete that
    // emptied it.
    if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN) && (this.fragment.cardCvv.length() == 0))
    {
      // Moves back to the expiry field.
      this.fragment.expires.requestFocus();
      // Consumes the key, so the empty field gets no delete.
      return true;
    }
    return false;
  }
}
