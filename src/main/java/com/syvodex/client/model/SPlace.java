/*
 * Venue data with contact fields, coordinates, currency, loyalty info and pre-order flags. hasNext
 * tells whether any contact entry after the given one, in Entry order, is filled in.
 */
package com.syvodex.client.model;

import android.text.TextUtils;

import java.io.Serializable;

public class SPlace implements Serializable {
    public int id;
    public String title;
    public String tagline;
    public String logo;
    public String cover;
    public double latitude;
    public double longitude;
    public String currency;
    public String address;
    public String phone;
    public boolean is_promo;
    public String siteUrl;
    public String facebookUrl;

    public boolean userHasPreOrderWithoutOrders;
    public boolean userHasNotClosedOrder;
    public LoyaltyInfo loyaltyInfo;
    public DiscountEntity[] loyaltyPlans;
    public boolean isPreOrderEnabled;

    /**
     * True when a contact entry after the given one is filled in. FB_URL is the last entry, so it
     * always gives false.
     */
    public boolean hasNext(Entry entry) {
        // For example, with phone and siteUrl null but facebookUrl set, ADDRESS, PHONE and
        // SITE_URL all give true.
        switch (entry) {
            case ADDRESS:
                return !allEmpty(phone, siteUrl, facebookUrl);
            case PHONE:
                return !allEmpty(siteUrl, facebookUrl);
            case SITE_URL:
                return !allEmpty(facebookUrl);
            default:
                return false;
        }
    }

    /**
     * True when every value is null or empty per TextUtils.isEmpty, and also true when called with
     * no values.
     */
    private static boolean allEmpty(String... values) {
        for (String v : values) {
            if (!TextUtils.isEmpty(v)) return false;
        }
        return true;
    }

    public static class LoyaltyInfo implements Serializable {
        public float discount;
        public float spentAmount;
    }

    public static class DiscountEntity implements Serializable {
        public float discount;
        public float amountToSpend;
    }

    /**
     * The order here matches the checks in hasNext.
     */
    public enum Entry implements Serializable {
        ADDRESS, PHONE, SITE_URL, FB_URL
    }
}
