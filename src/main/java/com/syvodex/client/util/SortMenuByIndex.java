/*
 * Sorts menus by userOrderIndex from highest to lowest, so indices 1, 3, 2 come out as 3, 2, 1.
 */
package com.syvodex.client.util;

import com.syvodex.client.model.SMenu;

import java.util.Comparator;

public final class SortMenuByIndex implements Comparator<SMenu> {

    @Override
    public final int compare(SMenu lhs, SMenu rhs) {
        return lhs.userOrderIndex < rhs.userOrderIndex ? 1 : (lhs.userOrderIndex > rhs.userOrderIndex) ? -1 : 0;
    }
}
