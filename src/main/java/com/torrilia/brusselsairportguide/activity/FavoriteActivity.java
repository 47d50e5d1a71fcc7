/*
 * Lists the user's favourite airports and lets them be removed or opened. onCreate binds the
 * views, reads the user's coordinates for the adapter, and starts FavoriteAirportLoader on a
 * single background thread to fill detailsStore. onResume rebuilds the list from
 * FlightRadarDbHelper every time the screen returns. The adapter reports back through the
 * ResponseCallback methods: onSuccess deletes a favourite, while onError shows the spinner and,
 * two seconds later, hands the airport to FavoriteAirportOpener, which needs detailsStore to be
 * filled.
 */
package com.torrilia.brusselsairportguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrilia.brusselsairportguide.App;
import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.adapter.FavoriteAdapter;
import com.torrilia.brusselsairportguide.model.Airport;
import com.torrilia.brusselsairportguide.model.AirportDetailsMain;
import com.torrilia.brusselsairportguide.room.AirportDetailsDB;
import com.torrilia.brusselsairportguide.utils.FlightRadarDbHelper;
import com.torrilia.brusselsairportguide.utils.callback.ResponseCallback;
import com.torrilia.brusselsairportguide.utils.location.LocationHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FavoriteActivity extends AppCompatActivity
        implements ResponseCallback<Airport> {
    @BindView(R.id.rv_favorite)
    public RecyclerView rvFavorites;
    @BindView(R.id.no_record)
    public TextView tvNoRecord;
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;
    @BindView(R.id.no_record_layout)
    public LinearLayout noRecordLayout;
    @BindView(R.id.letsGoBtn)
    public Button letsGoBtn;
    private FlightRadarDbHelper favoritesStore;
    private List<Airport> favorites;
    private FavoriteAdapter favoritesAdapter;
    private double userLatitude;
    private double userLongitude;
    private DatabaseReference databaseReference;
    /**
     * Written by the loader's background thread and read later on the main thread by
     * FavoriteAirportOpener; volatile makes the written reference visible across those threads. It
     * stays null until the load completes.
     */
    volatile AirportDetailsMain detailsStore;

    /**
     * Needs favoritesStore to be set first, so it is reached through refreshFavorites.
     */
    private void showFavorites() {
        favorites = favoritesStore.getFavorites();
        databaseReference = FirebaseDatabase.getInstance().getReference();
        if (favorites.size() > 0) {
            noRecordLayout.setVisibility(View.GONE);
            // The adapter receives this same list object, so the removals made in onSuccess are
            // what it shows after notifyDataSetChanged.
            favoritesAdapter = new FavoriteAdapter(this, favorites, this, userLatitude, userLongitude);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_up);
            rvFavorites.setLayoutAnimation(controller);
            rvFavorites.setLayoutManager(linearLayoutManager);
            rvFavorites.setAdapter(favoritesAdapter);
        } else {
            noRecordLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshFavorites() {
        favoritesStore = new FlightRadarDbHelper(this);
        favorites = new ArrayList<Airport>();


        showFavorites();
    }

    @Override
    public void onSuccess(int position, Airport item) {
        // Removes the favourite from storage and from the shared list, then redraws; when the last
        // one goes, the empty layout is shown again.
        favoritesStore.removeFavorite(item);
        favorites.remove(item);
        favoritesAdapter.notifyDataSetChanged();
        Toast.makeText(this, getString(R.string.removed_from_favorites), Toast.LENGTH_SHORT).show();
        if (favorites.isEmpty()) {
            noRecordLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(int position, Airport airport) {
        progressBar.setVisibility(View.VISIBLE);
        // The 2000 ms delay gives the background load time to fill detailsStore; if it still has
        // not, the opener finds no match and shows a toast instead.
        new Handler().postDelayed(new FavoriteAirportOpener(this, airport), 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        ButterKnife.bind(this);
        double[] coords = new LocationHelper().getCoordinates(this);
        // Without coordinates, latitude and longitude stay 0.0 and are passed to the adapter as
        // such.
        if (coords != null) {
            userLatitude = coords[0];
            userLongitude = coords[1];
        }
        AirportDetailsDB db = AirportDetailsDB.getInstance(App.getInstance());
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new FavoriteAirportLoader(this, db));
        // shutdown lets the queued load finish and then releases the thread; it does not wait, so
        // onCreate carries on at once.
        executor.shutdown();
        AirportDetailsDB.encryptDatabase(App.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshFavorites();
    }

    @OnClick(R.id.letsGoBtn)
    public void onLetsGoBtnClick(Button view) {
        startActivity(new Intent(this, AirportMapActivity.class));
    }
}
