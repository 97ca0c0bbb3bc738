/*
 * Bonus amount with its currency, and the constructor sets only the promo code.
 */
package com.syvodex.client.model;

public class SBonus {
    public float amount;
    public String currency;
    public String promoCode;

    public SBonus(String promoCode) {
        this.promoCode = promoCode;
    }
}
