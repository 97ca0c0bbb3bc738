/*
 * Binds the checkout screen's views to a CheckoutFragment and connects its click handlers,
 * following ButterKnife's Injector contract. inject looks up each view by resource id in the
 * source view, casts it to the field's type and stores it in the target. The date and time row,
 * and the back, cancel, checkout and send views, get debouncing listeners that call the matching
 * handler methods on the target. reset clears only the fields that inject assigned, so the
 * fragment lets go of its views; the click listeners stay on the views. A missing id makes
 * findRequiredView fail, and the description string is used to name the field or method in that
 * error.
 */
package com.syvodex.client.fragment.preorders;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.syvodex.client.R;

public class CheckoutFragment$$ViewInjector<T extends CheckoutFragment> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkout_place_title, "field 'placeTitle'");
    target.placeTitle = finder.castView(view, R.id.checkout_place_title, "field 'placeTitle'");
    // This view is both a field and a click target, so the description names both, and the same
    // lookup is reused for the listener below.
    view = finder.findRequiredView(source, R.id.checkout_date_and_time, "field 'dateTimePeople' and method 'onDateTimePeopleClick'");
    target.dateTimePeople = finder.castView(view, R.id.checkout_date_and_time, "field 'dateTimePeople'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread turns
    // it back on, so a rapid double tap calls the handler only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onDateTimePeopleClick();
        }
      });
    view = finder.findRequiredView(source, R.id.checkout_items, "field 'itemsList'");
    target.itemsList = finder.castView(view, R.id.checkout_items, "field 'itemsList'");
    view = finder.findRequiredView(source, R.id.checkout_total_value, "field 'totalValue'");
    target.totalValue = finder.castView(view, R.id.checkout_total_value, "field 'totalValue'");
    // orderView and discountView are declared as plain View, so the found view is assigned without
    // a cast.
    view = finder.findRequiredView(source, R.id.checkout_order_view, "field 'orderView'");
    target.orderView = view;
    view = finder.findRequiredView(source, R.id.checkout_order_text, "field 'order'");
    target.order = finder.castView(view, R.id.checkout_order_text, "field 'order'");
    view = finder.findRequiredView(source, R.id.checkout_order_value, "field 'orderValue'");
    target.orderValue = finder.castView(view, R.id.checkout_order_value, "field 'orderValue'");
    view = finder.findRequiredView(source, R.id.checkout_discount_view, "field 'discountView'");
    target.discountView = view;
    view = finder.findRequiredView(source, R.id.checkout_discount_text, "field 'discount'");
    target.discount = finder.castView(view, R.id.checkout_discount_text, "field 'discount'");
    view = finder.findRequiredView(source, R.id.checkout_discount_value, "field 'discountValue'");
    target.discountValue = finder.castView(view, R.id.checkout_discount_value, "field 'discountValue'");
    // The back, cancel, checkout and send views are bound only to methods and never stored, which
    // is why reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.checkout_back_btn, "method 'onBackBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onBackBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.checkout_cancel_btn, "method 'onCancelBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onCancelBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.checkout_view, "method 'onCheckoutViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onCheckoutViewClick();
        }
      });
    view = finder.findRequiredView(source, R.id.checkout_send_btn, "method 'onSendBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onSendBtnClick();
        }
      });
  }

  /**
   * Nulls exactly the ten fields set in inject; if a field is added there, it has to be cleared
   * here too.
   */
  @Override public void reset(T target) {
    target.placeTitle = null;
    target.dateTimePeople = null;
    target.itemsList = null;
    target.totalValue = null;
    target.orderView = null;
    target.order = null;
    target.orderValue = null;
    target.discountView = null;
    target.discount = null;
    target.discountValue = null;
  }
}
