/*
 * Binds a pre-orders history row's icon ImageView and its type and status TextViews into a
 * ViewHolder, and reset nulls all three. Each required view is cast to its field's type.
 */
package com.syvodex.client.adapters;

import butterknife.ButterKnife;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import com.syvodex.client.R;

public class PreOrdersHistoryAdapter$ViewHolder$$ViewInjector<T extends PreOrdersHistoryAdapter$ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The icon id must name an ImageView in the row layout for this cast to hold.
        view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = finder.castView(view, R.id.icon, "field 'icon'");
        view = finder.findRequiredView(source, R.id.type, "field 'type'");
        target.type = finder.castView(view, R.id.type, "field 'type'");
        view = finder.findRequiredView(source, R.id.status, "field 'status'");
        target.status = finder.castView(view, R.id.status, "field 'status'");
    }

    @Override public void reset(T target) {
        target.icon = null;
        target.type = null;
        target.status = null;
    }
}
