/*
 * Click listener that sends a yes-button click to the pre-order dialog's onYesBtnClick, after the
 * debouncing base class has filtered rapid repeat clicks.
 */
package com.syvodex.client.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelPreOrderDialog$$ViewInjector$2 extends DebouncingOnClickListener {
  final CancelPreOrderDialog$$ViewInjector injector;
  final CancelPreOrderDialog target;
    CancelPreOrderDialog$$ViewInjector$2(CancelPreOrderDialog$$ViewInjector injector, CancelPreOrderDialog target) {
      this.injector = injector;
      this.target = target;
    }

    @Override public void doClick(View p0) {
      target.onYesBtnClick();
    }
  }
