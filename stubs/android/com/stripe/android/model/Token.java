// Stand-in for com.stripe.android.model.Token (Stripe Android SDK).
package com.stripe.android.model;

public class Token {

    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
