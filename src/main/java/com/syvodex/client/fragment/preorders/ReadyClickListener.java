/*
 * Routes a debounced tap on the ready button to TypeFragment.onReadyBtnClick, and ButterKnife's
 * base class drops taps that come too quickly after one another.
 */
package com.syvodex.client.fragment.preorders;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ReadyClickListener extends DebouncingOnClickListener {
  private final TypeFragment$$ViewInjector injector;
  private final TypeFragment fragment;

  ReadyClickListener(TypeFragment$$ViewInjector injector, TypeFragment fragment) {
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onReadyBtnClick();
  }
}
