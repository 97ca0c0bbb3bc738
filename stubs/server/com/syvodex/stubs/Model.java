// Stand-in for the app's backend data (the server "client-api"/"orders" that can't be had): the records
// the stub servers keep in memory. Field names are the JSON names of the app's models
// (com.syvodex.client.model.*); fields marked @Hidden are server-only and never sent.
package com.syvodex.stubs;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class Model {
    private Model() {
    }

    /** Kept on the server, left out of every answer. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Hidden {
    }

    /** seed.json */
    static final class Seed {
        List<Place> places = new ArrayList<>();
        List<Promo> promoCodes = new ArrayList<>();
    }

    /** SPlace; the per-user fields (loyaltyInfo, userHas...) are added when answering. */
    static final class Place {
        int id;
        String title, tagline, logo, cover;
        double latitude, longitude;
        String currency, address, phone;
        boolean is_promo;
        String siteUrl, facebookUrl;
        Discount[] loyaltyPlans = new Discount[0];
        boolean isPreOrderEnabled;
        @Hidden boolean inactive;
        @Hidden List<Menu> menu = new ArrayList<>();
    }

    /** SPlace.DiscountEntity: discount is a fraction (0.05 = 5%). */
    static final class Discount {
        float discount, amountToSpend;
    }

    /** SMenu */
    static final class Menu {
        int id, userOrderIndex;
        String title, color;
        List<MenuPos> positions = new ArrayList<>();
    }

    /** SMenu.Position: in a menu id == menuPositionId; in a pre-order id is the line's own id. */
    static final class MenuPos {
        int id, menuPositionId;
        String title;
        int userOrderIndex;
        float price;
        int number;
    }

    static final class Promo {
        String code;
        float amount;
        String currency;
    }

    /** SUser */
    static final class User {
        int id;
        String email, firstName, lastName, country, phone, gender, dateOfBirth, picture, GCMToken, locale;
        List<Bonus> bonuses = new ArrayList<>();
        @Hidden String password, apikey, social;
        @Hidden Set<String> usedPromos = new HashSet<>();
    }

    /** SUser.Bonus */
    static final class Bonus {
        float amount;
        String currency;
    }

    /** SCard */
    static final class Card {
        boolean isDefault;
        int id;
        String cardMask;
        int cardType;
        @Hidden int userId;
        @Hidden String token;
    }

    /** A guest's check-in at a place; answered as SCheckin (its pre-order). */
    static final class Checkin {
        int id, userId, addressId;
        Integer preOrderId;
        String createdAt;
    }

    /** SOrder */
    static final class Order {
        int id, userId, addressId, checkinId;
        String paidAt, currency;
        float amount;
        boolean isPreOrder;
        List<Pos> menuPositions = new ArrayList<>();
        float discount;
        int rating;
        @Hidden String status = "open";
        @Hidden float tips, bonusesUsed;
        @Hidden Integer preOrderId;
    }

    /** SOrder.Position and SBill share these fields (SBill calls it title/number/price too). */
    static final class Pos {
        String title;
        int number;
        float price;
    }

    /** SPreOrder; "orders" is added when answering. */
    static final class PreOrder {
        int id;
        String visitAt;
        int peopleNumber;
        String comment;
        int type, addressId;
        boolean isCanceled, isPaid, isRefunded, isConfirmed, isClosed;
        float discount;
        @Hidden int userId;
        @Hidden List<MenuPos> positions = new ArrayList<>();
    }

    /** SWSEvents: every list present, empty when nothing happened. */
    static final class Events {
        List<Order> ordersToPay = new ArrayList<>();
        List<Integer> preOrdersCanceledIds = new ArrayList<>();
        List<Integer> preOrdersPaidIds = new ArrayList<>();
        List<Integer> preOrdersRefundedIds = new ArrayList<>();
    }
}
