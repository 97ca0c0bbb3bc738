package com.syvodex.client.fragment;

import android.view.View;

/**
 * Action-bar right button: starts validation, which ends in either onValidationSucceeded or
 * onValidationFailed.
 */
class BaseRegistrationFragment$2 implements View.OnClickListener {
   final BaseRegistrationFragment fragment;

   BaseRegistrationFragment$2(BaseRegistrationFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      this.fragment.validator.validate();
   }
}
