package com.syvodex.client.adapters;

import butterknife.ButterKnife;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

/**
 * Binds the icon, type and status views of a pre-order row. A missing id makes findRequiredView
 * throw, naming the field.
 */
public class PreOrdersHistoryAdapter$ViewHolder$$ViewInjector<T extends PreOrdersHistoryAdapter$ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131362095, "field 'icon'");
        target.icon = finder.castView(view, 2131362095, "field 'icon'");
        view = finder.findRequiredView(source, 2131362039, "field 'type'");
        target.type = finder.castView(view, 2131362039, "field 'type'");
        view = finder.findRequiredView(source, 2131362040, "field 'status'");
        target.status = finder.castView(view, 2131362040, "field 'status'");
    }

    /**
     * Nulls all three references so the holder releases the row's views.
     */
    @Override public void reset(T target) {
        target.icon = null;
        target.type = null;
        target.status = null;
    }
}
