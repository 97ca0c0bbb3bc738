/*
 * Reacts to the CVV length according to the fragment's country. Outside the US a third character
 * fades in and focuses the holder name, and any other length fades it out; in the US a third
 * character only hides the keyboard.
 */
package com.syvodex.client.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.syvodex.client.util.CountryType;
import com.syvodex.client.util.U;

class CvvWatcher implements TextWatcher {
  final AddCPCardFragment fragment;

  CvvWatcher(AddCPCardFragment fragment)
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
    if (this.fragment.app.country != CountryType.US)
    {
      if (s.length() == 3)
      {
        this.fragment.fadeInView(this.fragment.holderName);
        this.fragment.holderName.requestFocus();
      }
      else
      {
        this.fragment.fadeOutView(this.fragment.holderName);
      }
    }
    else if (s.length() == 3) {
      U.hideKeyboard(this.fragment.activity);
    }
  }
}
