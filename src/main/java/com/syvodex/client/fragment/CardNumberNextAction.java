package com.syvodex.client.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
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
    // Next shows the expiry and CVV even before the number is full.
    if (actionId == EditorInfo.IME_ACTION_NEXT)
    {
      this.fragment.expandCardNumber();
      // Returning true consumes Next, so the default focus move does not happen.
      return true;
    }
    // Other actions are left to default handling.
    return false;
  }
}
