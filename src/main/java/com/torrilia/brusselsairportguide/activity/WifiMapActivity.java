/*
 * Shows Wi-Fi spots on a Google map as clustered markers, with a bottom sheet giving details and
 * reviews for a chosen spot. onCreate binds views and calls setup. setup prepares the sheet,
 * requests the map asynchronously, opens the Firebase root, parses the bundled airport JSON and
 * reads the Wi-Fi locations once. onCreate then runs a database task on a background thread. The
 * map and the spot list can become ready in either order, and refreshMarkers is called from both
 * sides. Back collapses an expanded sheet before leaving the screen.
 */
package com.torrilia.brusselsairportguide.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.torrilia.brusselsairportguide.model.AirportData;
import com.torrilia.brusselsairportguide.model.AirportDetailsMain;
import com.torrilia.brusselsairportguide.model.WifiSpot;
import com.torrilia.brusselsairportguide.utils.LocationChecker;
import com.torrilia.brusselsairportguide.utils.location.LocationHelper;
import com.torrilia.brusselsairportguide.room.AirportDetailsDB;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WifiMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap map;
    private ClusterManager<WifiSpot> clusterManager;
    /**
     * Filled by MarkerRenderer as each spot's marker is rendered, keyed by the marker's id.
     */
    private HashMap<String, WifiSpot> markerSpots = new HashMap<>();
    BottomSheetBehavior bottomSheet;
    boolean sheetShown = false;
    private View popUpView;
    private SupportMapFragment mapFragment;
    /**
     * Reset to an empty list in setup. refreshMarkers draws whatever it holds when called.
     */
    List<WifiSpot> spots;
    AirportData airportData;
    /**
     * Set by fetchLocation and read by moveCameraToLocation. Both stay 0.0 until a location has
     * been obtained.
     */
    private double  latitude, longitude;

    private LocationChecker locationChecker;
    DatabaseReference databaseReference;
    AirportDetailsMain detailsStore;

    @BindView(R.id.progress_bar) public ProgressBar progressBar;

    /**
     * Fills the bottom sheet for one spot and expands it. Reviews are queried from place_review by
     * matching id through addValueEventListener, which keeps listening after the first result. The
     * count label, review list and spot are handed to click listeners for showing reviews, posting
     * a comment and opening the airport.
     */
    void showSpotDetails(WifiSpot spot) {

        // For example, a spot named "Terminal A" with id "12" gives "Terminal A (12)".
        String title = spot.getName() + " (" + spot.getId() + ")";

        TextView titleTextView = popUpView.findViewById(R.id.pTitle);
        TextView reviewCountTextView = popUpView.findViewById(R.id.review_count);
        View viewLine = popUpView.findViewById(R.id.view_line);

        EditText commentEditText = popUpView.findViewById(R.id.comments);
        Button send = popUpView.findViewById(R.id.send);

        RecyclerView reviewRecyclerView = popUpView.findViewById(R.id.review_recyclerView);
        // The review list starts hidden on each call. The count label's click listener receives it
        // so it can be shown.
        reviewRecyclerView.setVisibility(View.GONE);

        // Shown until the reviews callback, which receives this label, has data.
        reviewCountTextView.setText("Feedback (0)");
        databaseReference.child("place_review").orderByChild("id").equalTo(spot.getId()).addValueEventListener(new ReviewsCallback(this,reviewCountTextView,reviewRecyclerView));

        reviewCountTextView.setOnClickListener(new ShowListClickListener(this,reviewRecyclerView));
        send.setOnClickListener(new PostReviewClickListener(this,commentEditText,spot));
        titleTextView.setOnClickListener(new AirportOpenClickListener(this,titleTextView,viewLine,spot));

        TextView streetNoTextView = popUpView.findViewById(R.id.streetNo);

        titleTextView.setText(title);
        streetNoTextView.setText(spot.getStreet());

        // Expands only if not already expanded. A peek height of 0 means a collapsed sheet is out
        // of view.
        if (bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Uses the stored coordinates when a location can be obtained, and the fixed fallback
     * coordinates otherwise. Zoom level 4 is used in both cases.
     */
    private void moveCameraToLocation() {
        if (locationChecker.canGetLocation())
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 4));
        else
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.526, 8.2551), 4));
    }

    private void loadWifiLocations() {
        // A single-value listener reads the wifilocation node once. Later changes in the database
        // are not delivered.
        databaseReference.child("wifilocation").addListenerForSingleValueEvent(new WifiDataCallback(this));

    }

    /**
     * Must run after setContentView and ButterKnife.bind, because it uses findViewById and
     * progressBar. The database reference and spots are set before loadWifiLocations starts its
     * query.
     */
    private void setup() {

        setupBottomSheet();

        // The spinner stays visible until refreshMarkers hides it.
        progressBar.setVisibility(View.VISIBLE);

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // setRetainInstance keeps the map fragment instance across configuration changes such as
        // rotation.
        mapFragment.setRetainInstance(true);

        databaseReference = FirebaseDatabase.getInstance().getReference();
        locationChecker = new LocationChecker(WifiMapActivity.this);

        spots = new ArrayList<>();

        // airportData stays null when the asset cannot be read, because readAirportJson then
        // returns null.
        if (readAirportJson() != null)
            airportData = new Gson().fromJson(readAirportJson(), AirportData.class);

        loadWifiLocations();
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. It
     * returns null on any IOException.
     */
    private String readAirportJson() {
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
     * Starts collapsed with a peek height of 0, so the sheet is out of view until showSpotDetails
     * expands it. WifiMapSheetCallback is told about state changes.
     */
    private void setupBottomSheet(){
        popUpView = findViewById(R.id.pop_up);
        bottomSheet = BottomSheetBehavior.from(popUpView);
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheet.setPeekHeight(0);
        bottomSheet.setBottomSheetCallback(new WifiMapSheetCallback(WifiMapActivity.this));
    }

    /**
     * Rebuilds markers from spots and moves the camera only once the map exists; onMapReady
     * calls it again for spots that came first. Exceptions while adding markers are swallowed so
     * the spinner is still hidden afterwards.
     */
    final void refreshMarkers() {

        if (map != null) {
            try {
                // Both the map and the cluster items are cleared first, so repeated refreshes do
                // not duplicate markers.
                map.clear();
                clusterManager.clearItems();

                for (WifiSpot spot : spots) {
                    clusterManager.addItem(spot);

                    if (map != null) {
                        MarkerRenderer renderer = new MarkerRenderer(WifiMapActivity.this, map, clusterManager);
                        clusterManager.setRenderer(renderer);
                        map.setOnCameraChangeListener(clusterManager);
                    }
                }
            } catch (Exception e) {
                // e.getStackTrace() returns the trace without printing it, so the failure leaves
                // no output.
                e.getStackTrace();
            }
            // Runs after every successful map refresh, including the one triggered from
            // onMapReady.
            moveCameraToLocation();
        }
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Copies the helper's two-element result into latitude and longitude, in that order. A null
     * result, or any exception, leaves the previous values in place.
     */
    public void fetchLocation() {

        try {
            double[] location = new LocationHelper().getCoordinates(WifiMapActivity.this);

            if (location != null) {
                latitude = location[0];
                longitude = location[1];

                Log.i("LOCATION",latitude+"   "+longitude);
            }
        } catch (Exception e){e.getStackTrace();}
    }

    @Override
    public void onBackPressed() {

        // An expanded sheet is collapsed first, so back closes the details before it leaves the
        // activity.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_map);
        ButterKnife.bind(this);

        setup();

        AirportDetailsDB airportDetailsDB = AirportDetailsDB.getInstance(App.getInstance());

        // A single-thread executor runs the database task off the main thread. shutdown lets the
        // task finish and then ends the thread, without blocking onCreate.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new WifiDataLoadRunnable(this,airportDetailsDB));
        executor.shutdown();

        // Called on the main thread straight after the task is submitted, without waiting for the
        // executor's task.
        AirportDetailsDB.encryptDatabase(App.getInstance());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // The cluster manager needs the map, so it is created only here. refreshMarkers returns
        // early until map is set, and by then both exist.
        map = googleMap;
        clusterManager = new ClusterManager<>(this, map);

        // fetchLocation runs only when a location can be obtained. The my-location layer is
        // enabled only if fine or coarse location permission is already granted.
        if (locationChecker.canGetLocation()) {
            fetchLocation();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)
                map.setMyLocationEnabled(true);
        }

        // Moves the map's my-location button to the bottom right corner
        View locationButton = ((View) mapFragment.getView()
                .findViewById(Integer.parseInt("1")).getParent())
                .findViewById(Integer.parseInt("2"));

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
        // The top rule is removed so the bottom rule alone places the button. Margins are in
        // pixels, 30 from the right and bottom edges.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rlp.setMargins(0, 0, 30, 30);

        // Marker taps and map taps are handed to separate listeners that receive this activity.
        map.setOnMarkerClickListener(new WifiMarkerClickListener(this));
        map.setOnMapClickListener(new WifiMapClickListener(this));
        // Spots that arrived before the map are drawn now.
        if (!spots.isEmpty()) refreshMarkers();
    }

    /**
     * Gives every spot marker the same drawable icon and uses the spot's id as its title. Each
     * rendered marker is recorded in markerSpots against its spot.
     */
    private class MarkerRenderer extends DefaultClusterRenderer<WifiSpot> {

        public MarkerRenderer(Context context, GoogleMap map, ClusterManager<WifiSpot> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected void onClusterItemRendered(WifiSpot item, Marker marker) {
            // markerSpots is keyed by marker id, so a marker created again for the same spot adds
            // a new entry.
            markerSpots.put(marker.getId(), item);
            super.onClusterItemRendered(item, marker);
        }

        @Override
        protected void onBeforeClusterItemRendered(WifiSpot spot, MarkerOptions markerOptions) {
            markerOptions.title(spot.getId());
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker));
        }
    }
}
