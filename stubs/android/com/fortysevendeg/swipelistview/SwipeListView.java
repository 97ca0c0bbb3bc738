// Stand-in for com.fortysevendeg.swipelistview.SwipeListView (SwipeListView library): a ListView
// whose rows have a back view under a front view. Each row layout is a ViewGroup with the back
// view as its first child and the front view as its last. openAnimate(position) slides the front
// view left so that offsetLeft pixels of it stay visible, uncovering the back view; taps on the
// front view report onClickFrontView, taps on an uncovered back view onClickBackView.
// Positions are adapter positions (headers not counted).
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

public class SwipeListView extends ListView {

    private BaseSwipeListViewListener swipeListViewListener;
    private float offsetLeft;
    private final Set<Integer> opened = new HashSet<>();

    public SwipeListView(Context context) {
        super(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        this.swipeListViewListener = listener;
    }

    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
        applyToRows();
    }

    /**
     * Rows open only through this call, at once, with no slide animation or swipe gesture as in
     * the library.
     */
    public void openAnimate(int position) {
        opened.add(position);
        applyToRows();
    }

    public void closeOpenedItems() {
        opened.clear();
        applyToRows();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        applyToRows();
    }

    /** Binds the front and back views of every shown data row to its position and open state. */
    private void applyToRows() {
        int dataCount = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            final int position = getFirstVisiblePosition() + i - getHeaderViewsCount();
            if (position < 0 || position >= dataCount || !(row instanceof ViewGroup)
                    || ((ViewGroup) row).getChildCount() < 2) {
                continue;
            }
            ViewGroup group = (ViewGroup) row;
            View back = group.getChildAt(0);
            View front = group.getChildAt(group.getChildCount() - 1);
            boolean open = opened.contains(position);
            back.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
            front.setTranslationX(open ? -(row.getWidth() - offsetLeft) : 0);
            front.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (swipeListViewListener != null) {
                        swipeListViewListener.onClickFrontView(position);
                    }
                }
            });
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (opened.contains(position) && swipeListViewListener != null) {
                        swipeListViewListener.onClickBackView(position);
                    }
                }
            });
        }
    }
}
