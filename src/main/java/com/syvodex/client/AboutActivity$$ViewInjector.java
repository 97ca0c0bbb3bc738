/*
 * Binds AboutActivity's views for ButterKnife. inject finds each required view in source, stores
 * it in the target's field and, for the two buttons, routes clicks to the matching handler method;
 * reset clears the same fields.
 */
package com.syvodex.client;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

public class AboutActivity$$ViewInjector<T extends com.syvodex.client.AboutActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the text names the field and
    // method for that error message.
    view = finder.findRequiredView(source, R.id.email_us_btn, "field 'emailUsBtn' and method 'onEmailUsBtnClick'");
    target.emailUsBtn = finder.castView(view, R.id.email_us_btn, "field 'emailUsBtn'");
    // A quick double tap on either button runs its handler once, since DebouncingOnClickListener
    // ignores further clicks until the first is handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEmailUsBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rate_us_btn, "field 'rateUsBtn' and method 'onRateUsBtnClick'");
    target.rateUsBtn = finder.castView(view, R.id.rate_us_btn, "field 'rateUsBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRateUsBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.about_list, "field 'aboutList'");
    target.aboutList = finder.castView(view, R.id.about_list, "field 'aboutList'");
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.emailUsBtn = null;
    target.rateUsBtn = null;
    target.aboutList = null;
  }
}
