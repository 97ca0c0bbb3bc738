/*
 * Click listener that forwards a choose-card click to the card error dialog's
 * onChooseCardBtnClick, after the debouncing base class filters rapid repeats.
 */
package com.syvodex.client.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CardErrorDialog$$ViewInjector$2 extends DebouncingOnClickListener {
  final CardErrorDialog$$ViewInjector injector;
  final CardErrorDialog target;
    CardErrorDialog$$ViewInjector$2(CardErrorDialog$$ViewInjector injector, CardErrorDialog target) {
      this.injector = injector;
      this.target = target;
    }

    @Override public void doClick(View p0) {
      target.onChooseCardBtnClick();
    }
  }
