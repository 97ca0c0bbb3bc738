/*
 * Attaches click listeners to the no and yes buttons of the delete-card dialog; no view is stored
 * in a field.
 */
package com.syvodex.client.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.syvodex.client.R;

public class DeleteCardDialog$$ViewInjector<T extends DeleteCardDialog> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_btn, "method 'onNoBtnClick'");
    view.setOnClickListener(new DeleteCardDialog$$ViewInjector$1(this, target));
    view = finder.findRequiredView(source, R.id.yes_btn, "method 'onYesBtnClick'");
    view.setOnClickListener(new DeleteCardDialog$$ViewInjector$2(this, target));
  }

  /**
   * Empty because inject sets no fields on the target, so there is nothing to clear.
   */
  @Override public void reset(T target) {
  }
}
