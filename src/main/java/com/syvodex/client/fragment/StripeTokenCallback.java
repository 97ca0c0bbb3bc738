/*
 * Receives the result of a Stripe token request for the fragment. An error shows the fragment's
 * payment error. Success stores the token id and a masked number on the fragment, then posts a
 * card-creation event for the stored user with 1 as the third argument.
 */
package com.syvodex.client.fragment;

import com.syvodex.client.bus.Networker;
import com.syvodex.client.model.SCreateCardBody;
import com.syvodex.client.model.SUser;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

class StripeTokenCallback extends TokenCallback {
  final AddCPCardFragment fragment;
  final Card card;
  final String cardNumber;

  StripeTokenCallback(AddCPCardFragment fragment, String cardNumber, Card card) {
    this.fragment = fragment;
    this.cardNumber = cardNumber;
    this.card = card;
  }

  public void onError(Exception error) {
    this.fragment.showError();
  }

  public void onSuccess(Token freshToken) {
    this.fragment.token = freshToken.getId();
    // The first four typed digits, "..." and the card's last four: "1234567890123456" gives
    // "1234...3456".
    this.fragment.maskedCardNumber = (this.cardNumber.substring(0, 4) + "..." + this.card.getLast4());
    SUser user = this.fragment.app.restore("user_key", SUser.class);
    this.fragment.app.getBus().post(new Networker.CreateCardEvent(user.id, new SCreateCardBody(this.fragment.token, this.fragment.maskedCardNumber, 1)));
  }
}
