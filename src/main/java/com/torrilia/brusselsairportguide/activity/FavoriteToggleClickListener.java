/*
 * Keeps the favorites store and the attached icon in step on each tap. It reloads the list from
 * favoritesManager and decides membership. It then adds or removes the airport and shows the
 * matching toast.
 */
package com.torrilia.brusselsairportguide.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.model.Airport;

/**
 * Toggles the airport in favorites, matching by IATA, and swaps the icon to match.
 */
class FavoriteToggleClickListener implements View.OnClickListener {
	final AirportMapActivity activity;
	final Airport airport;
	final ImageView imageView;

	FavoriteToggleClickListener(AirportMapActivity activity, Airport airport, ImageView imageView) {
		this.activity = activity;
		this.airport = airport;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View view) {
		// The list is refreshed on every tap and cached in activity.favorites, so the decision
		// uses the manager's current contents, not a stale copy.
		activity.favorites = activity.favoritesManager.getFavorites();
		boolean isFavorite = false;
		// Membership is decided by IATA code, not by object identity.
		for (Airport fav : activity.favorites) {
			if (fav.getIata().equals(airport.getIata())) {
				isFavorite = true;
			}
		}
		// Not found adds the airport and sets ic_favorites, while found removes it and sets
		// ic_not_fav, so two taps return to the starting state.
		if (!isFavorite) {
			activity.favoritesManager.addFavorite(airport);
			Toast.makeText(activity, activity.getString(R.string.added_to_favorites), Toast.LENGTH_SHORT).show();
			imageView.setImageResource(R.mipmap.ic_favorites);
		} else {
			activity.favoritesManager.removeFavorite(airport);
			Toast.makeText(activity, activity.getString(R.string.removed_from_favorites), Toast.LENGTH_SHORT).show();
			imageView.setImageResource(R.mipmap.ic_not_fav);
		}
	}
}
