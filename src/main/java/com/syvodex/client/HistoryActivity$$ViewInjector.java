/*
 * Connects a HistoryActivity to its views. inject looks up each required view in the given source
 * and stores it in the matching field, casting it where the field is a narrower type. It also
 * attaches click listeners that call the activity's handler methods. reset later clears the stored
 * fields, and inject has to run before any of those fields are read.
 */
package com.syvodex.client;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class HistoryActivity$$ViewInjector<T extends HistoryActivity> implements Injector<T> {
  /**
   * Each findRequiredView throws, with the description text in its message, if the id is not found
   * in the source, so a layout missing one of these views stops injection partway. Each listener
   * keeps the final target, not the view it was set on.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // Each lookup and its cast use the same id, so the two must change together if a resource id
    // moves.
    view = finder.findRequiredView(source, R.id.actionBarTitle, "field 'actionBarTitle'");
    target.actionBarTitle = finder.castView(view, R.id.actionBarTitle, "field 'actionBarTitle'");
    view = finder.findRequiredView(source, R.id.actionBarPhone, "field 'actionBarPhone'");
    // actionBarPhone is typed as plain View, so it needs no castView step.
    target.actionBarPhone = view;
    view = finder.findRequiredView(source, R.id.ordersBtn, "field 'ordersBtn' and method 'onOrdersBtnClick'");
    target.ordersBtn = finder.castView(view, R.id.ordersBtn, "field 'ordersBtn'");
    // The debouncing listener drops clicks that arrive before the previous click has been handled,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onOrdersBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.paymentsBtn, "field 'paymentsBtn' and method 'onPaymentsBtnClick'");
    target.paymentsBtn = finder.castView(view, R.id.paymentsBtn, "field 'paymentsBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onPaymentsBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ordersView, "field 'ordersView'");
    target.ordersView = view;
    view = finder.findRequiredView(source, R.id.paymentsView, "field 'paymentsView'");
    target.paymentsView = view;
    view = finder.findRequiredView(source, R.id.ordersList, "field 'ordersList'");
    target.ordersList = finder.castView(view, R.id.ordersList, "field 'ordersList'");
    view = finder.findRequiredView(source, R.id.noOrdersView, "field 'noOrdersView'");
    target.noOrdersView = view;
    view = finder.findRequiredView(source, R.id.paymentsList, "field 'paymentsList'");
    target.paymentsList = finder.castView(view, R.id.paymentsList, "field 'paymentsList'");
    view = finder.findRequiredView(source, R.id.noPaymentsView, "field 'noPaymentsView'");
    target.noPaymentsView = view;
    view = finder.findRequiredView(source, R.id.progress_bar_layer, "field 'progressBarLayer' and method 'onProgressLayerClick'");
    target.progressBarLayer = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onProgressLayerClick();
        }
      });
    // back_btn gets only a listener and no field, which is why reset has no line for it.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onBackBtnClick();
        }
      });
  }

  /**
   * Only the field references are dropped here; the click listeners set in inject stay on the
   * views and still point at target.
   */
  @Override public void reset(T target) {
    target.actionBarTitle = null;
    target.actionBarPhone = null;
    target.ordersBtn = null;
    target.paymentsBtn = null;
    target.ordersView = null;
    target.paymentsView = null;
    target.ordersList = null;
    target.noOrdersView = null;
    target.paymentsList = null;
    target.noPaymentsView = null;
    target.progressBarLayer = null;
  }
}
