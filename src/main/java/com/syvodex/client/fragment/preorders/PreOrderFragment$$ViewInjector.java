/*
 * Binds the pre-order screen's views to the fragment's fields and connects click handlers, then
 * clears those fields on reset. In inject, the finder looks up each view by id in the source and
 * fails with the given description if it is missing. The finder casts the view only where the
 * field needs a narrower type than View. Debouncing listeners are attached that call the
 * fragment's cancel, repeat and layer handlers. reset nulls the six view fields so the fragment no
 * longer refers to the views.
 */
package com.syvodex.client.fragment.preorders;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.syvodex.client.R;

public class PreOrderFragment$$ViewInjector<T extends com.syvodex.client.fragment.preorders.PreOrderFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'cancelBtn' and method 'onCancelBtnClick'");
    // cancelBtn and undoLate are declared as plain View, so they are assigned without a cast;
    // repeatBtn needs castView because its field is an SButton.
    target.cancelBtn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCancelBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_repeat, "field 'repeatBtn' and method 'onRepeatBtnClick'");
    target.repeatBtn = finder.castView(view, R.id.btn_repeat, "field 'repeatBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRepeatBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.undo_late, "field 'undoLate'");
    target.undoLate = view;
    // The layer view is looked up only to attach its click handler and is kept in no field, so
    // reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.layer, "method 'onLayerClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLayerClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.type = null;
    target.status = null;
    target.list = null;
    target.cancelBtn = null;
    target.repeatBtn = null;
    target.undoLate = null;
  }
}
