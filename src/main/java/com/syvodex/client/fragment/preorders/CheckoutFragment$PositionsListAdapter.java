/*
 * Fills the checkout list with the positions that PreOrderActivity holds for the current
 * pre-order. getView reuses row views through a tagged ViewHolder and refreshes each position's
 * amount from the activity. It then shows the amount, the title and the line price, and opens
 * ItemAmountDialog when the amount is tapped. notifyDataSetChanged rebuilds the whole list from
 * the activity before notifying, so callers change the activity's positions first and then call
 * it.
 */
package com.syvodex.client.fragment.preorders;

import com.syvodex.client.model.SMenu;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.syvodex.client.R;
import com.syvodex.client.dialog.ItemAmountDialog;
import com.syvodex.client.model.SMenu.Position;
import com.syvodex.client.util.StringUtil;

class CheckoutFragment$PositionsListAdapter extends ArrayAdapter<SMenu.Position> {

    public CheckoutFragment$PositionsListAdapter(CheckoutFragment fragment, Context context) {
        // The -1 layout id is never inflated, because getView below always inflates its own row
        // layout.
        super(context, -1);
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckoutFragment$ViewHolder holder;
        // A new row gets a holder stored as its tag, and a recycled row reuses that holder, so the
        // view lookups run once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.app)
                    .inflate(R.layout.preorder_item_checkout, parent, false);
            holder = new CheckoutFragment$ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CheckoutFragment$ViewHolder) convertView.getTag();
        }

        final SMenu.Position item = getItem(position);

        holder.removeItemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only slides the row open to show its back view; the removal itself happens
                // in the fragment's onClickBackView.
                fragment.itemsList.openAnimate(position);
            }
        });

        // The amount is read from the activity on every bind and written into the item, so the
        // dialog arguments and the price below use the current number.
        final int number = fragment.activity.getPositionAmount(item.id, item.title);
        item.number = number;


        holder.amountContainer.setVisibility(View.VISIBLE);
        holder.amountContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemAmountDialog dialog = new ItemAmountDialog();
                Bundle args = new Bundle();
                args.putInt(ItemAmountDialog.POSITION_ID_KEY, item.id);
                args.putString(ItemAmountDialog.TITLE_KEY, item.title);
                args.putInt(ItemAmountDialog.AMOUNT_KEY, item.number);
                dialog.setArguments(args);
                dialog.show(fragment.getFragmentManager(), ItemAmountDialog.class.getName());
            }
        });

        holder.amount.setText(String.valueOf(number));
        holder.name.setText(item.title);
        // The line price is the amount times the unit price, for example 3 × 2.5 = 7.5, formatted
        // in the place's currency.
        holder.price.setText(StringUtil.fToS(fragment.app, item.number * item.price, fragment.activity.getPlace().currency));

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // ArrayAdapter's clear and addAll call notifyDataSetChanged when automatic notification is
        // on, which would re-enter this override, so it is switched off and observers are notified
        // once at the end.
        setNotifyOnChange(false);

        clear();
        addAll(fragment.activity.getPositions());

        super.notifyDataSetChanged();
    }

    final CheckoutFragment fragment;
}
