/*
 * Sorts menu positions by userOrderIndex in descending order. For example, indices 0, 5, 2 come
 * out as 5, 2, 0.
 */
package com.syvodex.client.util;

import com.syvodex.client.model.SMenu;

import java.util.Comparator;

public final class SortPositionsByIndex implements Comparator<SMenu.Position> {
    @Override
    public final int compare(SMenu.Position lhs, SMenu.Position rhs) {
        return lhs.userOrderIndex < rhs.userOrderIndex ? 1 : (lhs.userOrderIndex > rhs.userOrderIndex) ? -1 : 0;
    }
}
