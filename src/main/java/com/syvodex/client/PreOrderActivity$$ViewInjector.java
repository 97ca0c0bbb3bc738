/*
 * Binds the views of the pre-order layout to fields of a PreOrderActivity and attaches click
 * handlers that forward to its methods. inject looks up each id in the given source and casts it
 * where the field is narrower than View. It gives five views a debouncing click listener, each
 * calling one handler on the target. reset nulls every field that inject assigned.
 */
package com.syvodex.client;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

public class PreOrderActivity$$ViewInjector<T extends com.syvodex.client.PreOrderActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing from the source, so
    // each id listed here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.place_back_btn, "field 'placeBackBtn' and method 'onBackBtnPressed'");
    target.placeBackBtn = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on the back button
    // triggers onBackBtnPressed once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackBtnPressed();
        }
      });
    view = finder.findRequiredView(source, R.id.checkout_arrow, "field 'checkoutArrowBtn' and method 'onCheckoutArrowBtnClick'");
    target.checkoutArrowBtn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCheckoutArrowBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.bg, "field 'bg'");
    // castView is used only where the field is typed narrower than View: bg as ImageView, title as
    // TextView, search as EditText.
    target.bg = finder.castView(view, R.id.bg, "field 'bg'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.container_view_dim_layer, "field 'dimLayer' and method 'onDimLayerClick'");
    target.dimLayer = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDimLayerClick();
        }
      });
    view = finder.findRequiredView(source, R.id.container_view, "field 'containerView'");
    target.containerView = view;
    view = finder.findRequiredView(source, R.id.preorders_container, "field 'preOrdersView'");
    target.preOrdersView = view;
    view = finder.findRequiredView(source, R.id.search_view, "field 'searchView'");
    target.searchView = view;
    // Bound only as a field; no click handler is attached to the search back button here.
    view = finder.findRequiredView(source, R.id.search_back_btn, "field 'searchBackBtn'");
    target.searchBackBtn = view;
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view = finder.findRequiredView(source, R.id.search_clear_btn, "field 'searchClearBtn' and method 'onSearchClearBtnClick'");
    target.searchClearBtn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSearchClearBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.progress_bar_layer, "field 'layerProgress' and method 'onLayerProgressClick'");
    target.layerProgress = view;
    // Setting a listener makes the layer clickable, and onLayerProgressClick does nothing, so taps
    // on the visible layer never reach the views beneath it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLayerProgressClick();
        }
      });
  }

  /**
   * Clears each field set by inject so the target stops referencing the views; the listeners stay
   * attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.placeBackBtn = null;
    target.checkoutArrowBtn = null;
    target.bg = null;
    target.title = null;
    target.dimLayer = null;
    target.containerView = null;
    target.preOrdersView = null;
    target.searchView = null;
    target.searchBackBtn = null;
    target.search = null;
    target.searchClearBtn = null;
    target.layerProgress = null;
  }
}
