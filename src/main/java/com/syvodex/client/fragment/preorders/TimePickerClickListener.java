package com.syvodex.client.fragment.preorders;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes a debounced click on the time picker block to TypeFragment.onTimePickerClick.
 */
class TimePickerClickListener extends DebouncingOnClickListener {
  private final TypeFragment$$ViewInjector target;
  private final TypeFragment fragment;

  TimePickerClickListener(TypeFragment$$ViewInjector target, TypeFragment fragment) {
    this.target = target;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View doClick) {
    fragment.onTimePickerClick();
  }
}
