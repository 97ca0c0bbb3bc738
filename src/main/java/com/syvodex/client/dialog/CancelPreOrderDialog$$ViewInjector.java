package com.syvodex.client.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.syvodex.client.R;

/**
 * Wires both buttons; no fields are injected, so reset has nothing to clear. A missing id throws.
 */
public class CancelPreOrderDialog$$ViewInjector<T extends CancelPreOrderDialog> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_btn, "method 'onNoBtnClick'");
    view.setOnClickListener(new NoClick(this, target));
    view = finder.findRequiredView(source, R.id.yes_btn, "method 'onYesBtnClick'");
    view.setOnClickListener(new YesClick(this, target));
  }

  @Override public void reset(T target) {
  }

  /**
   * Sends debounced clicks on the no button to onNoBtnClick, which only dismisses.
   */
  private static class NoClick extends DebouncingOnClickListener {
    final CancelPreOrderDialog$$ViewInjector injector;
    final CancelPreOrderDialog target;
    NoClick(CancelPreOrderDialog$$ViewInjector injector, CancelPreOrderDialog target) {
      this.injector = injector;
      this.target = target;
    }

    @Override public void doClick(View p0) {
      target.onNoBtnClick();
    }
  }

  /**
   * Sends debounced clicks on the yes button to onYesBtnClick, which finishes the activity.
   */
  private static class YesClick extends DebouncingOnClickListener {
    final CancelPreOrderDialog$$ViewInjector injector;
    final CancelPreOrderDialog target;
    YesClick(CancelPreOrderDialog$$ViewInjector injector, CancelPreOrderDialog target) {
      this.injector = injector;
      this.target = target;
    }

    @Override public void doClick(View p0) {
      target.onYesBtnClick();
    }
  }
}
