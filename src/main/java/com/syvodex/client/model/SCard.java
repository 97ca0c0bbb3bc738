/*
 * Saved card with an id, type, default flag and masked number, from which two display strings are
 * derived.
 */
package com.syvodex.client.model;

public class SCard {
    public boolean isDefault;
    public int id;
    public String cardMask;
    public int cardType;
    /**
     * Returns the last four characters of the mask, or the whole mask when it has four or fewer,
     * e.g. a 16-character mask yields characters 12 to 15.
     */
    public String getMask() {
        return cardMask.length() > 4 ? cardMask.substring(cardMask.length() - 4, cardMask.length()) : cardMask;
    }

    public String getDummyNumber() {
        return cardMask.replace("...", "11111111");
    }
}
