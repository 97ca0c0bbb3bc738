/*
 * Binds the three TextViews of a payment-history child row into a ChildViewHolder, and clears them
 * again in reset. inject looks up each id in the source view and casts the view it finds into the
 * matching field.
 */
package com.syvodex.client.adapters;

import butterknife.ButterKnife;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import com.syvodex.client.R;

public class PaymentHistoryAdapter$ChildViewHolder$$ViewInjector<T extends PaymentHistoryAdapter$ChildViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView treats an id missing from the layout as an error, and the quoted field
        // name labels that error.
        view = finder.findRequiredView(source, R.id.position_title, "field 'title'");
        target.title = finder.castView(view, R.id.position_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
        target.amount = finder.castView(view, R.id.amount, "field 'amount'");
        view = finder.findRequiredView(source, R.id.number, "field 'number'");
        target.number = finder.castView(view, R.id.number, "field 'number'");
    }

    /**
     * reset drops every view reference so the holder no longer points at the row's views.
     */
    @Override public void reset(T target) {
        target.title = null;
        target.amount = null;
        target.number = null;
    }
}
