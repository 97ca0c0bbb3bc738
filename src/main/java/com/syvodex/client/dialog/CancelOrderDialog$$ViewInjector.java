package com.syvodex.client.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.syvodex.client.R;

/**
 * Binds confirmBtn and both click handlers; findRequiredView throws if the layout lacks either id.
 */
public class CancelOrderDialog$$ViewInjector<T extends CancelOrderDialog> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onConfirmBtnClick'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
    view.setOnClickListener(new ConfirmClick(this, target));
    view = finder.findRequiredView(source, R.id.cancel_btn, "method 'onCancelBtnClick'");
    view.setOnClickListener(new CancelClick(this, target));
  }

  /**
   * Only confirmBtn is a field, so only it is cleared; listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.confirmBtn = null;
  }

  /**
   * Routes debounced clicks on the confirm button to onConfirmBtnClick.
   */
  private static class ConfirmClick extends DebouncingOnClickListener {
    final CancelOrderDialog$$ViewInjector injector;
    final CancelOrderDialog target;
    ConfirmClick(CancelOrderDialog$$ViewInjector injector, CancelOrderDialog target) {
      this.injector = injector;
      this.target = target;
    }

    @Override public void doClick(View p0) {
      target.onConfirmBtnClick();
    }
  }

  /**
   * Routes debounced clicks on the cancel button to onCancelBtnClick, which unregisters from the
   * bus.
   */
  private static class CancelClick extends DebouncingOnClickListener {
    final CancelOrderDialog$$ViewInjector injector;
    final CancelOrderDialog target;
    CancelClick(CancelOrderDialog$$ViewInjector injector, CancelOrderDialog target) {
      this.injector = injector;
      this.target = target;
    }

    @Override public void doClick(View p0) {
      target.onCancelBtnClick();
    }
  }
}
