/*
 * Lists favourite airports in a RecyclerView. For each one it shows the name, the city, and the
 * straight-line distance from a fixed reference point given at construction, in kilometres and
 * miles. Taps are sent to a shared ResponseCallback. A tap on the favourite icon goes to onSuccess
 * through FavoritePositionClickListener, and a tap on the row goes to onError through
 * FavoriteItemClickListener, each with the position and airport.
 */
package com.torrilia.brusselsairportguide.adapter;

import android.content.Context;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.model.Airport;
import com.torrilia.brusselsairportguide.utils.callback.ResponseCallback;

import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder> {

    ResponseCallback<Airport> listener;
    Context context;
    List<Airport> favorites;
    /**
     * The point all distances are measured from; it is fixed for the life of the adapter.
     */
    private double latitude, longitude;

    public FavoriteAdapter(Context context, List<Airport> items,
                           ResponseCallback<Airport> listener, double latitude, double longitude) {
        this.context = context;
        this.favorites = items;
        this.latitude = latitude;
        this.longitude = longitude;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return favorites.size();
    }


    public int toMiles(float kilometers){
        // Rounds to the nearest whole mile, e.g. 12.345 km times 0.621371 is about 7.67, which
        // becomes 8.
        return (int) Math.round(kilometers * 0.621371);
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, int position) {
        holder.nameView.setText(favorites.get(position).getName());
        holder.cityView.setText(favorites.get(position).getCity());
        float results[] = new float[2];
        // Airport coordinates are stored as strings and parsed here; a value that is not a number
        // throws NumberFormatException during binding.
        Location.distanceBetween(latitude, longitude,
                Double.parseDouble(favorites.get(position).getLatitude()), Double.parseDouble(favorites.get(position).getLongitude()), results);
        // results[0] is in metres; for example 12345 m becomes 12.345 km, shown as "12 Km / 8
        // miles".
        String distance = String.valueOf(Math.round(results[0] / 1000)) + " Km / " + String.valueOf(toMiles(results[0] / 1000))+" miles";
        holder.distanceView.setText(distance);
        // The position is captured at bind time, so after the list changes without a rebind, a
        // click uses whatever airport is then at that index.
        holder.favoriteIcon.setOnClickListener(new FavoritePositionClickListener(this, position));
        holder.container.setOnClickListener(new FavoriteItemClickListener(this, holder, position));
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fav, parent, false);
        return new FavoriteViewHolder(itemView);
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {

        private ImageView favoriteIcon;
        private TextView cityView, distanceView;
        TextView nameView;
        private RelativeLayout container;
        View divider;

        public FavoriteViewHolder(View itemView) {
            super(itemView);

            cityView = itemView.findViewById(R.id.tv_city);
            nameView = itemView.findViewById(R.id.tv_name);
            favoriteIcon = itemView.findViewById(R.id.iv_fav);
            container = itemView.findViewById(R.id.lay_main);
            distanceView = itemView.findViewById(R.id.distance);
            divider = itemView.findViewById(R.id.view_line);
        }
    }
}
