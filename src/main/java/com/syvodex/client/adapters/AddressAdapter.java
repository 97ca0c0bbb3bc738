package com.syvodex.client.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.syvodex.client.model.SPlace;
import com.syvodex.client.views.OnItemClickListener;

import java.util.List;

// SKELETON: replaced by the real adapter (issue 4).
public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<SPlace> places;

    public AddressAdapter(Context context, List<SPlace> places) {
        this.places = places;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
    }

    public SPlace getItemAtPosition(int position) {
        return places.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return places.size();
    }
}
