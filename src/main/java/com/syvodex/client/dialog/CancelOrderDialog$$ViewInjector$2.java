/*
 * Click listener that forwards a cancel-button click to the dialog's onCancelBtnClick; the
 * debouncing base class filters rapid repeat clicks before doClick runs.
 */
package com.syvodex.client.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelOrderDialog$$ViewInjector$2 extends DebouncingOnClickListener {
  final CancelOrderDialog$$ViewInjector injector;
  final CancelOrderDialog target;
    CancelOrderDialog$$ViewInjector$2(CancelOrderDialog$$ViewInjector injector, CancelOrderDialog target) {
      this.injector = injector;
      this.target = target;
    }

    @Override public void doClick(View p0) {
      target.onCancelBtnClick();
    }
  }
