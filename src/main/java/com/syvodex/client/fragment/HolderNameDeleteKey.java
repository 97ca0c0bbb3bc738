package com.syvodex.client.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Delete key on the holder name field.
 */
class HolderNameDeleteKey implements View.OnKeyListener {
  final AddCPCardFragment fragment;

  HolderNameDeleteKey(AddCPCardFragment fragment)
  {
    this.fragment = fragment;
  }

  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // A delete press on an empty name returns to the CVV and hides the name, not the release of
    // the delete that emptied it.
    if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN) && (this.fragment.holderName.length() == 0))
    {
      this.fragment.cardCvv.requestFocus();
      this.fragment.fadeOutView(this.fragment.holderName);
      // Returning true consumes the press. Other keys, and delete on a non-empty name, go on to
      // the field's normal handling.
      return true;
    }
    return false;
  }
}
