/*
 * Binds the payment result screen's views to the activity's fields. inject looks up each id in
 * source, casts the view to the field's type and stores it. It also attaches the done button's
 * click handler and gathers the three star images into rateStars, in the order rate1, rate2,
 * rate3. reset nulls those fields so the activity no longer holds the views.
 */
package com.syvodex.client;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class PaymentDoneActivity$$ViewInjector<T extends PaymentDoneActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // every id used here must exist there.
    view = finder.findRequiredView(source, R.id.pay_success_amount, "field 'amountText'");
    target.amountText = finder.castView(view, R.id.pay_success_amount, "field 'amountText'");
    view = finder.findRequiredView(source, R.id.discount, "field 'discount'");
    target.discount = finder.castView(view, R.id.discount, "field 'discount'");
    view = finder.findRequiredView(source, R.id.pay_success_email, "field 'emailText'");
    target.emailText = finder.castView(view, R.id.pay_success_email, "field 'emailText'");
    view = finder.findRequiredView(source, R.id.pay_success_preorder_hint, "field 'preOrderHint'");
    target.preOrderHint = finder.castView(view, R.id.pay_success_preorder_hint, "field 'preOrderHint'");
    view = finder.findRequiredView(source, R.id.rate_view, "field 'rateView'");
    // rateView is a plain View, so no cast is needed.
    target.rateView = view;
    view = finder.findRequiredView(source, R.id.rate_title, "field 'rateResult'");
    target.rateResult = finder.castView(view, R.id.rate_title, "field 'rateResult'");
    view = finder.findRequiredView(source, R.id.pay_success_btn, "method 'onDoneBtnClick'");
    // The listener gets the target so that a click can read its rating and orderId.
    view.setOnClickListener(new PaymentDoneActivity$$ViewInjector$1(this, target));
    // Array order matters: StarClick treats a star's position in rateStars as the star count minus
    // one.
    target.rateStars = finder.arrayOf(
        finder.<android.widget.ImageView>findRequiredView(source, R.id.rate1, "field 'stars'"), 
        finder.<android.widget.ImageView>findRequiredView(source, R.id.rate2, "field 'stars'"), 
        finder.<android.widget.ImageView>findRequiredView(source, R.id.rate3, "field 'stars'")
    );
  }

  /**
   * Only the fields are cleared; the done button's listener is not touched here.
   */
  @Override public void reset(T target) {
    target.amountText = null;
    target.discount = null;
    target.emailText = null;
    target.preOrderHint = null;
    target.rateView = null;
    target.rateResult = null;
    target.rateStars = null;
  }
}
