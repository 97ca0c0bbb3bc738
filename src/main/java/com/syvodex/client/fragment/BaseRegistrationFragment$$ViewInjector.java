/*
 * Binds the shared registration views into BaseRegistrationFragment and nulls them on reset. The
 * two error views are optional, so layouts without them leave those fields null;
 * progress_bar_layer is required, and a layout without it makes injection throw.
 */
package com.syvodex.client.fragment;

import butterknife.ButterKnife;

import com.syvodex.client.R;

public class BaseRegistrationFragment$$ViewInjector<T extends BaseRegistrationFragment> implements ButterKnife.Injector<T> {
   @Override
   public void inject(ButterKnife.Finder finder, T fragment, Object source) {
      fragment.regPasswordError = finder.castView(finder.findOptionalView(source, R.id.registration_password_error, null), R.id.registration_password_error, "field 'regPasswordError'");
      fragment.regErrorText = finder.castView(finder.findOptionalView(source, R.id.registration_error_text, null), R.id.registration_error_text, "field 'regErrorText'");
      fragment.progressBarLayer = finder.findRequiredView(source, R.id.progress_bar_layer, "field 'progressBarLayer'");
   }

   @Override
   public void reset(T fragment) {
      fragment.regPasswordError = null;
      fragment.regErrorText = null;
      fragment.progressBarLayer = null;
   }
}
