/*
 * Binds the popup screen. inject stores the root, message, hint and phone views in the activity's
 * fields. It also attaches listeners that route clicks on the root, the dialog body and the OK
 * button to the activity's three handlers. reset clears only the four fields.
 */
package com.syvodex.client;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class PopUpActivity$$ViewInjector<T extends PopUpActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // The root view is both a field and a click target, so a single lookup serves both.
    view = finder.findRequiredView(source, R.id.info_popup, "field 'popupView' and method 'onPopUpViewClick'");
    target.popupView = view;
    view.setOnClickListener(new PopUpActivity$$ViewInjector$1(this, target));
    view = finder.findRequiredView(source, R.id.dialog_message, "field 'message'");
    target.message = finder.castView(view, R.id.dialog_message, "field 'message'");
    view = finder.findRequiredView(source, R.id.dialog_hint, "field 'hint'");
    target.hint = finder.castView(view, R.id.dialog_hint, "field 'hint'");
    view = finder.findRequiredView(source, R.id.dialog_phone_text, "field 'phone'");
    target.phone = finder.castView(view, R.id.dialog_phone_text, "field 'phone'");
    // dialog_bg and dialog_ok_btn are only click targets and get no field.
    view = finder.findRequiredView(source, R.id.dialog_bg, "method 'onInfoViewClick'");
    view.setOnClickListener(new PopUpActivity$$ViewInjector$2(this, target));
    view = finder.findRequiredView(source, R.id.dialog_ok_btn, "method 'onDialogOkBtnClick'");
    view.setOnClickListener(new PopUpActivity$$ViewInjector$3(this, target));
  }

  @Override public void reset(T target) {
    target.popupView = null;
    target.message = null;
    target.hint = null;
    target.phone = null;
  }
}
