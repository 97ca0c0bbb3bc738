/*
 * Feeds a list of SPlace into RecyclerView rows inflated from item_address. The adapter keeps the
 * caller's list reference, so that list's size and order decide getItemCount and every position.
 * Each ViewHolder finds its views and sets their fonts once, when it is created. onBindViewHolder
 * refills the texts, the promo marker and the logo each time a holder is reused. Row clicks travel
 * from the holder to the optional OnItemClickListener as an adapter position.
 */
package com.syvodex.client.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvodex.client.Const;
import com.syvodex.client.R;
import com.syvodex.client.SApp;
import com.syvodex.client.model.SPlace;
import com.syvodex.client.util.U;
import com.syvodex.client.views.OnItemClickListener;

import java.util.List;

/**
 * Rows of the places list: logo, title, tagline and address of each place, in the given order.
 * Taps are reported with the row's position, which getItemAtPosition turns back into the place.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

    private final Context context;
    private final List<SPlace> places;
    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public AddressAdapter(Context context, List<SPlace> places) {
        this.context = context;
        this.places = places;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public SPlace getItemAtPosition(int position) {
        // position must lie between 0 and getItemCount() - 1, or List.get throws
        // IndexOutOfBoundsException.
        return places.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so that the row's layout params from XML apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SPlace place = places.get(position);

        holder.title.setText(place.title);
        holder.tagline.setText(place.tagline);
        holder.address.setText(place.address);
        // Set on every bind because a recycled holder may still carry the previous place's
        // visibility; GONE also frees the marker's space.
        U.changeVisibility(place.is_promo ? View.VISIBLE : View.GONE, holder.promo);

        // The logo goes through the application's shared Picasso instance only when a URL is
        // present; fit() waits for the ImageView's measured size and centerCrop fills it, cropping
        // the overflow.
        if (!TextUtils.isEmpty(place.logo))
            ((SApp) context.getApplicationContext()).getPicasso().load(place.logo).fit().centerCrop().into(holder.logo);
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView logo;
        final TextView title;
        final TextView tagline;
        final TextView address;
        final View promo;

        ViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.address_logo);
            title = (TextView) itemView.findViewById(R.id.address_title);
            tagline = (TextView) itemView.findViewById(R.id.address_tagline);
            address = (TextView) itemView.findViewById(R.id.address_text);
            promo = itemView.findViewById(R.id.address_promo);
            // Fonts do not depend on the place, so they are set once per holder rather than on
            // every bind.
            title.setTypeface(Const.fontBold);
            tagline.setTypeface(Const.fontRegular);
            address.setTypeface(Const.fontLight);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current index in the adapter, which a listener
            // can pass to getItemAtPosition to get the place.
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
