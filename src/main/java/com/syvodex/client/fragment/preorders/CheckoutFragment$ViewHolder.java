/*
 * Holds the views of one checkout list row so that the adapter can reuse them without looking them
 * up again. The constructor fills the annotated fields from the given row view through
 * ButterKnife.
 */
package com.syvodex.client.fragment.preorders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syvodex.client.R;

class CheckoutFragment$ViewHolder {
        @InjectView(R.id.preorder_item_checkout_amount_container)
        FrameLayout amountContainer;

        @InjectView(R.id.preorder_item_checkout_amount)
        TextView amount;

        @InjectView(R.id.preorder_item_checkout_title)
        TextView name;

        @InjectView(R.id.preorder_item_checkout_price)
        TextView price;

        @InjectView(R.id.preorder_item_checkout_remove_item_btn)
        ImageView removeItemBtn;

        /**
         * The row view must contain every annotated id, or the injection fails.
         */
        public CheckoutFragment$ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
