package com.syvodex.client.adapters;

import butterknife.ButterKnife;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

/**
 * Binds the title, quantity and price views of a bill row. findRequiredView throws if any id is
 * absent from the layout.
 */
public class PreOrderBillAdapter$ViewHolder$$ViewInjector<T extends PreOrderBillAdapter$ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131362089, "field 'title'");
        target.title = finder.castView(view, 2131362089, "field 'title'");
        view = finder.findRequiredView(source, 2131362088, "field 'amount'");
        target.amount = finder.castView(view, 2131362088, "field 'amount'");
        view = finder.findRequiredView(source, 2131362104, "field 'price'");
        target.price = finder.castView(view, 2131362104, "field 'price'");
    }

    /**
     * Nulls the bound views so the holder releases them.
     */
    @Override public void reset(T target) {
        target.title = null;
        target.amount = null;
        target.price = null;
    }
}
