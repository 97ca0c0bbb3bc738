/*
 * Lists the menu positions of a pre-order bill, one row per SMenu.Position, showing the title, the
 * count and the price in the single currency given at construction. Items sit in ArrayAdapter's
 * own storage. Rows are recycled through the holder kept in each view's tag.
 */
package com.syvodex.client.adapters;

import com.syvodex.client.R;
import com.syvodex.client.model.SMenu;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.syvodex.client.model.SMenu.Position;
import com.syvodex.client.util.StringUtil;

public class PreOrderBillAdapter extends ArrayAdapter<SMenu.Position> {

    private Context context;
    private String currency;

    public PreOrderBillAdapter(Context context, String currency) {
        // -1 is passed as the layout resource because getView always inflates its own layout and
        // never uses ArrayAdapter's default row building.
        super(context, -1);
        this.context = context;
        this.currency = currency;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PreOrderBillAdapter$ViewHolder holder;
        if (convertView != null)
        {
            holder = (PreOrderBillAdapter$ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_preorder_bill, parent, false);
            holder = new PreOrderBillAdapter$ViewHolder(this, convertView);
            convertView.setTag(holder);
        }

        SMenu.Position pos = getItem(position);
        holder.title.setText(pos.title);
        // A count of exactly 1 hides the label but keeps its space (INVISIBLE), while a count of 3
        // shows x3. Visibility is reset because rows are recycled.
        if (pos.number == 1) holder.amount.setVisibility(View.INVISIBLE);
        else {
            holder.amount.setVisibility(View.VISIBLE);
            holder.amount.setText("x"+pos.number);
        }
        // Every row uses the one currency passed to the constructor.
        holder.price.setText(StringUtil.fToS(context, pos.price, currency));

        return convertView;
    }
}
