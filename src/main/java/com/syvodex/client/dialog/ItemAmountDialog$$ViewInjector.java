/*
 * Binds the amount picker to the amountPicker field and sends set-button clicks to onSetBtnClick.
 */
package com.syvodex.client.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.syvodex.client.R;

public class ItemAmountDialog$$ViewInjector<T extends ItemAmountDialog> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.amount_picker, "field 'amountPicker'");
    target.amountPicker = finder.castView(view, R.id.amount_picker, "field 'amountPicker'");
    view = finder.findRequiredView(source, R.id.set_btn, "method 'onSetBtnClick'");
    view.setOnClickListener(new ItemAmountDialog$$ViewInjector$1(this, target));
  }

  @Override public void reset(T target) {
    // Clears the only bound field, so the dialog keeps no reference to the old picker view.
    target.amountPicker = null;
  }
}
