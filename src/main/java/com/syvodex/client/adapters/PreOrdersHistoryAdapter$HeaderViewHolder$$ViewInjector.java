/*
 * Binds the single header TextView of the pre-orders history list into a HeaderViewHolder, and
 * reset nulls it again.
 */
package com.syvodex.client.adapters;

import butterknife.ButterKnife;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import com.syvodex.client.R;

public class PreOrdersHistoryAdapter$HeaderViewHolder$$ViewInjector<T extends PreOrdersHistoryAdapter$HeaderViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView reports a missing header id as an error that names the field.
        view = finder.findRequiredView(source, R.id.header, "field 'header'");
        target.header = finder.castView(view, R.id.header, "field 'header'");
    }

    @Override public void reset(T target) {
        target.header = null;
    }
}
