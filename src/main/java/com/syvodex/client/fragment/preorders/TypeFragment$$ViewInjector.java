/*
 * Binds TypeFragment's views for ButterKnife. inject looks up each required view by id in source,
 * casts it into the matching field and attaches debounced click listeners that call the fragment's
 * handlers. findRequiredView throws if an id is absent, so the inflated layout must hold every id
 * used here. reset only nulls the view fields and leaves the listeners on the views.
 */
package com.syvodex.client.fragment.preorders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.syvodex.client.R;

public class TypeFragment$$ViewInjector<T extends TypeFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pre_order_date, "field 'visitDate'");
    target.visitDate = finder.castView(view, R.id.pre_order_date, "field 'visitDate'");
    view = finder.findRequiredView(source, R.id.pre_order_table, "field 'tableHint'");
    target.tableHint = finder.castView(view, R.id.pre_order_table, "field 'tableHint'");
    view = finder.findRequiredView(source, R.id.pre_order_persons, "field 'personsValue'");
    target.personsValue = finder.castView(view, R.id.pre_order_persons, "field 'personsValue'");
    view = finder.findRequiredView(source, R.id.pre_order_ready_btn, "field 'readyBtn' and method 'onReadyBtnClick'");
    target.readyBtn = finder.castView(view, R.id.pre_order_ready_btn, "field 'readyBtn'");
    // The listener goes on the view that was just cast into readyBtn, before view is reused for
    // the next lookup.
    view.setOnClickListener(new ReadyClickListener(this, target));
    view = finder.findRequiredView(source, R.id.pre_order_total, "field 'totalValue'");
    target.totalValue = finder.castView(view, R.id.pre_order_total, "field 'totalValue'");
    // The time picker and the type container get only click listeners and no fields.
    view = finder.findRequiredView(source, R.id.pre_order_time_picker, "method 'onTimePickerClick'");
    view.setOnClickListener(new TimePickerClickListener(this, target));
    view = finder.findRequiredView(source, R.id.pre_order_type, "method 'onTypeViewClick'");
    view.setOnClickListener(new TypeViewClickListener(this, target));
    // Array order is fastfood, dinner, reserve, and TypeFragment indexes both arrays 0 to 2 in
    // this order, tagging the rows with types 1, 2 and 0.
    target.radioButtons = Finder.arrayOf(
        finder.<RadioButton>findRequiredView(source, R.id.pre_order_select_fastfood, "field 'radioButtons'"),
        finder.<RadioButton>findRequiredView(source, R.id.pre_order_select_dinner, "field 'radioButtons'"),
        finder.<RadioButton>findRequiredView(source, R.id.pre_order_select_reserve, "field 'radioButtons'")
    );
    target.radioFrames = Finder.arrayOf(
        finder.<FrameLayout>findRequiredView(source, R.id.pre_order_select_fastfood_complete, "field 'radioFrames'"),
        finder.<FrameLayout>findRequiredView(source, R.id.pre_order_select_dinner_complete, "field 'radioFrames'"),
        finder.<FrameLayout>findRequiredView(source, R.id.pre_order_select_reserve_complete, "field 'radioFrames'")
    );
  }

  @Override public void reset(T target) {
    target.visitDate = null;
    target.tableHint = null;
    target.personsValue = null;
    target.readyBtn = null;
    target.totalValue = null;
    target.radioButtons = null;
    target.radioFrames = null;
  }
}
