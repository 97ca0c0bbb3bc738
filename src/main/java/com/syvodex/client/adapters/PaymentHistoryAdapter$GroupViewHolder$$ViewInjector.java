/*
 * Binds the place title, order total and time TextViews of a payment-history group row into a
 * GroupViewHolder, and clears them again in reset. inject looks up each id in the source view and
 * casts it into its field.
 */
package com.syvodex.client.adapters;

import butterknife.ButterKnife;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import com.syvodex.client.R;

public class PaymentHistoryAdapter$GroupViewHolder$$ViewInjector<T extends PaymentHistoryAdapter$GroupViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.place_title, "field 'title'");
        target.title = finder.castView(view, R.id.place_title, "field 'title'");
        // The order_total id fills the field named totalAmount, and the quoted name labels the
        // error if that id is missing.
        view = finder.findRequiredView(source, R.id.order_total, "field 'totalAmount'");
        target.totalAmount = finder.castView(view, R.id.order_total, "field 'totalAmount'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = finder.castView(view, R.id.time, "field 'time'");
    }

    @Override public void reset(T target) {
        target.title = null;
        target.totalAmount = null;
        target.time = null;
    }
}
