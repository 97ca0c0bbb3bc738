/*
 * Attaches click listeners to the cancel and choose-card buttons of the card error dialog; no view
 * is stored in a field.
 */
package com.syvodex.client.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.syvodex.client.R;

public class CardErrorDialog$$ViewInjector<T extends CardErrorDialog> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel_btn, "method 'onCancelBtnClick'");
    view.setOnClickListener(new CardErrorDialog$$ViewInjector$1(this, target));
    view = finder.findRequiredView(source, R.id.choose_card_btn, "method 'onChooseCardBtnClick'");
    view.setOnClickListener(new CardErrorDialog$$ViewInjector$2(this, target));
  }

  /**
   * Empty because inject sets no fields on the target, so there is nothing to clear.
   */
  @Override public void reset(T target) {
  }
}
