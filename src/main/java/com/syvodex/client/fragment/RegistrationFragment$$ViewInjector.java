/*
 * Finds each registration-form view in the inflated source by id, stores it in the target
 * fragment's fields, and wires the terms-and-privacy label to the fragment's click handler. reset
 * later drops those field references. inject delegates to the base-class injector first, so fields
 * declared in BaseRegistrationFragment are bound before these.
 */
package com.syvodex.client.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.syvodex.client.R;

public class RegistrationFragment$$ViewInjector<T extends com.syvodex.client.fragment.RegistrationFragment>
    extends com.syvodex.client.fragment.BaseRegistrationFragment$$ViewInjector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView throws an exception naming the field when the id is absent, so a layout
    // lacking any of these ids cannot be injected.
    view = finder.findRequiredView(source, R.id.registration_view, "field 'registrationView'");
    target.registrationView = view;
    view = finder.findRequiredView(source, R.id.user_first_name, "field 'firstName'");
    // castView narrows the found View to the field's declared type, EditText here.
    target.firstName = finder.castView(view, R.id.user_first_name, "field 'firstName'");
    view = finder.findRequiredView(source, R.id.clear_first_name, "field 'firstNameClear'");
    target.firstNameClear = view;
    view = finder.findRequiredView(source, R.id.user_last_name, "field 'lastName'");
    target.lastName = finder.castView(view, R.id.user_last_name, "field 'lastName'");
    view = finder.findRequiredView(source, R.id.clear_last_name, "field 'lastNameClear'");
    target.lastNameClear = view;
    view = finder.findRequiredView(source, R.id.user_email, "field 'email'");
    target.email = finder.castView(view, R.id.user_email, "field 'email'");
    view = finder.findRequiredView(source, R.id.clear_email, "field 'emailClear'");
    target.emailClear = view;
    view = finder.findRequiredView(source, R.id.user_password, "field 'password'");
    target.password = finder.castView(view, R.id.user_password, "field 'password'");
    view = finder.findRequiredView(source, R.id.clear_password, "field 'passwordClear'");
    target.passwordClear = view;
    // The terms label is not kept in a field; only its listener refers to the target.
    view = finder.findRequiredView(source, R.id.tvTermsAndPrivacy, "method 'onTermsAndConditionsClick'");
    // The debouncing listener ignores repeat clicks that arrive right after one it has handled.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onTermsAndConditionsClick();
      }
    });
  }

  /**
   * reset runs the base reset, then nulls only the fields; the click listener set in inject stays
   * on its view.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.registrationView = null;
    target.firstName = null;
    target.firstNameClear = null;
    target.lastName = null;
    target.lastNameClear = null;
    target.email = null;
    target.emailClear = null;
    target.password = null;
    target.passwordClear = null;
  }
}
