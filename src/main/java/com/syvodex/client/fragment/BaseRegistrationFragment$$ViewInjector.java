package com.syvodex.client.fragment;

import butterknife.ButterKnife;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.syvodex.client.R;

public class BaseRegistrationFragment$$ViewInjector<T extends BaseRegistrationFragment> implements ButterKnife.Injector<T> {
   @Override
   public void inject(ButterKnife.Finder finder, T fragment, Object source) {
      // Optional lookups leave these fields null when the layout lacks the views.
      fragment.regPasswordError = (FrameLayout)finder.castView((View)finder.findOptionalView(source, R.id.registration_password_error, (String)null), R.id.registration_password_error, "field \'regPasswordError\'");
      fragment.regErrorText = (TextView)finder.castView((View)finder.findOptionalView(source, R.id.registration_error_text, (String)null), R.id.registration_error_text, "field \'regErrorText\'");
      // A required lookup, so every subclass layout needs progress_bar_layer.
      fragment.progressBarLayer = (View)finder.findRequiredView(source, R.id.progress_bar_layer, "field \'progressBarLayer\'");
   }

   @Override
   public void reset(T fragment) {
      fragment.regPasswordError = null;
      fragment.regErrorText = null;
      fragment.progressBarLayer = null;
   }
}
