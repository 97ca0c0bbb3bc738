package com.syvodex.client.views;

import android.view.View;

/**
 * The interface of Recycler View Item Click Listener
 */
public interface OnItemClickListener {
    /**
     * The listener of Recycler View Item Click Listener
     *
     * @param view     the pressed view
     * @param position the position of an item
     */
    void onItemClick(View view, int position);
}
