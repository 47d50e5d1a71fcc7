/*
 * Shows airports as clustered markers on a Google map, plus a bottom sheet with one airport's
 * details, its distance from the user and its favorite state. onCreate binds the progress bar,
 * prepares the sheet and helpers, and requests the map; it also starts a background data load and
 * calls the database encryption. onMapReady creates the cluster manager, reads the user's
 * position, registers click listeners and starts LoadAirportsTask. That task parses
 * airport_light.json off the main thread and then calls addMarkers. Because the task starts only
 * from onMapReady, googleMap and clusterManager already exist when addMarkers runs.
 */
package com.torrilia.brusselsairportguide.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.torrilia.brusselsairportguide.App;
import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.model.Airport;
import com.torrilia.brusselsairportguide.model.AirportData;
import com.torrilia.brusselsairportguide.model.AirportData.AirportEntry;
import com.torrilia.brusselsairportguide.model.AirportDetailsMain;
import com.torrilia.brusselsairportguide.model.AirportMarker;
import com.torrilia.brusselsairportguide.room.AirportDetailsDB;
import com.torrilia.brusselsairportguide.utils.FlightRadarDbHelper;
import com.torrilia.brusselsairportguide.utils.LocationChecker;
import com.torrilia.brusselsairportguide.utils.location.LocationHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AirportMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap googleMap;
    private DatabaseReference databaseReference;
    private SupportMapFragment mapFragment;
    private View airportPopUp;
    private ClusterManager<AirportMarker> clusterManager;
    BottomSheetBehavior bottomSheet;
    AirportData airportData;
    /**
     * Maps each rendered marker's id to its cluster item, filled by MarkerRenderer as markers
     * appear, so code holding a Marker can find its airport.
     */
    private HashMap<String, AirportMarker> markerAirports = new HashMap<>();
    AirportDetailsMain detailsStore;
    FlightRadarDbHelper favoritesManager;
    List<Airport> favorites;
    private LocationChecker locationChecker;
    /**
     * User position written by updateUserLocation; both stay 0.0 until a reading succeeds, and
     * distances and the camera then use that point.
     */
    double userLatitude, userLongitude;
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;
    boolean sheetShown = false;

    /**
     * Reads and parses the asset on a background thread; onPostExecute runs on the main thread,
     * where it stores the result and builds markers. A null result means the asset could not be
     * read.
     */
    public class LoadAirportsTask extends AsyncTask<String, Void, AirportData> {

        @Override
        protected AirportData doInBackground(String... strings) {
            return loadAirportJson() != null ? new Gson().fromJson(loadAirportJson(), AirportData.class) : null;
        }

        @Override
        protected void onPostExecute(AirportData airportData) {
            super.onPostExecute(airportData);
            AirportMapActivity.this.airportData = airportData;
            addMarkers();
        }
    }

    /**
     * Fills and expands the bottom sheet for one airport. Favorites are re-read from the database
     * each time so the star matches the current state. Every listener is recreated so it acts on
     * this airport rather than the one shown before. Latitude and longitude are strings and must
     * parse as doubles.
     */
    void showAirportDetails(Airport airport) {
        favorites = favoritesManager.getFavorites();
        progressBar.setVisibility(View.GONE);
        final String airportName = airport.getName() + " (" + airport.getIata() + ")";
        TextView title = airportPopUp.findViewById(R.id.pTitle);
        ImageView favorite = airportPopUp.findViewById(R.id.favorite);
        TextView distance = airportPopUp.findViewById(R.id.distance);

        TextView navigation = airportPopUp.findViewById(R.id.navigate);
        RelativeLayout navigationLayout = airportPopUp.findViewById(R.id.lay_navigation);

        View lineView = airportPopUp.findViewById(R.id.view_line);

        float[] results = new float[2];
        // distanceBetween writes the distance in meters to results[0]. Example: 250400 m is 250.4
        // km, shown as 250 Km, and kmToMiles(250.4) = round(155.59) = 156 miles.
        Location.distanceBetween(userLatitude, userLongitude, Double.parseDouble(airport.getLatitude()), Double.parseDouble(airport.getLongitude()), results);
        distance.setText(String.valueOf(Math.round(results[0] / 1000.0f)) + " Km / " + String.valueOf(kmToMiles(results[0] / 1000.0f)) + " miles");

        // Reset to not-favorite first because the sheet view is reused; the icon switches if any
        // favorite has the same IATA code.
        favorite.setImageResource(R.mipmap.ic_not_fav);
        for (Airport tempAirport : favorites) {
            if (tempAirport.getIata().equals(airport.getIata())) {
                favorite.setImageResource(R.mipmap.ic_favorites);
            }
        }

        navigation.setOnClickListener(new NavigateClickListener(this, airport));

        navigationLayout.setOnClickListener(new DetailsLayoutClickListener(this, airport));

        favorite.setOnClickListener(new FavoriteToggleClickListener(this, airport, favorite));

        title.setOnClickListener(new AirportCheckClickListener(this, title, lineView, airport));

        final TextView streetNo = airportPopUp.findViewById(R.id.streetNo);
        title.setText(airportName);
        streetNo.setText(airport.getAddress());
        if (bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Zooms to level 4 on the stored user position when location is enabled, otherwise on a fixed
     * coordinate pair.
     */
    private void moveCameraToInitialPosition() {
        if (locationChecker.isLocationEnabled()) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(userLatitude, userLongitude), 4f));
        } else {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(52.5260, 8.2551), 4f));
        }
    }

    /**
     * locationChecker is created before getMapAsync because onMapReady, which arrives later on the
     * main thread, reads it. setRetainInstance keeps the map fragment across configuration
     * changes.
     */
    private void initialize() {
        setupBottomSheet();
        locationChecker = new LocationChecker(this);
        favoritesManager = new FlightRadarDbHelper(this);
        favorites = new ArrayList<>();
        databaseReference = FirebaseDatabase.getInstance().getReference();
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        mapFragment.setRetainInstance(true);
        favorites = favoritesManager.getFavorites();
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; returns
     * null on IOException.
     */
    private String loadAirportJson() {
        String json = null;

        try {
            InputStream is = getAssets().open("airport_light.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        return json;
    }

    /**
     * With a peek height of 0, the collapsed sheet is fully hidden until showAirportDetails
     * expands it.
     */
    private void setupBottomSheet() {
        airportPopUp = findViewById(R.id.airport_pop_up);
        bottomSheet = BottomSheetBehavior.from(airportPopUp);
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheet.setPeekHeight(0);
        bottomSheet.setBottomSheetCallback(new AirportMapSheetCallback(this));
    }

    /**
     * Clears the map and the cluster items before adding one AirportMarker per entry, so a
     * repeated call does not duplicate markers. If airportData is null, the exception is caught
     * and no markers appear. Either way, the progress bar is hidden and the camera is moved.
     */
    private void addMarkers() {
        if (googleMap != null) {
            try {
                googleMap.clear();

                clusterManager.clearItems();
                AirportMarker airportMarker;
                for (AirportEntry entry : airportData.getAirports()) {
                    airportMarker = new AirportMarker();
                    airportMarker.setName(entry.getName());
                    airportMarker.setCode(entry.getCode());
                    airportMarker.setLatitude(entry.getLatitude());
                    airportMarker.setLongitude(entry.getLongitude());
                    airportMarker.setCountry(entry.getCountry());
                    clusterManager.addItem(airportMarker);
                }
                if (googleMap != null) {
                    MarkerRenderer renderer = new MarkerRenderer(AirportMapActivity.this, googleMap, clusterManager);
                    clusterManager.setRenderer(renderer);
                    // With the cluster manager as camera listener, markers are re-clustered
                    // whenever zoom or position changes.
                    googleMap.setOnCameraChangeListener(clusterManager);
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
        progressBar.setVisibility(View.GONE);
        moveCameraToInitialPosition();
    }

    /**
     * Rounds to the nearest whole mile: 10 km × 0.621371 = 6.21, returned as 6.
     */
    public int kmToMiles(float km) {
        return (int) Math.round(km * 0.621371);
    }

    public void updateUserLocation() {
        try {
            // LocationHelper returns latitude at index 0 and longitude at index 1; a null result
            // or any exception leaves the previous values.
            double[] coords = new LocationHelper().getCoordinates(this);
            if (coords != null) {
                userLatitude = coords[0];
                userLongitude = coords[1];
                Log.i("LOCATION", userLatitude + "   " + userLongitude);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // A first back press only hides an expanded sheet; the next one leaves the activity.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_map);
        // ButterKnife.bind fills progressBar, which onMapReady, addMarkers and showAirportDetails
        // later use.
        ButterKnife.bind(this);
        initialize();

        AirportDetailsDB db = AirportDetailsDB.getInstance(App.getInstance());

        // The single-thread executor runs the load on another thread; shutdown lets that task
        // finish but refuses new ones. encryptDatabase is then called on this thread without
        // waiting for the load.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new AirportMapDataLoadRunnable(this, db));
        executor.shutdown();

        AirportDetailsDB.encryptDatabase(App.getInstance());
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;

        clusterManager = new ClusterManager<>(this, this.googleMap);

        if (locationChecker.isLocationEnabled()) {
            // Get the objects latitude and longitude
            updateUserLocation();
            // Enable the user location dot on the map
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Guarded by the permission check because setMyLocationEnabled throws
                // SecurityException when neither location permission is granted.
                this.googleMap.setMyLocationEnabled(true);
            }
        }

        // Walks from one view inside the map fragment to its parent, then to a child of that
        // parent, both looked up by numeric id.
        View locationButton = ((View) mapFragment.getView().findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
        // position on right bottom
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Margins are in pixels: 30 on the right and 30 at the bottom.
        rlp.setMargins(0, 0, 30, 30);

        this.googleMap.setOnMarkerClickListener(new AirportMapMarkerClickListener(this));

        this.googleMap.setOnMapClickListener(new AirportMapClickListener(this));
        // Shown while airports load; addMarkers hides it again.
        progressBar.setVisibility(View.VISIBLE);

        new LoadAirportsTask().execute();
    }

    /**
     * Draws each airport item with its name as title and the app's marker icon, and records which
     * marker shows which item.
     */
    private class MarkerRenderer extends DefaultClusterRenderer<AirportMarker> {

        public MarkerRenderer(Context context, GoogleMap googleMap, ClusterManager<AirportMarker> clusterManager) {
            super(context, googleMap, clusterManager);
        }

        @Override
        protected void onClusterItemRendered(AirportMarker item, Marker marker) {
            // Stored before the super call, keyed by the same marker id that map marker events
            // expose.
            markerAirports.put(marker.getId(), item);
            super.onClusterItemRendered(item, marker);
        }

        @Override
        protected void onBeforeClusterItemRendered(AirportMarker item, MarkerOptions markerOptions) {
            markerOptions.title(item.getName());
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker));
        }
    }

}
