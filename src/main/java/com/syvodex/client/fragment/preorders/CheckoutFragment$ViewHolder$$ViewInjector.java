/*
 * Binds the five views of one checkout row to a CheckoutFragment$ViewHolder, following
 * ButterKnife's Injector contract. inject finds each view by id in the row, casts it and stores
 * it. reset nulls the same five fields.
 */
package com.syvodex.client.fragment.preorders;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.syvodex.client.R;

public class CheckoutFragment$ViewHolder$$ViewInjector<T extends CheckoutFragment$ViewHolder> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a row layout without any of these ids fails here with an error
    // that names the field.
    view = finder.findRequiredView(source, R.id.preorder_item_checkout_amount_container, "field 'amountContainer'");
    target.amountContainer = finder.castView(view, R.id.preorder_item_checkout_amount_container, "field 'amountContainer'");
    view = finder.findRequiredView(source, R.id.preorder_item_checkout_amount, "field 'amount'");
    target.amount = finder.castView(view, R.id.preorder_item_checkout_amount, "field 'amount'");
    view = finder.findRequiredView(source, R.id.preorder_item_checkout_title, "field 'name'");
    target.name = finder.castView(view, R.id.preorder_item_checkout_title, "field 'name'");
    view = finder.findRequiredView(source, R.id.preorder_item_checkout_price, "field 'price'");
    target.price = finder.castView(view, R.id.preorder_item_checkout_price, "field 'price'");
    view = finder.findRequiredView(source, R.id.preorder_item_checkout_remove_item_btn, "field 'removeItemBtn'");
    target.removeItemBtn = finder.castView(view, R.id.preorder_item_checkout_remove_item_btn, "field 'removeItemBtn'");
  }

  /**
   * Clears exactly the fields that inject set.
   */
  @Override public void reset(T target) {
    target.amountContainer = null;
    target.amount = null;
    target.name = null;
    target.price = null;
    target.removeItemBtn = null;
  }
}
