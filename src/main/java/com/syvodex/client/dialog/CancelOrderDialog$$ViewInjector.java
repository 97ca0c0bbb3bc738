/*
 * Wires the cancel-order dialog's layout to its code: the confirm button is stored in the
 * confirmBtn field, and both buttons get click listeners.
 */
package com.syvodex.client.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.syvodex.client.R;

public class CancelOrderDialog$$ViewInjector<T extends CancelOrderDialog> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from source; the text names the field and
    // method that needed it, for that error message.
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onConfirmBtnClick'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    view.setOnClickListener(new CancelOrderDialog$$ViewInjector$1(this, target));
    view = finder.findRequiredView(source, R.id.cancel_btn, "method 'onCancelBtnClick'");
    view.setOnClickListener(new CancelOrderDialog$$ViewInjector$2(this, target));
  }

  @Override public void reset(T target) {
    // Only confirmBtn is a bound field; the cancel button has just a listener, so nothing else
    // needs clearing.
    target.confirmBtn = null;
  }
}
