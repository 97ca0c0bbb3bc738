/*
 * Wires the views of dialog_no_card to a NoCardDialog: attach_text goes into attachText, and
 * add_btn and cancel_btn call onAddBtnClick and onCancelClick. DebouncingOnClickListener lets one
 * click through and drops others until it re-enables, so a quick double tap runs a handler once.
 */
package com.syvodex.client.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.syvodex.client.R;

/**
 * Binds attachText and both click handlers of dialog_no_card; missing ids throw.
 */
public class NoCardDialog$$ViewInjector<T extends NoCardDialog> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // The quoted description only shows up in the exception thrown when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.attach_text, "field 'attachText'");
    target.attachText = finder.castView(view, R.id.attach_text, "field 'attachText'");
    view = finder.findRequiredView(source, R.id.add_btn, "method 'onAddBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_btn, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override public void reset(T target) {
    // Only the field is cleared; the click listeners stay set on their views.
    target.attachText = null;
  }
}
