package com.syvodex.client.fragment.preorders;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes a debounced click on the ready button to TypeFragment.onReadyBtnClick.
 */
class ReadyClickListener extends DebouncingOnClickListener {
  private final TypeFragment$$ViewInjector target;
  private final TypeFragment fragment;

  ReadyClickListener(TypeFragment$$ViewInjector target, TypeFragment fragment) {
    this.target = target;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View doClick) {
    fragment.onReadyBtnClick();
  }
}
