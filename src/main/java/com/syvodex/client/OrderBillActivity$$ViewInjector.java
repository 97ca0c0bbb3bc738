package com.syvodex.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

/**
 * Binds OrderBillActivity's annotated views and click handlers to the resource ids in its layout.
 */
public class OrderBillActivity$$ViewInjector<T extends OrderBillActivity> implements Injector<T> {
    public OrderBillActivity$$ViewInjector() {
    }

    @Override
    public void inject(Finder finder, T target, Object source) {
        // findRequiredView throws, naming the field in the message, if the id is absent from the
        // layout, so every bound view must exist in activity_order_bill.
        target.title = ((TextView) (finder.castView(finder.findRequiredView(source, 2131361859, "field \'title\'"), 2131361859,
                "field \'title\'")));
        target.amountText = ((TextView) (finder.castView(finder.findRequiredView(source, 2131361865, "field \'amountText\'"),
                2131361865, "field \'amountText\'")));
        target.totalAmountView = ((TextView) (finder.castView(finder.findRequiredView(source, 2131361871,
                "field \'totalAmountView\'"), 2131361871, "field \'totalAmountView\'")));
        target.billContainer = ((LinearLayout) (finder.castView(finder.findRequiredView(source, 2131361863,
                "field \'billContainer\'"), 2131361863, "field \'billContainer\'")));
        // Plain View fields need no cast; only the typed fields go through castView.
        target.payBtn = finder.findRequiredView(source, 2131361872, "field \'payBtn\'");
        target.background = ((ImageView) (finder.castView(finder.findRequiredView(source, 2131361855, "field \'background\'"),
                2131361855, "field \'background\'")));
        target.cardNumberText = ((TextView) (finder.castView(finder.findRequiredView(source, 2131361862,
                "field \'cardNumberText\'"), 2131361862, "field \'cardNumberText\'")));
        target.progressLayer = finder.findRequiredView(source, 2131362077, "field \'progressLayer\'");
        target.discountView = finder.findRequiredView(source, 2131361867, "field \'discountView\'");
        target.bonusesView = finder.findRequiredView(source, 2131361868, "field \'bonusesView\'");
        target.tipsView = finder.findRequiredView(source, 2131361869, "field \'tipsView\'");
        target.buttonsContainer = ((LinearLayout) (finder.castView(
                finder.findRequiredView(source, 2131361881, "field \'buttonsContainer\'"), 2131361881,
                "field \'buttonsContainer\'")));
        // Click handlers are attached here on each inject; the activity itself holds no reference
        // to these views.
        ((View) finder.findRequiredView(source, 2131361861, "method \'onCardClick\'")).setOnClickListener(new OrderBillActivity$$ViewInjector$1(
                this, target));
        ((View) finder.findRequiredView(source, 2131361860, "method \'onCancelClick\'")).setOnClickListener(new OrderBillActivity$$ViewInjector$2(
                this, target));
    }

    @Override
    public void reset(T target) {
        // Only fields are cleared; click listeners stay attached to their views.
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
