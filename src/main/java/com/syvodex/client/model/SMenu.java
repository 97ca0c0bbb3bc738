/*
 * Menu section with a title, colour, order index and its positions. Both classes are Serializable,
 * so a menu and its positions serialize as one graph.
 */
package com.syvodex.client.model;

import java.io.Serializable;
import java.util.List;

public class SMenu implements Serializable {

    public int id;
    public int userOrderIndex;
    public String title;
    public String color;
    public List<Position> positions;

    public static class Position implements Serializable {

        public int id;
        public int menuPositionId;
        public String title;
        public int userOrderIndex;
        public float price;
        /**
         * The chosen quantity, starting at 0, which TypeFragment multiplies by price for the
         * total.
         */
        public int number = 0;

    }
}
