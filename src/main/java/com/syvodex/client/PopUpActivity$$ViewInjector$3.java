/*
 * Click listener for the dialog's OK button; it calls onDialogOkBtnClick to close the popup, once
 * the base class has filtered rapid repeat clicks.
 */
package com.syvodex.client;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PopUpActivity$$ViewInjector$3 extends DebouncingOnClickListener {
  final PopUpActivity$$ViewInjector injector;
  final PopUpActivity activity;

  PopUpActivity$$ViewInjector$3(PopUpActivity$$ViewInjector injector, PopUpActivity activity) {
    super();
    this.injector = injector;
    this.activity = activity;
  }

  @Override
  public void doClick(android.view.View view) {
    activity.onDialogOkBtnClick();
  }
}
