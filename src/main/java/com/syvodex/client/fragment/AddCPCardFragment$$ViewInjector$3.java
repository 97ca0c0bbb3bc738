/*
 * Debounced click listener that forwards each accepted click to the fragment's onCardNumberClick;
 * it keeps the injector and fragment passed to its constructor.
 */
package com.syvodex.client.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddCPCardFragment$$ViewInjector$3 extends DebouncingOnClickListener {
  final AddCPCardFragment$$ViewInjector injector;
  final AddCPCardFragment target;

  AddCPCardFragment$$ViewInjector$3(AddCPCardFragment$$ViewInjector injector, AddCPCardFragment target) {
    super();
    this.injector = injector;
    this.target = target;
  }

  public void doClick(View view) {
    this.target.onCardNumberClick();
  }
}
