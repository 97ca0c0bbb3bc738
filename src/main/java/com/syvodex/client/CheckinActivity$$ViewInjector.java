/*
 * Binds the check-in screen's views to the activity's fields and wires its OK button. inject finds
 * each view by id through the Finder, which fails with the given description if a required view is
 * missing, and casts the three text views to their field types. It then attaches a debouncing
 * listener that calls onOkBtnClick. reset nulls the four view fields so the target stops holding
 * them, but it does not remove the OK button's listener.
 */
package com.syvodex.client;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class CheckinActivity$$ViewInjector<T extends com.syvodex.client.CheckinActivity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar_layer, "field 'progress'");
    target.progress = view;
    view = finder.findRequiredView(source, R.id.waiterText, "field 'waiterText'");
    target.waiterText = finder.castView(view, R.id.waiterText, "field 'waiterText'");
    view = finder.findRequiredView(source, R.id.phoneText, "field 'phoneText'");
    target.phoneText = finder.castView(view, R.id.phoneText, "field 'phoneText'");
    view = finder.findRequiredView(source, R.id.btnText, "field 'btnText'");
    target.btnText = finder.castView(view, R.id.btnText, "field 'btnText'");
    view = finder.findRequiredView(source, R.id.okBtn, "method 'onOkBtnClick'");
    view.setOnClickListener(
      new CheckinActivity$$ViewInjector$1(this, target));
  }
  @Override public void reset(T target) {
    target.progress = null;
    target.waiterText = null;
    target.phoneText = null;
    target.btnText = null;
  }
}
