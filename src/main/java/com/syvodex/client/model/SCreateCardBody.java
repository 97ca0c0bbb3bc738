/*
 * Card request body with token, mask and type id, where the constructor's cardType argument fills
 * the cardTypeID field.
 */
package com.syvodex.client.model;

public class SCreateCardBody {
    public String cardToken;
    public String cardMask;
    public int cardTypeID;

    public SCreateCardBody(String cardToken, String cardMask, int cardType) {
        this.cardTypeID = cardType;
        this.cardToken = cardToken;
        this.cardMask = cardMask;
    }
}
