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
    // 67 is KEYCODE_DEL and action 0 is ACTION_DOWN: a press on an empty name returns to the CVV
    // and hides the name, not the release of the delete that emptied it.
    if ((keyCode == 67) && (event.getAction() == 0) && (this.fragment.holderName.length() == 0))
    {
      this.fragment.cardCvv.requestFocus();
      this.fragment.fadeOutView(this.fragment.holderName);
      return true;
    }
    return false;
  }
}
