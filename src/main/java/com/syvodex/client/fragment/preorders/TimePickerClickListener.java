/*
 * Forwards a debounced tap on the time-picker view to TypeFragment.onTimePickerClick, which opens
 * PickersFragment, and ButterKnife's base class drops rapid repeat taps.
 */
package com.syvodex.client.fragment.preorders;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TimePickerClickListener extends DebouncingOnClickListener {
  private final TypeFragment$$ViewInjector injector;
  private final TypeFragment fragment;

  TimePickerClickListener(TypeFragment$$ViewInjector injector, TypeFragment fragment) {
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onTimePickerClick();
  }
}
