/*
 * Binds the views of AddPrivatCardFragment on top of the base class bindings, clears them again on
 * reset, and wires the SMS repeat text to its click handler.
 */
package com.syvodex.client.fragment;

import butterknife.ButterKnife;
import android.view.View;

import com.syvodex.client.R;

public class AddPrivatCardFragment$$ViewInjector<T extends AddPrivatCardFragment> extends BaseRegistrationFragment$$ViewInjector<T> {
   @Override
   public void inject(ButterKnife.Finder finder, final T fragment, Object source) {
      // Base bindings run first, so progressBarLayer and the error views are set before the
      // subclass fields.
      super.inject(finder, fragment, source);
      fragment.regOtp = finder.castView(finder.findRequiredView(source, R.id.reg_otp, "field 'regOtp'"), R.id.reg_otp, "field 'regOtp'");
      View view = finder.findRequiredView(source, R.id.registration_sms_repeat_text, "field 'smsRepeatText' and method 'onSmsRepeatClick'");
      fragment.smsRepeatText = finder.castView(view, R.id.registration_sms_repeat_text, "field 'smsRepeatText'");
      // Both views are required, so a layout lacking either makes findRequiredView throw before
      // this listener is attached.
      view.setOnClickListener(new AddPrivatCardFragment$$ViewInjector$1(this, fragment));
   }

   @Override
   public void reset(T fragment) {
      super.reset(fragment);
      fragment.regOtp = null;
      fragment.smsRepeatText = null;
   }
}
