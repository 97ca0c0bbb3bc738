/*
 * Binds BonusActivity's views for ButterKnife. bonusLayout is stored as a plain View without a
 * cast, while code is cast to its field type. The submit button gets no field, only a debounced
 * click listener calling onSendCodeClick. reset nulls the two fields and leaves the listener in
 * place.
 */
package com.syvodex.client;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

public class BonusActivity$$ViewInjector<T extends com.syvodex.client.BonusActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bonus_layout, "field 'bonusLayout'");
    target.bonusLayout = view;
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = finder.castView(view, R.id.code, "field 'code'");
    view = finder.findRequiredView(source, R.id.submit, "method 'onSendCodeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSendCodeClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.bonusLayout = null;
    target.code = null;
  }
}
