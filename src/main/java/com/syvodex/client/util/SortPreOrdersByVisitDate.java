/*
 * Sorts pre-orders by visitAt with the latest visit first. Each pre-order must have a non-null
 * visitAt.
 */
package com.syvodex.client.util;

import com.syvodex.client.model.preorders.SPreOrder;

import java.util.Comparator;

public final class SortPreOrdersByVisitDate implements Comparator<SPreOrder> {
    @Override
    public int compare(SPreOrder lhs, SPreOrder rhs) {
        return lhs.visitAt.getTime() < rhs.visitAt.getTime() ? 1 : (lhs.visitAt.getTime() > rhs.visitAt.getTime()) ? -1 : 0;
    }
}
