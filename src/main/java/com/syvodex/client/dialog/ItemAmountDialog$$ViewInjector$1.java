/*
 * Click listener that forwards a set-button click to the amount dialog's onSetBtnClick, after the
 * debouncing base class filters rapid repeats.
 */
package com.syvodex.client.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ItemAmountDialog$$ViewInjector$1 extends DebouncingOnClickListener {
  final ItemAmountDialog$$ViewInjector injector;
  final ItemAmountDialog target;
    ItemAmountDialog$$ViewInjector$1(ItemAmountDialog$$ViewInjector injector, ItemAmountDialog target) {
      this.injector = injector;
      this.target = target;
    }

    @Override public void doClick(View p0) {
      target.onSetBtnClick();
    }
  }
