/*
 * Binds the views of an OrderBillActivity layout to its fields and attaches its two click
 * handlers, then clears those fields again on reset. inject finds each required view in source
 * through the Finder and casts it where the field is narrower than View. It then attaches the
 * debouncing listeners from the $1 and $2 classes to the bank card and back views. reset nulls the
 * twelve bound fields but leaves the listeners on their views.
 */
package com.syvodex.client;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class OrderBillActivity$$ViewInjector<T extends OrderBillActivity> implements Injector<T> {
    public OrderBillActivity$$ViewInjector() {
    }

    @Override
    public void inject(Finder finder, T target, Object source) {
        // The title field is found under the cancel_order id. castView narrows each found View to
        // the field's declared type, and the quoted description names the field in any lookup or
        // cast error.
        target.title = finder.castView(finder.findRequiredView(source, R.id.cancel_order, "field 'title'"), R.id.cancel_order,
                "field 'title'");
        target.amountText = finder.castView(finder.findRequiredView(source, R.id.total_amount, "field 'amountText'"),
                R.id.total_amount, "field 'amountText'");
        target.totalAmountView = finder.castView(finder.findRequiredView(source, R.id.total_amount_tips,
                "field 'totalAmountView'"), R.id.total_amount_tips, "field 'totalAmountView'");
        target.billContainer = finder.castView(finder.findRequiredView(source, R.id.bill_container,
                "field 'billContainer'"), R.id.bill_container, "field 'billContainer'");
        // payBtn, progressLayer and the discount, bonuses and tips rows are typed View, so they
        // take the found view without castView.
        target.payBtn = finder.findRequiredView(source, R.id.pay_order, "field 'payBtn'");
        target.background = finder.castView(finder.findRequiredView(source, R.id.card_tip, "field 'background'"),
                R.id.card_tip, "field 'background'");
        target.cardNumberText = finder.castView(finder.findRequiredView(source, R.id.card_number,
                "field 'cardNumberText'"), R.id.card_number, "field 'cardNumberText'");
        target.progressLayer = finder.findRequiredView(source, R.id.progress_bar_layer, "field 'progressLayer'");
        target.discountView = finder.findRequiredView(source, R.id.discount, "field 'discountView'");
        target.bonusesView = finder.findRequiredView(source, R.id.bonuses, "field 'bonusesView'");
        target.tipsView = finder.findRequiredView(source, R.id.tips, "field 'tipsView'");
        // After the fields are set, the bank_card and back views get the $1 and $2 listeners,
        // which call onCardClick and onCancelClick on target.
        target.buttonsContainer = finder.castView(
                finder.findRequiredView(source, R.id.percent_buttons_container, "field 'buttonsContainer'"), R.id.percent_buttons_container,
                "field 'buttonsContainer'");
        ((View) finder.findRequiredView(source, R.id.bank_card, "method 'onCardClick'")).setOnClickListener(new OrderBillActivity$$ViewInjector$1(
                this, target));
        ((View) finder.findRequiredView(source, R.id.back, "method 'onCancelClick'")).setOnClickListener(new OrderBillActivity$$ViewInjector$2(
                this, target));
    }

    @Override
    public void reset(T target) {
        target.title = null;
        target.amountText = null;
        target.totalAmountView = null;
        target.billContainer = null;
        target.payBtn = null;
        target.background = null;
        target.cardNumberText = null;
        target.progressLayer = null;
        target.discountView = null;
        target.bonusesView = null;
        target.tipsView = null;
        target.buttonsContainer = null;
    }
}
