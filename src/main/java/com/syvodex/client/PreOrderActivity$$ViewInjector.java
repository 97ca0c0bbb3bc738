package com.syvodex.client;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Binds the activity's annotated views by resource id and attaches click handlers; inject must run
 * before any bound field is read.
 */
public class PreOrderActivity$$ViewInjector<T extends com.syvodex.client.PreOrderActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks the id, with the description naming the field
    // and method that needed it.
    view = finder.findRequiredView(source, 2131361901, "field 'placeBackBtn' and method 'onBackBtnPressed'");
    target.placeBackBtn = view;
    // Debouncing listeners drop a second click delivered in the same frame, so one tap cannot
    // trigger back or checkout twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackBtnPressed();
        }
      });
    view = finder.findRequiredView(source, 2131361910, "field 'checkoutArrowBtn' and method 'onCheckoutArrowBtnClick'");
    target.checkoutArrowBtn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCheckoutArrowBtnClick();
        }
      });
    view = finder.findRequiredView(source, 2131361893, "field 'bg'");
    // castView converts to the field's declared type, so a layout view of the wrong class fails
    // here rather than at first use.
    target.bg = finder.castView(view, 2131361893, "field 'bg'");
    view = finder.findRequiredView(source, 2131361909, "field 'title'");
    target.title = finder.castView(view, 2131361909, "field 'title'");
    view = finder.findRequiredView(source, 2131361918, "field 'dimLayer' and method 'onDimLayerClick'");
    target.dimLayer = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDimLayerClick();
        }
      });
    view = finder.findRequiredView(source, 2131361858, "field 'containerView'");
    target.containerView = view;
    view = finder.findRequiredView(source, 2131361917, "field 'preOrdersView'");
    target.preOrdersView = view;
    view = finder.findRequiredView(source, 2131361911, "field 'searchView'");
    target.searchView = view;
    view = finder.findRequiredView(source, 2131361913, "field 'searchBackBtn'");
    target.searchBackBtn = view;
    view = finder.findRequiredView(source, 2131361912, "field 'search'");
    target.search = finder.castView(view, 2131361912, "field 'search'");
    view = finder.findRequiredView(source, 2131361914, "field 'searchClearBtn' and method 'onSearchClearBtnClick'");
    target.searchClearBtn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSearchClearBtnClick();
        }
      });
    // The progress layer gets a listener only so it consumes clicks; its handler does nothing.
    view = finder.findRequiredView(source, 2131362077, "field 'layerProgress' and method 'onLayerProgressClick'");
    target.layerProgress = view;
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
   * Clears every bound field so the activity no longer holds references to the detached views;
   * clicks already wired are not removed.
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
