/*
 * Converts pre-order types to and from the integers 0, 1 and 2. Any other integer reads back as
 * TO_GO, for example getType(7) gives TO_GO.
 */
package com.syvodex.client.util;

public enum PreOrderType {
    TO_GO,
    RESERVE,
    JOIN;

    public final int getInt() {
        switch (this) {
            case TO_GO:
                return 0;
            case RESERVE:
                return 1;
            case JOIN:
                return 2;
        }
        return 0;
    }

    public static PreOrderType getType(int value) {
        switch (value) {
            case 0:
                return TO_GO;
            case 1:
                return RESERVE;
            case 2:
                return JOIN;
        }
        return TO_GO;
    }
}
