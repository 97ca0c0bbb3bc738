package com.syvodex.client.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.syvodex.client.R;

/**
 * Binds both buttons; with no injected fields reset is empty. Missing ids throw.
 */
public class DeleteCardDialog$$ViewInjector<T extends DeleteCardDialog> implements Injector<T> {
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
   * Forwards debounced no clicks to onNoBtnClick, which only closes the dialog.
   */
  private static class NoClick extends DebouncingOnClickListener {
    final DeleteCardDialog$$ViewInjector injector;
    final DeleteCardDialog target;
    NoClick(DeleteCardDialog$$ViewInjector injector, DeleteCardDialog target) {
      this.injector = injector;
      this.target = target;
    }

    @Override public void doClick(View p0) {
      target.onNoBtnClick();
    }
  }

  /**
   * Forwards debounced yes clicks to onYesBtnClick, which starts the deletion.
   */
  private static class YesClick extends DebouncingOnClickListener {
    final DeleteCardDialog$$ViewInjector injector;
    final DeleteCardDialog target;
    YesClick(DeleteCardDialog$$ViewInjector injector, DeleteCardDialog target) {
      this.injector = injector;
      this.target = target;
    }

    @Override public void doClick(View p0) {
      target.onYesBtnClick();
    }
  }
}
