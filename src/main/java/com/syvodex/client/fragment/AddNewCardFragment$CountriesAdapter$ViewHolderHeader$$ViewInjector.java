/*
 * Finds the view with id name in a header row and stores it in the holder's name field, throwing
 * with the field description when the id is missing; reset clears the field again.
 */
package com.syvodex.client.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.syvodex.client.R;

/**
 * Binds the name of the spinner's closed header row.
 */
public class AddNewCardFragment$CountriesAdapter$ViewHolderHeader$$ViewInjector<T extends AddNewCardFragment.CountriesAdapter.ViewHolderHeader> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    // castView converts the view to the field's type and fails with the same description if the
    // view is of another type.
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  @Override public void reset(T target) {
    target.name = null;
  }
}
