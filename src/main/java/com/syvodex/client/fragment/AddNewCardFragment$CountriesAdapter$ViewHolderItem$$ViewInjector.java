/*
 * Finds the name and tick views of a drop-down country row and stores them in the holder, throwing
 * if either id is missing; reset clears both fields.
 */
package com.syvodex.client.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.syvodex.client.R;

/**
 * Binds the name and tick of a drop-down country row.
 */
public class AddNewCardFragment$CountriesAdapter$ViewHolderItem$$ViewInjector<T extends AddNewCardFragment.CountriesAdapter.ViewHolderItem> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    // Unlike the header row, each drop-down row must contain a tick view as well as a name, or
    // inject throws.
    view = finder.findRequiredView(source, R.id.tick, "field 'tick'");
    target.tick = finder.castView(view, R.id.tick, "field 'tick'");
  }

  @Override public void reset(T target) {
    target.name = null;
    target.tick = null;
  }
}
