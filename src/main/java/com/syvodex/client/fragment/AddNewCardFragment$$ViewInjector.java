/*
 * Binds the country step of AddNewCardFragment on top of its base class's bindings. super.inject
 * first binds the fields shared with BaseRegistrationFragment. Then come the countries spinner,
 * the phone view and its hint, and the add-card-later view. The phone and add-card-later views
 * also get debounced click handlers. reset follows the same layering, clearing the base fields
 * through super and then the four fields set here.
 */
package com.syvodex.client.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvodex.client.R;

/**
 * Binds the country step's views and clicks on top of the base fragment's views.
 */
public class AddNewCardFragment$$ViewInjector<T extends AddNewCardFragment>
  extends BaseRegistrationFragment$$ViewInjector<T> {

  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The base fields are bound first, so a missing base id throws before any field of this class
    // is assigned.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.countries_spinner, "field 'countriesSpinner'");
    target.countriesSpinner = finder.castView(view, R.id.countries_spinner, "field 'countriesSpinner'");
    // One lookup serves both the field and its click method, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.phone, "field 'phone' and method 'onPhoneClick'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    // Clicks on the phone view go to onPhoneClick, debounced so that a double tap calls it once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPhoneClick();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_hint, "field 'phoneHint'");
    target.phoneHint = finder.castView(view, R.id.phone_hint, "field 'phoneHint'");
    view = finder.findRequiredView(source, R.id.add_card_later, "field 'addCardLater' and method 'onAddCardLaterClick'");
    target.addCardLater = finder.castView(view, R.id.add_card_later, "field 'addCardLater'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onAddCardLaterClick();
      }
    });
  }

  public void reset(T target) {
    super.reset(target);

    // Nulling the four fields drops the fragment's references to views of a layout that is being
    // torn down.
    target.countriesSpinner = null;
    target.phone = null;
    target.phoneHint = null;
    target.addCardLater = null;
  }
}
