/*
 * Click listener that forwards a no-button click to the delete-card dialog's onNoBtnClick, after
 * the debouncing base class filters rapid repeats.
 */
package com.syvodex.client.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DeleteCardDialog$$ViewInjector$1 extends DebouncingOnClickListener {
  final DeleteCardDialog$$ViewInjector injector;
  final DeleteCardDialog target;
    DeleteCardDialog$$ViewInjector$1(DeleteCardDialog$$ViewInjector injector, DeleteCardDialog target) {
      this.injector = injector;
      this.target = target;
    }

    @Override public void doClick(View p0) {
      target.onNoBtnClick();
    }
  }
