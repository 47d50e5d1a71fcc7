/*
 * Adapter for an airport autocomplete list that draws each airport with its name and its city and
 * country. It keeps two references: originalItems, the full list given at construction, and items,
 * the list currently shown. The filter builds a new list from originalItems and swaps it into
 * items, so the full list is never changed and clearing the text restores it. Row clicks go
 * straight to the ResultCallback through AirportClickListener.
 */
package com.torrilia.brusselsairportguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.model.AirportData;
import com.torrilia.brusselsairportguide.utils.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class AirportSearchAdapter extends ArrayAdapter<AirportData.AirportEntry> {

    /**
     * Package-visible so AirportClickListener can reach it; it may be null.
     */
    ResultCallback listener;
    Context context;
    private int fieldId;
    private int resourceId;
    /**
     * Both start as the same list; only the filter makes items point elsewhere.
     */
    private List<AirportData.AirportEntry> items, originalItems;
    private AirportFilter filter;

    public AirportSearchAdapter(Context context, int resource,
                                int textViewResourceId, List<AirportData.AirportEntry> objects,
                                ResultCallback callback) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        resourceId = resource;
        fieldId = textViewResourceId;
        this.items = objects;
        originalItems = objects;
        this.listener = callback;
    }

    @Override
    public int getCount() {
        // Counting items rather than ArrayAdapter's own list makes the widget show the filtered
        // list.
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Created lazily and reused, so every call returns the same filter.
        if (filter == null)
            filter = new AirportFilter();
        return filter;
    }

    @Override
    public AirportData.AirportEntry getItem(int position) {
        // Like getCount, this reads the filtered list, so positions match what is on screen.
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root;
        AirportViewHolder holder;
        // A fresh row gets a holder stored in its tag, and a recycled row reads it back, so
        // findViewById runs once per row view.
        if (convertView == null) {
            root = inflater.inflate(R.layout.search_airport_item, parent, false);
            holder = new AirportViewHolder();
            holder.nameView = root.findViewById(R.id.name);
            holder.cityView = root.findViewById(R.id.city);
            root.setTag(holder);
        } else {
            root = convertView;
            holder = (AirportViewHolder) root.getTag();
        }
        AirportData.AirportEntry airport = items.get(position);
        holder.nameView.setText(airport.getName());
        holder.cityView.setText(airport.getCity() + ", " + airport.getCountry());
        // A new listener is set on every bind because a recycled row may now show a different
        // airport.
        root.setOnClickListener(new AirportClickListener(this, airport));
        return root;
    }

    private static class AirportViewHolder {
        TextView nameView, cityView;
    }

    // Keeps airports whose name, city or country starts with the typed text
    private class AirportFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // An empty or null query returns the full list itself rather than a copy.
            if (constraint == null || constraint.toString().isEmpty()) {
                results.count = originalItems.size();
                results.values = originalItems;
            } else {
                List<AirportData.AirportEntry> filtered = new ArrayList<>();
                for (AirportData.AirportEntry airport : originalItems) {
                    // Matching is a case-insensitive prefix test on any of the three fields. For
                    // example, "bru" keeps an airport whose city is "Brussels" but not one whose
                    // city only contains "bru" in the middle.
                    if (airport.getName().toLowerCase()
                            .startsWith(constraint.toString().toLowerCase()) ||
                            airport.getCity().toLowerCase()
                                    .startsWith(constraint.toString()
                                            .toLowerCase()) ||
                            airport.getCountry().toLowerCase()
                                    .startsWith(constraint.toString()
                                            .toLowerCase())) {
                        filtered.add(airport);
                    }
                }
                results.count = filtered.size();
                results.values = filtered;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs this on the main thread after performFiltering, so items is only ever
            // replaced there before the list is redrawn.
            items = (List<AirportData.AirportEntry>) results.values;
            notifyDataSetChanged();
        }
    }
}
