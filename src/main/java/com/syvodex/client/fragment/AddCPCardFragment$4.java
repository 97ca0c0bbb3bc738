package com.syvodex.client.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Delete key on the expiry field.
 */
class AddCPCardFragment$4 implements View.OnKeyListener {
  final AddCPCardFragment fragment;

  AddCPCardFragment$4(AddCPCardFragment fragment)
  {
    this.fragment = fragment;
  }

  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // 67 is KEYCODE_DEL. On an empty expiry this returns to the number.
    if ((keyCode == 67) && (this.fragment.expires.length() == 0))
    {
      this.fragment.collapseCardNumber();
      return true;
    }
    return false;
  }
}
