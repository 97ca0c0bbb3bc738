/*
 * Forwards a click on the bank card view to OrderBillActivity.onCardClick;
 * DebouncingOnClickListener calls doClick, which ignores the view and uses the stored target.
 */
package com.syvodex.client;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OrderBillActivity$$ViewInjector$1 extends DebouncingOnClickListener {
    final OrderBillActivity$$ViewInjector injector;
    final OrderBillActivity target;

    OrderBillActivity$$ViewInjector$1(OrderBillActivity$$ViewInjector injector, OrderBillActivity target) {
        this.injector = injector;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.onCardClick();
    }
}
