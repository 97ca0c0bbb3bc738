package com.syvodex.client.fragment;

import android.view.View;

/**
 * Action-bar left button: acts like the system back press.
 */
class BaseRegistrationFragment$1 implements View.OnClickListener {
   final BaseRegistrationFragment fragment;

   BaseRegistrationFragment$1(BaseRegistrationFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      this.fragment.getActivity().onBackPressed();
   }
}
