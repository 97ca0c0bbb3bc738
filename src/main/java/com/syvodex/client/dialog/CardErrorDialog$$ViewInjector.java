package com.syvodex.client.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.syvodex.client.R;

/**
 * Binds both buttons; there are no injected fields, so reset is empty. Missing ids throw.
 */
public class CardErrorDialog$$ViewInjector<T extends CardErrorDialog> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel_btn, "method 'onCancelBtnClick'");
    view.setOnClickListener(new CancelClick(this, target));
    view = finder.findRequiredView(source, R.id.choose_card_btn, "method 'onChooseCardBtnClick'");
    view.setOnClickListener(new ChooseCardClick(this, target));
  }

  @Override public void reset(T target) {
  }

  /**
   * Forwards debounced cancel clicks to onCancelBtnClick, which only dismisses.
   */
  private static class CancelClick extends DebouncingOnClickListener {
    final CardErrorDialog$$ViewInjector injector;
    final CardErrorDialog target;
    CancelClick(CardErrorDialog$$ViewInjector injector, CardErrorDialog target) {
      this.injector = injector;
      this.target = target;
    }

    @Override public void doClick(View p0) {
      target.onCancelBtnClick();
    }
  }

  /**
   * Forwards debounced choose-card clicks to onChooseCardBtnClick.
   */
  private static class ChooseCardClick extends DebouncingOnClickListener {
    final CardErrorDialog$$ViewInjector injector;
    final CardErrorDialog target;
    ChooseCardClick(CardErrorDialog$$ViewInjector injector, CardErrorDialog target) {
      this.injector = injector;
      this.target = target;
    }

    @Override public void doClick(View p0) {
      target.onChooseCardBtnClick();
    }
  }
}
