/*
 * Turns a tap on any pre-order type button or frame into TypeFragment.selectPreOrderType, reading
 * the type from the view's tag.
 */
package com.syvodex.client.fragment.preorders;

import android.view.View;

class TypeClickListener implements View.OnClickListener {

    private final TypeFragment fragment;

    TypeClickListener(TypeFragment fragment) {
        this.fragment = fragment;
    }

    // The view's tag holds the pre-order type number.
    @Override
    public void onClick(View view) {
        // Tags are set in TypeFragment.onViewCreated, and an untagged view or a non-numeric tag
        // would throw here.
        int type = Integer.parseInt(view.getTag().toString());
        fragment.selectPreOrderType(type);
    }
}
