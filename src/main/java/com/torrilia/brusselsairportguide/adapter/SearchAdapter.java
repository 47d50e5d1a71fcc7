/*
 * Shows airport search results in a RecyclerView with one row type. Each row gives the airport
 * name, then its city and country joined by a comma. Unlike AirportSearchAdapter, it has no filter
 * or click handling, so the caller supplies the result list and reacts to taps.
 */
package com.torrilia.brusselsairportguide.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.model.AirportData;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<AirportData.AirportEntry> items;

    public SearchAdapter(Context context, List<AirportData.AirportEntry> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Throws if the adapter was built with a null list.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.search_item, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AirportData.AirportEntry airport = items.get(position);
        // The cast holds because this adapter only ever creates SearchViewHolder.
        SearchViewHolder holder = (SearchViewHolder) viewHolder;
        holder.nameView.setText(airport.getName());
        // Joins the two fields with ", ", so a city of "Brussels" in "Belgium" shows as "Brussels,
        // Belgium". A null field prints as "null".
        holder.cityView.setText(airport.getCity() + ", " + airport.getCountry());
    }

    /**
     * Holds both text views so binding does not search the row's views again.
     */
    private class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, cityView;

        SearchViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            cityView = itemView.findViewById(R.id.city);
        }
    }
}
