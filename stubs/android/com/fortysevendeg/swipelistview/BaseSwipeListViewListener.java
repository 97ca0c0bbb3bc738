// Stand-in for com.fortysevendeg.swipelistview.BaseSwipeListViewListener (SwipeListView library).
package com.fortysevendeg.swipelistview;

/**
 * Only the two click callbacks are here; the library's class also has empty open, close and
 * dismiss hooks.
 */
public class BaseSwipeListViewListener {

    public void onClickFrontView(int position) {
    }

    public void onClickBackView(int position) {
    }
}
