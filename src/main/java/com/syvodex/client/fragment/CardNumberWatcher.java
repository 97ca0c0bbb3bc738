/*
 * Text watcher for the card-number field that follows the fragment's own inline watcher, reading
 * and writing the fragment's fields directly. On each change it updates the brand icon, regroups
 * the digits in blocks of four, stores the text for the next comparison, and expands or collapses
 * the field around the 19-character full length.
 */
package com.syvodex.client.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.syvodex.client.util.CreditCardType;
import com.syvodex.client.util.StringUtil;

class CardNumberWatcher implements TextWatcher {
  final AddCPCardFragment fragment;

  CardNumberWatcher(AddCPCardFragment fragment)
  {
    this.fragment = fragment;
  }

  public void afterTextChanged(Editable editable)
  {
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    CreditCardType newCardType = CreditCardType.getType(s.toString().replace(" ", ""));
    // cardType is stored after the flip, so the next digit of the same brand doesn't flip again.
    if (this.fragment.cardType != newCardType)
    {
      switch (newCardType)
      {
        case VISA:
        this.fragment.swapCardIcon(this.fragment.cardImg, this.fragment.visaIcon);
        break;
        case MASTERCARD:
        this.fragment.swapCardIcon(this.fragment.cardImg, this.fragment.mastercardIcon);
        break;
        default:
        this.fragment.swapCardIcon(this.fragment.cardImg, this.fragment.defaultCardIcon);
      }

      this.fragment.cardType = newCardType;
    }

    if (!StringUtil.difference(s.toString(), this.fragment.lastCardNumberText).equals(" "))
    {
      // Regroup the digits into blocks of four separated by spaces
      String noSpaces = this.fragment.cardNumber.getText().toString().replace(" ", "");
      if (noSpaces.length() < 16)
      {
        char c = " ".charAt(0);
        StringBuilder builder = new StringBuilder(noSpaces);
        // E.g. 9 digits get spaces at 4 and 9: "123456789" becomes "1234 5678 9".
        for (int i = 0; i < noSpaces.length() / 4; i++)
          builder.insert((i + 1) * 4 + i, c);
        // The watcher held in fragment.cardNumberWatcher is detached around setText so the rewrite
        // doesn't re-enter it.
        this.fragment.cardNumber.removeTextChangedListener(this.fragment.cardNumberWatcher);
        this.fragment.cardNumber.setText(builder.toString());
        this.fragment.cardNumber.setSelection(this.fragment.cardNumber.length());
        this.fragment.cardNumber.addTextChangedListener(this.fragment.cardNumberWatcher);
      }
    }

    this.fragment.lastCardNumberText = s.toString();

    // 16 digits plus three spaces make 19; a shorter or longer text collapses a field that is
    // expanded.
    if (s.length() == 19) {
      this.fragment.expandCardNumber();
    } else if (this.fragment.cardNumberExpanded) {
      this.fragment.collapseCardNumber();
    }
  }
}
