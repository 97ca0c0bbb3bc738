package com.syvodex.client.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.syvodex.client.R;

/**
 * Binds amountPicker and the set button; a missing id throws. Bind the picker before the dialog
 * reads it.
 */
public class ItemAmountDialog$$ViewInjector<T extends ItemAmountDialog> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.amount_picker, "field 'amountPicker'");
    target.amountPicker = finder.castView(view, R.id.amount_picker, "field 'amountPicker'");
    view = finder.findRequiredView(source, R.id.set_btn, "method 'onSetBtnClick'");
    view.setOnClickListener(new SetClick(this, target));
  }

  /**
   * Clears the picker reference so the view is not held after unbinding.
   */
  @Override public void reset(T target) {
    target.amountPicker = null;
  }

  /**
   * Forwards debounced clicks on the set button to onSetBtnClick.
   */
  private static class SetClick extends DebouncingOnClickListener {
    final ItemAmountDialog$$ViewInjector injector;
    final ItemAmountDialog target;
    SetClick(ItemAmountDialog$$ViewInjector injector, ItemAmountDialog target) {
      this.injector = injector;
      this.target = target;
    }

    @Override public void doClick(View p0) {
      target.onSetBtnClick();
    }
  }
}
