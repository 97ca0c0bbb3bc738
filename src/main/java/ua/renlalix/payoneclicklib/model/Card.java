/*
 * Holds one saved card as plain fields: its id, whether it is the default and whether it is
 * verified, each read and written unchanged by its getter and setter.
 */
package ua.renlalix.payoneclicklib.model;

public class Card {
    private boolean default_card;
    private String card_id;
    private boolean isVerify;

    public boolean getDefault_card() {
        return default_card;
    }

    public void setDefault_card(boolean default_card) {
        this.default_card = default_card;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public boolean getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(boolean isVerify) {
        this.isVerify = isVerify;
    }
}
