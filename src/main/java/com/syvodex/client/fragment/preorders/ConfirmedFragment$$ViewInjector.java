/*
 * Binds ConfirmedFragment's confirmed text view and sets debounced click listeners on the ready
 * button and the fragment's root view, calling onReadyBtnClick and onConfirmedViewClick. reset
 * clears only the text field and leaves both listeners in place.
 */
package com.syvodex.client.fragment.preorders;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.syvodex.client.R;

public class ConfirmedFragment$$ViewInjector<T extends com.syvodex.client.fragment.preorders.ConfirmedFragment>
    implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.preorder_confirmed, "field 'confirmed'");
    target.confirmed = finder.castView(view, R.id.preorder_confirmed, "field 'confirmed'");
    view = finder.findRequiredView(source, R.id.pre_order_ready_btn, "method 'onReadyBtnClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onReadyBtnClick();
      }
    });
    // Neither clickable view is stored in a field, so the listeners are their only link to the
    // target.
    view = finder.findRequiredView(source, R.id.confirmed_fragment, "method 'onConfirmedViewClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onConfirmedViewClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.confirmed = null;
  }
}
