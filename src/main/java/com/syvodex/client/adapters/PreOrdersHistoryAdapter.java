/*
 * Shows pre-orders in a sticky-header list, split into sections by whether each order is closed.
 * For each row it looks up the place whose id equals the order's addressId and loads that place's
 * logo through the app's Picasso. It then builds a line from the visit date, the order type and
 * the place title, and colors a status label. getHeaderId and getHeaderView both read isClosed, so
 * rows with the same flag share a header label. Items live in ArrayAdapter's storage, and rows are
 * recycled through tagged holders.
 */
package com.syvodex.client.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.syvodex.client.R;
import com.syvodex.client.SApp;
import com.syvodex.client.model.SPlace;
import com.syvodex.client.model.preorders.SPreOrder;
import com.syvodex.client.util.DateUtil;
import com.syvodex.client.util.PreOrderType;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class PreOrdersHistoryAdapter extends ArrayAdapter<SPreOrder> implements StickyListHeadersAdapter {

    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context passed in, and each color is resolved once per adapter.
     */
    private Resources resources = getContext().getResources();
    private int paidColor = resources.getColor(R.color.green);
    private int closedColor = resources.getColor(R.color.notification_red);
    private int pendingColor = resources.getColor(R.color.base_green);

    private SApp app;

    private List<SPlace> places;

    public PreOrdersHistoryAdapter(Context context, List<SPlace> places) {
        super(context, 0);
        // The application context must be an SApp, or this cast throws ClassCastException.
        this.app = (SApp) context.getApplicationContext();
        this.places = places;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PreOrdersHistoryAdapter$ViewHolder holder;
        if (convertView != null)
        {
            holder = (PreOrdersHistoryAdapter$ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_preorders_history, parent, false);
            holder = new PreOrdersHistoryAdapter$ViewHolder(convertView);
            convertView.setTag(holder);
        }

        SPreOrder order = getItem(position);

        int placeId = order.addressId;
        SPlace place = null;
        // Find place
        for (SPlace p : places) {
            if (p.id == placeId) {
                place = p;
                break;
            }
        }
        // fit() makes Picasso scale the logo to the icon's measured size.
        if (place != null && !TextUtils.isEmpty(place.logo)) {
            app.getPicasso().load(place.logo).fit().into(holder.icon);
        } else {
            // The pending load for this recycled ImageView is canceled so that an earlier row's
            // logo cannot arrive late, and then the image is cleared.
            app.getPicasso().cancelRequest(holder.icon);
            holder.icon.setImageDrawable(null);
        }


        String text = "";
        // set date
        text += DateUtil.getFormattedDate(getContext(), order.visitAt, true) + ", ";
        // Only these three types append text. For a reservation, the party size follows the label
        // after a space.
        switch (PreOrderType.getType(order.type)) {
            case TO_GO:
                text += getContext().getString(R.string.to_go);
                break;
            case RESERVE:
                text += getContext().getString(R.string.reserve) + " " + order.peopleNumber;
                break;
            case JOIN:
                text += getContext().getString(R.string.join);
                break;
        }

        // at_place is appended directly after the type text with no separator, and the place title
        // goes on its own line.
        if (place != null) text += getContext().getString(R.string.at_place) + "\n" + place.title;

        holder.type.setText(text);

        // Status: pending while still open, paid if paid and not refunded, otherwise closed
        if (order.isClosed || order.isCanceled || order.isPaid || order.isRefunded) {
            // For example, an order that is paid and then refunded shows as canceled in red, and
            // so does an order that was closed without being paid.
            if (order.isPaid && !order.isRefunded) {
                holder.status.setText(R.string.completed);
                holder.status.setTextColor(paidColor);
            } else {
                holder.status.setText(R.string.canceled);
                holder.status.setTextColor(closedColor);
            }
        } else {
            holder.status.setText(R.string.ordered);
            holder.status.setTextColor(pendingColor);
        }



        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        PreOrdersHistoryAdapter$HeaderViewHolder holder;
        if (convertView != null)
        {
            holder = (PreOrdersHistoryAdapter$HeaderViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_preorders_history_header, parent, false);
            holder = new PreOrdersHistoryAdapter$HeaderViewHolder(convertView);
            convertView.setTag(holder);
        }

        // The header text uses the same isClosed test as getHeaderId, so each section's label
        // matches its id.
        SPreOrder pOrder = getItem(position);
        if (pOrder.isClosed) {
            holder.header.setText(R.string.preorders_history_closed);
        } else {
            holder.header.setText(R.string.preorders_history_upcoming);
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Closed orders get header id 1 and open ones get 0. The sticky list groups adjacent rows
        // with equal ids, so the order of items decides how many headers appear.
        SPreOrder pOrder = getItem(position);
        if (pOrder.isClosed) {
            return 1;
        } else
            return 0;
    }
}
