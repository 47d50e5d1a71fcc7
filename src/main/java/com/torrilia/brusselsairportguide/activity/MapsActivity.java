/*
 * Receives a Serializable Airport and acts on the boolean "airport_map" extra. When it is true, it
 * lays out a map fragment and waits for the asynchronous ready callback, which drops a marker.
 * When it is false, it fires a navigation intent built from the coordinates and closes itself.
 */
package com.torrilia.brusselsairportguide.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.model.Airport;

/**
 * With "airport_map" true, shows the "extra_data" airport on the map. With false, hands the
 * airport's coordinates to a navigation app and finishes.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    private Airport airport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the branch so that both the navigation path and the later onMapReady
        // callback can use it.
        airport = (Airport) getIntent().getSerializableExtra("extra_data");
        if (getIntent().getBooleanExtra("airport_map", false)) {
            setContentView(R.layout.activity_maps);
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        } else {
            // The latitude and longitude strings go into the URI as stored, with no parsing;
            // latitude "50.9" and longitude "4.48" give the query "50.9,4.48".
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("google.navigation:q=" + airport.getLatitude() + "," + airport.getLongitude())));
            finish();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Here the strings are parsed, so a non-numeric coordinate throws NumberFormatException.
        // Zoom 15 shows the close surroundings of the airport, and the camera jumps there without
        // animation.
        LatLng latLng = new LatLng(Double.parseDouble(airport.getLatitude()), Double.parseDouble(airport.getLongitude()));
        googleMap.addMarker(new MarkerOptions().position(latLng).title(airport.getName()));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }
}
