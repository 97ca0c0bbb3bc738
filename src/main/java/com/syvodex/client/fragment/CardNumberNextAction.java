package com.syvodex.client.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Editor action on the number field.
 */
class CardNumberNextAction implements TextView.OnEditorActionListener {
  final AddCPCardFragment fragment;

  CardNumberNextAction(AddCPCardFragment fragment)
  {
    this.fragment = fragment;
  }

  public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    // 5 is IME_ACTION_NEXT. It shows the expiry and CVV even before the number is full.
    if (actionId == 5)
    {
      this.fragment.expandCardNumber();
      return true;
    }
    return false;
  }
}
