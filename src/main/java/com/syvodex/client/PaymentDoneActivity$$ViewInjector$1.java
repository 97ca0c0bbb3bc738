/*
 * Handles the payment screen's done button: outside demo mode, a chosen star rating is posted on
 * the app bus for this order, and the screen then closes.
 */
package com.syvodex.client;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.syvodex.client.bus.Networker;
import com.syvodex.client.model.SOrder;

class PaymentDoneActivity$$ViewInjector$1 extends DebouncingOnClickListener {
  final PaymentDoneActivity$$ViewInjector injector;
  final PaymentDoneActivity activity;

  PaymentDoneActivity$$ViewInjector$1(PaymentDoneActivity$$ViewInjector injector, PaymentDoneActivity activity) {
    super();
    this.injector = injector;
    this.activity = activity;
  }

  @Override
  public void doClick(android.view.View view) {
    // rating stays 0 until a star is tapped, so an unrated screen sends nothing, but it still
    // closes.
    if (!activity.app.isDemo && activity.rating != 0) {
      // Only the rating is set on this order; the order id travels separately in the event.
      SOrder order = new SOrder();
      order.rating = activity.rating;
      activity.app.getBus().post(new Networker.SendRateServiceEvent(order, activity.orderId));
    }
    activity.finish();
  }
}
