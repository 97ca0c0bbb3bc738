/*
 * Order holding its amounts, currency, discount, payment time, rating and line positions.
 */
package com.syvodex.client.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SOrder implements Serializable {

    public int id;
    public int userId;
    public int addressId;
    public int checkinId;
    public Date paidAt;
    public String currency;
    public float amount;
    public boolean isPreOrder;
    public List<Position> menuPositions;
    public float discount;
    public int rating;

    /**
     * Identity is the id alone, so orders with id 7 but different amounts are equal and collide in
     * sets and as map keys. A null or an object of another type gives false.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof SOrder) && ((SOrder) o).id == this.id;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, consistent with equals.
        return Integer.valueOf(this.id).hashCode();
    }

    /**
     * Serializable, as the SOrder that holds it is.
     */
    public static class Position implements Serializable {
        public String title;
        public int number;
        public float price;
    }

}
