// Stand-in for com.stripe.android.Stripe (Stripe Android SDK, the payment processor's card
// tokenizer). Billing: after checking the card as Stripe does, it answers "declined" unless a
// test's own call to approveForTests(true) lets it issue a token. Callbacks run on the main
// looper.
package com.stripe.android;

import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.security.SecureRandom;

public class Stripe {

    private static volatile boolean approve;
    private static final SecureRandom random = new SecureRandom();

    private final String publishableKey;

    public Stripe(String publishableKey) {
        this.publishableKey = publishableKey;
    }

    /** For tests only: true makes createToken issue tokens for valid cards; false declines. */
    public static void approveForTests(boolean approve) {
        Stripe.approve = approve;
    }

    public void createToken(final Card card, final TokenCallback callback) {
        final Exception error;
        final Token token;
        if (publishableKey == null || publishableKey.isEmpty()) {
            error = new Exception("Invalid Publishable Key");
            token = null;
        } else if (!card.validateNumber()) {
            error = new Exception("Your card's number is invalid.");
            token = null;
        } else if (!card.validateExpiryDate()) {
            error = new Exception("Your card's expiration date is invalid.");
            token = null;
        } else if (!card.validateCVC()) {
            error = new Exception("Your card's security code is invalid.");
            token = null;
        } else if (!approve) {
            error = new Exception("Your card was declined.");
            token = null;
        } else {
            error = null;
            token = new Token(newTokenId());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(token);
                }
            }
        });
    }

    private static String newTokenId() {
        String alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        StringBuilder id = new StringBuilder("tok_");
        for (int i = 0; i < 24; i++) {
            id.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return id.toString();
    }
}
