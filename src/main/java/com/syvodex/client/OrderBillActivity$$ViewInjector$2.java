/*
 * Forwards a click on the back view to OrderBillActivity.onCancelClick; DebouncingOnClickListener
 * calls doClick, which ignores the view and uses the stored target.
 */
package com.syvodex.client;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OrderBillActivity$$ViewInjector$2 extends DebouncingOnClickListener {
    final OrderBillActivity$$ViewInjector injector;
    final OrderBillActivity target;

    OrderBillActivity$$ViewInjector$2(OrderBillActivity$$ViewInjector injector, OrderBillActivity target) {
        this.injector = injector;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.onCancelClick();
    }
}
