/*
 * Forwards a click on the SMS repeat text to the fragment's onSmsRepeatClick, which requests
 * another card addition; the ButterKnife debouncing base drops rapid repeated clicks.
 */
package com.syvodex.client.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddPrivatCardFragment$$ViewInjector$1 extends DebouncingOnClickListener {
   final AddPrivatCardFragment$$ViewInjector injector;
   final AddPrivatCardFragment fragment;

   AddPrivatCardFragment$$ViewInjector$1(AddPrivatCardFragment$$ViewInjector injector, AddPrivatCardFragment fragment) {
      this.injector = injector;
      this.fragment = fragment;
   }

   @Override
   public void doClick(View view) {
      this.fragment.onSmsRepeatClick();
   }
}
