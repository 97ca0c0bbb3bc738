package com.syvodex.client.fragment.preorders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

/**
 * Binds TypeFragment views and click handlers by resource id. Each required lookup fails if its
 * view is absent from the layout.
 */
public class TypeFragment$$ViewInjector<T extends TypeFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131362130, "field 'visitDate'");
    target.visitDate = finder.castView(view, 2131362130, "field 'visitDate'");
    view = finder.findRequiredView(source, 2131362131, "field 'tableHint'");
    target.tableHint = finder.castView(view, 2131362131, "field 'tableHint'");
    view = finder.findRequiredView(source, 2131362132, "field 'personsValue'");
    target.personsValue = finder.castView(view, 2131362132, "field 'personsValue'");
    view = finder.findRequiredView(source, 2131362001, "field 'readyBtn' and method 'onReadyBtnClick'");
    target.readyBtn = finder.castView(view, 2131362001, "field 'readyBtn'");
    // The click listener goes on the found view, after readyBtn is assigned from the same view.
    view.setOnClickListener(new ReadyClickListener(this, target));
    view = finder.findRequiredView(source, 2131361997, "field 'totalValue'");
    target.totalValue = finder.castView(view, 2131361997, "field 'totalValue'");
    view = finder.findRequiredView(source, 2131362129, "method 'onTimePickerClick'");
    view.setOnClickListener(new TimePickerClickListener(this, target));
    view = finder.findRequiredView(source, 2131362062, "method 'onTypeViewClick'");
    view.setOnClickListener(new TypeViewClickListener(this, target));
    // Array element order must match the order of the ids in the @InjectViews annotation, because
    // the fragment uses fixed indices.
    target.radioButtons = Finder.arrayOf(
        finder.<RadioButton>findRequiredView(source, 2131362064, "field 'radioButtons'"),
        finder.<RadioButton>findRequiredView(source, 2131362067, "field 'radioButtons'"),
        finder.<RadioButton>findRequiredView(source, 2131362070, "field 'radioButtons'")
    );
    target.radioFrames = Finder.arrayOf(
        finder.<FrameLayout>findRequiredView(source, 2131362063, "field 'radioFrames'"),
        finder.<FrameLayout>findRequiredView(source, 2131362066, "field 'radioFrames'"),
        finder.<FrameLayout>findRequiredView(source, 2131362069, "field 'radioFrames'")
    );
  }

  /**
   * Clears every bound view field; the click listeners stay on the views.
   */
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
