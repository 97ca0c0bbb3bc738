/*
 * Click listener that forwards a confirm-button click to the dialog's onConfirmBtnClick; the
 * debouncing base class filters rapid repeat clicks before doClick runs.
 */
package com.syvodex.client.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelOrderDialog$$ViewInjector$1 extends DebouncingOnClickListener {
  final CancelOrderDialog$$ViewInjector injector;
  final CancelOrderDialog target;
    CancelOrderDialog$$ViewInjector$1(CancelOrderDialog$$ViewInjector injector, CancelOrderDialog target) {
      this.injector = injector;
      this.target = target;
    }

    @Override public void doClick(View p0) {
      target.onConfirmBtnClick();
    }
  }
