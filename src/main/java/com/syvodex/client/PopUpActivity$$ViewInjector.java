package com.syvodex.client;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Binds PopUpActivity views; info_popup is both a field and a click target.
 */
public class PopUpActivity$$ViewInjector<T extends PopUpActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_popup, "field 'popupView' and method 'onPopUpViewClick'");
    target.popupView = view;
    view.setOnClickListener(new PopUpClick(this, target));
    view = finder.findRequiredView(source, R.id.dialog_message, "field 'message'");
    target.message = finder.castView(view, R.id.dialog_message, "field 'message'");
    view = finder.findRequiredView(source, R.id.dialog_hint, "field 'hint'");
    target.hint = finder.castView(view, R.id.dialog_hint, "field 'hint'");
    view = finder.findRequiredView(source, R.id.dialog_phone_text, "field 'phone'");
    target.phone = finder.castView(view, R.id.dialog_phone_text, "field 'phone'");
    // dialog_bg and dialog_ok_btn have handlers only and no fields.
    view = finder.findRequiredView(source, R.id.dialog_bg, "method 'onInfoViewClick'");
    view.setOnClickListener(new InfoClick(this, target));
    view = finder.findRequiredView(source, R.id.dialog_ok_btn, "method 'onDialogOkBtnClick'");
    view.setOnClickListener(new OkClick(this, target));
  }

  /**
   * Clears the view fields; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.popupView = null;
    target.message = null;
    target.hint = null;
    target.phone = null;
  }

  /**
   * Forwards info_popup clicks to onPopUpViewClick, with debouncing against rapid double taps.
   */
  private static class PopUpClick extends DebouncingOnClickListener {
    final PopUpActivity$$ViewInjector injector;
    final PopUpActivity activity;

    PopUpClick(PopUpActivity$$ViewInjector injector, PopUpActivity activity) {
      super();
      this.injector = injector;
      this.activity = activity;
    }

    @Override
    public void doClick(android.view.View view) {
      activity.onPopUpViewClick();
    }
  }

  /**
   * Forwards dialog_bg clicks to onInfoViewClick so taps on the body are swallowed.
   */
  private static class InfoClick extends DebouncingOnClickListener {
    final PopUpActivity$$ViewInjector injector;
    final PopUpActivity activity;

    InfoClick(PopUpActivity$$ViewInjector injector, PopUpActivity activity) {
      super();
      this.injector = injector;
      this.activity = activity;
    }

    @Override
    public void doClick(android.view.View view) {
      activity.onInfoViewClick();
    }
  }

  /**
   * Forwards OK button clicks to onDialogOkBtnClick, which closes the popup.
   */
  private static class OkClick extends DebouncingOnClickListener {
    final PopUpActivity$$ViewInjector injector;
    final PopUpActivity activity;

    OkClick(PopUpActivity$$ViewInjector injector, PopUpActivity activity) {
      super();
      this.injector = injector;
      this.activity = activity;
    }

    @Override
    public void doClick(android.view.View view) {
      activity.onDialogOkBtnClick();
    }
  }
}
