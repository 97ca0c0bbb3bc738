/*
 * Binds the TextView with id item inside one list row to the row holder's item field and clears it
 * on reset; a row lacking that id makes inject fail.
 */
package com.syvodex.client;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class AboutActivity$AboutListAdapter$ViewHolder$$ViewInjector<T extends com.syvodex.client.AboutActivity.AboutListAdapter.ViewHolder> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = finder.castView(view, R.id.item, "field 'item'");
  }

  @Override public void reset(T target) {
    target.item = null;
  }
}
