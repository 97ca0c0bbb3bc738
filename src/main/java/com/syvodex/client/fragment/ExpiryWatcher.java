/*
 * Text watcher for the expiry field that follows the fragment's inline one and shares its state
 * through the fragment. An empty field collapses back to the card number. From two characters on
 * the value is validated and its last character removed when invalid; a complete valid MM/yy moves
 * focus to the CVV; otherwise a slash is inserted after each pair of digits.
 */
package com.syvodex.client.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.syvodex.client.util.StringUtil;

class ExpiryWatcher implements TextWatcher {
  final AddCPCardFragment fragment;

  ExpiryWatcher(AddCPCardFragment fragment)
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
    if (s.length() == 0) {
      this.fragment.collapseCardNumber();
    }
    else {
      if (s.length() > 1) {
        String expiry = s.toString().replace("/", "");
        // E.g. "1" followed by "5" gives month 15, over 12, so the text returns to "1".
        if (this.fragment.isExpiryInvalid(expiry)) {
          // Drop the last typed character
          this.fragment.expires.removeTextChangedListener(this.fragment.expiresWatcher);
          this.fragment.expires.setText(this.fragment.expires.getText().subSequence(0, this.fragment.expires.length() - 1));
          this.fragment.expires.setSelection(this.fragment.expires.length());
          this.fragment.expires.addTextChangedListener(this.fragment.expiresWatcher);
          return;
        }
        if (s.length() == 5) {
          this.fragment.cardCvv.requestFocus();
          return;
        }
      }
      String diff = StringUtil.difference(s.toString(), this.fragment.lastExpiresText);
      // Skipped when only a slash differs from the previous text.
      if (!diff.equals("/")) {
        // Insert a slash after every two digits
        String noSlashes = this.fragment.expires.getText().toString().replace("/", "");
        if (noSlashes.length() < 4) {
          char c = "/".charAt(0);
          StringBuilder builder = new StringBuilder(noSlashes);
          // For two or three digits k = 0 inserts at 2: "12" becomes "12/" and "123" becomes
          // "12/3".
          for (int k = 0; k < noSlashes.length() / 2; k++) {
            int n = (k + 1) * 2 + k;
            builder.insert(n, c);
          }
          // The stored expiresWatcher is detached so setText doesn't re-enter it.
          this.fragment.expires.removeTextChangedListener(this.fragment.expiresWatcher);
          this.fragment.expires.setText(builder.toString());
          this.fragment.expires.setSelection(this.fragment.expires.length());
          this.fragment.expires.addTextChangedListener(this.fragment.expiresWatcher);
        }
      }
      this.fragment.lastExpiresText = s.toString();
    }
  }
}
