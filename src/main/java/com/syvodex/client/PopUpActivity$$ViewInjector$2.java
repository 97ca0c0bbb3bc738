/*
 * Click listener for the dialog body; it calls onInfoViewClick, which does nothing, so a tap on
 * the body is consumed here and does not close the popup.
 */
package com.syvodex.client;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PopUpActivity$$ViewInjector$2 extends DebouncingOnClickListener {
  final PopUpActivity$$ViewInjector injector;
  final PopUpActivity activity;

  PopUpActivity$$ViewInjector$2(PopUpActivity$$ViewInjector injector, PopUpActivity activity) {
    super();
    this.injector = injector;
    this.activity = activity;
  }

  @Override
  public void doClick(android.view.View view) {
    activity.onInfoViewClick();
  }
}
