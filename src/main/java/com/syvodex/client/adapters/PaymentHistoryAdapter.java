/*
 * Feeds an expandable list with paid orders as groups and each order's menu positions as their
 * children. A group row shows the paid time, the title of the place whose id equals the order's
 * addressId, and the order total. A child row shows a position's title, its count and its price in
 * the parent order's currency. A row is inflated only when no convertView is passed in, and its
 * view holder is kept in the view's tag so that recycled rows skip the view lookups. Group and
 * child ids are plain positions.
 */
package com.syvodex.client.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.syvodex.client.R;
import com.syvodex.client.SApp;
import com.syvodex.client.model.SOrder;
import com.syvodex.client.model.SOrder.Position;
import com.syvodex.client.model.SPlace;
import com.syvodex.client.util.DateUtil;
import com.syvodex.client.util.StringUtil;

import java.util.List;

public class PaymentHistoryAdapter extends BaseExpandableListAdapter {

    /**
     * Application instance, used as the Context for inflating rows and for formatting dates and
     * money.
     */
    private SApp app;
    /**
     * Both lists are held by reference and read on every call, so their current contents decide
     * the counts and the row text.
     */
    private List<SOrder> orders;
    private List<SPlace> places;

    public PaymentHistoryAdapter(Context context, List<SOrder> orders, List<SPlace> places) {
        // The application context must be an SApp, or this cast throws ClassCastException.
        this.app = (SApp) context.getApplicationContext();
        this.orders = orders;
        this.places = places;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        PaymentHistoryAdapter$GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(app).inflate(R.layout.item_payment_history_group, parent, false);
            // The holder binds its TextViews once here, and the tag keeps it for the next time
            // this row is recycled.
            holder = new PaymentHistoryAdapter$GroupViewHolder(convertView, (byte) 0);
            convertView.setTag(holder);
        } else
        {
            // The cast assumes the recycled row was inflated by this method and so carries a
            // GroupViewHolder tag.
            holder = (PaymentHistoryAdapter$GroupViewHolder) convertView.getTag();
        }

        SOrder order = (SOrder) getGroup(groupPosition);

        // Set info
        holder.time.setText(DateUtil.getFormattedDate(app, order.paidAt));
        int placeId = order.addressId;
        // Title of the place the order was paid at, empty if unknown
        String title = "";
        // Linear search over places in which the first match wins. For example, addressId 7 with
        // places whose ids are 3 and 7 picks the second place's title.
        for(SPlace place : places)
        {
            if (place.id == placeId) {
                title = place.title;
                break;
            }
        }
        holder.title.setText(title);
        // The total is formatted together with the order's own currency.
        holder.totalAmount.setText(StringUtil.fToS(app, order.amount, order.currency));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PaymentHistoryAdapter$ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(app).inflate(R.layout.item_payment_history_child, parent, false);
            holder = new PaymentHistoryAdapter$ChildViewHolder(convertView, (byte) 0);
            convertView.setTag(holder);
        } else {
            holder = (PaymentHistoryAdapter$ChildViewHolder) convertView.getTag();
        }

        SOrder.Position position = (SOrder.Position) getChild(groupPosition, childPosition);

        holder.title.setText(position.title);

        // A count of 0 removes the label and its space (GONE), and any other count shows as, for
        // example, x2.
        if (position.number == 0) holder.number.setVisibility(View.GONE);
        else {
            // Visibility is set back explicitly because a recycled row may have hidden the label
            // for an earlier position.
            holder.number.setVisibility(View.VISIBLE);
            holder.number.setText("x"+position.number);
        }

        // A position carries no currency here, so its price uses the currency of the parent order.
        SOrder order = (SOrder) getGroup(groupPosition);
        holder.amount.setText(StringUtil.fToS(app, position.price, order.currency));

        return convertView;
    }

    @Override
    public int getGroupCount() {
        return orders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null menuPositions counts as zero children, so the list asks for no children of that
        // order.
        return orders.get(groupPosition).menuPositions != null ? orders.get(groupPosition).menuPositions.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // This relies on getChildrenCount reporting 0 when menuPositions is null.
        return orders.get(groupPosition).menuPositions.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so child ids repeat across groups. hasStableIds
        // returning false tells the list not to rely on them.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected.
        return false;
    }
}
