/*
 * Binds a pre-order bill row's title, amount and price TextViews into a
 * PreOrderBillAdapter$ViewHolder by id, and clears them in reset. Each required view is cast into
 * the matching field.
 */
package com.syvodex.client.adapters;

import butterknife.ButterKnife;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import com.syvodex.client.R;

public class PreOrderBillAdapter$ViewHolder$$ViewInjector<T extends PreOrderBillAdapter$ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.position_title, "field 'title'");
        target.title = finder.castView(view, R.id.position_title, "field 'title'");
        // The amount view receives the count label, such as x3, while the price view holds the
        // formatted money text.
        view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
        target.amount = finder.castView(view, R.id.amount, "field 'amount'");
        view = finder.findRequiredView(source, R.id.price, "field 'price'");
        target.price = finder.castView(view, R.id.price, "field 'price'");
    }

    @Override public void reset(T target) {
        target.title = null;
        target.amount = null;
        target.price = null;
    }
}
