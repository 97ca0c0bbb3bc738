/*
 * Forwards each click that DebouncingOnClickListener lets through to the held activity's
 * onOkBtnClick, so quick repeated taps on the OK button do not each start a check-in.
 */
package com.syvodex.client;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CheckinActivity$$ViewInjector$1 extends DebouncingOnClickListener {
  final CheckinActivity$$ViewInjector injector;

  final CheckinActivity activity;

  CheckinActivity$$ViewInjector$1(CheckinActivity$$ViewInjector injector,CheckinActivity activity) {
    this.injector = injector;
    this.activity = activity;
  }

  @Override public void doClick(
    View view
  ) {
    activity.onOkBtnClick();
  }

}
