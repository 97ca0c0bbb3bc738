/*
 * Binds AddCPCardFragment's views from an inflated layout by id and unbinds them again. inject
 * first lets the base registration injector bind its own fields. It then looks up each view, casts
 * it where the field has a specific widget type, and attaches debounced click listeners that call
 * onAddCardLaterClick, onCardClick and onCardNumberClick. reset clears the same nine fields after
 * the base reset, so once unbound the fragment holds none of these views.
 */
package com.syvodex.client.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvodex.client.R;

public class AddCPCardFragment$$ViewInjector<T extends AddCPCardFragment>
  extends BaseRegistrationFragment$$ViewInjector<T> {

  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView throws when the id is missing from the source, and the description string
    // names the field that could not be bound.
    view = finder.findRequiredView(source, R.id.secure_hint, "field 'secureHint'");
    target.secureHint = view;
    view = finder.findRequiredView(source, R.id.image_cards, "field 'cardsIcons'");
    target.cardsIcons = view;
    view = finder.findRequiredView(source, R.id.btn_add_card_later, "field 'addCardLater' and method 'onAddCardLaterClick'");
    target.addCardLater = view;
    // target is declared final so the anonymous listener can capture it; the click reaches
    // whatever fragment was injected.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onAddCardLaterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.hint, "field 'hint'");
    // castView converts the found view to the field's declared type, such as TextView or EditText,
    // and reports the same description if the cast fails.
    target.hint = finder.castView(view, R.id.hint, "field 'hint'");
    view = finder.findRequiredView(source, R.id.card_img, "field 'cardImg' and method 'onCardClick'");
    target.cardImg = finder.castView(view, R.id.card_img, "field 'cardImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onCardClick();
      }
    });
    view = finder.findRequiredView(source, R.id.card_number, "field 'cardNumber' and method 'onCardNumberClick'");
    target.cardNumber = finder.castView(view, R.id.card_number, "field 'cardNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onCardNumberClick();
      }
    });
    view = finder.findRequiredView(source, R.id.expires, "field 'expires'");
    target.expires = finder.castView(view, R.id.expires, "field 'expires'");
    view = finder.findRequiredView(source, R.id.card_cvv, "field 'cardCvv'");
    target.cardCvv = finder.castView(view, R.id.card_cvv, "field 'cardCvv'");
    view = finder.findRequiredView(source, R.id.card_holder_name, "field 'holderName'");
    target.holderName = finder.castView(view, R.id.card_holder_name, "field 'holderName'");
  }

  public void reset(T target) {
    super.reset(target);

    target.secureHint = null;
    target.cardsIcons = null;
    target.addCardLater = null;
    target.hint = null;
    target.cardImg = null;
    target.cardNumber = null;
    target.expires = null;
    target.cardCvv = null;
    target.holderName = null;
  }
}
