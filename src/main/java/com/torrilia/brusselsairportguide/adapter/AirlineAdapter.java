/*
 * Shows a list of airlines in a RecyclerView with one view type. Each row is inflated from the
 * airline search layout and displays the airline's label in a single text view. The list is held
 * by reference, so any change to it appears only after the caller notifies the adapter.
 */
package com.torrilia.brusselsairportguide.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.model.Airline;

import java.util.List;

public class AirlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<Airline> airlines;

    public AirlineAdapter(Context context, List<Airline> airlines) {
        this.context = context;
        this.airlines = airlines;
    }

    @Override
    public int getItemCount() {
        // Throws if the adapter was built with a null list.
        return airlines.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false inflates with the parent's layout params but leaves attaching to the
        // RecyclerView.
        View root = LayoutInflater.from(context).inflate(R.layout.airline_search_item, parent, false);
        return new AirlineViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Airline airline = airlines.get(position);
        // The cast holds because onCreateViewHolder only ever creates AirlineViewHolder.
        AirlineViewHolder holder = (AirlineViewHolder) viewHolder;
        holder.nameView.setText(airline.getAirlineLabel());
    }

    /**
     * Looks up the name view once per row so rebinding skips findViewById.
     */
    private class AirlineViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        AirlineViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
        }
    }
}
