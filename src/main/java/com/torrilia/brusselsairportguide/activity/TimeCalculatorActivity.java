/*
 * Loads the bundled airport JSON once in onCreate and attaches search watchers to the departure
 * and destination fields. On the calculate button it turns the two selected airport entries into a
 * distance and a flight time. departure and destination are the shared state: calculateTravelTime
 * reads both, and onCalculateClick calls it only when neither is null. A result hides both
 * suggestion lists and shows the estimate panel.
 */
package com.torrilia.brusselsairportguide.activity;

import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.adapter.SearchAdapter;
import com.torrilia.brusselsairportguide.model.AirportData;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

/**
 * Picks a departure and a destination from the bundled airport_light.json and shows the distance
 * between them and the flight time at CRUISE_SPEED_KMH.
 */
public class TimeCalculatorActivity extends AppCompatActivity {

    /**
     * One plain cruise speed for every flight, so 1200 km gives 1 h 30 min.
     */
    private static final double CRUISE_SPEED_KMH = 800.0;

    @BindView(R.id.et_departure)
    public EditText etDeparture;
    @BindView(R.id.et_destination)
    public EditText etDestination;
    @BindView(R.id.rv_departure)
    public RecyclerView mDeparture;
    @BindView(R.id.rv_destination)
    public RecyclerView mDestination;
    @BindView(R.id.lay_estimate)
    public LinearLayout layestimate;
    @BindView(R.id.tv_distance)
    public TextView tvDistance;
    @BindView(R.id.tv_time)
    public TextView tvTime;

    AirportData airportData;
    List<AirportData.AirportEntry> airports;
    SearchAdapter airportAdapter;
    AirportData.AirportEntry departure, destination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_calculator);
        // Binding must come before the lines below, which use the bound views.
        ButterKnife.bind(this);
        airportData = new Gson().fromJson(loadAirportJson(), AirportData.class);
        // A RecyclerView with no layout manager lays out no rows.
        mDeparture.setLayoutManager(new LinearLayoutManager(this));
        mDestination.setLayoutManager(new LinearLayoutManager(this));
        etDeparture.addTextChangedListener(new DepartureSearchWatcher(this));
        etDestination.addTextChangedListener(new DestinationSearchWatcher(this));
    }

    /**
     * Reads the whole asset into one buffer and decodes it as UTF-8. On an IOException it prints
     * the stack trace and returns null.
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
     * Distance as "123 Km / 77 miles", like the other screens; the time is the distance flown at
     * CRUISE_SPEED_KMH.
     */
    void calculateTravelTime() {
        float[] results = new float[2];
        // distanceBetween writes the distance in metres to results[0] and the initial bearing to
        // results[1]. A coordinate string that is not a number throws NumberFormatException here.
        Location.distanceBetween(Double.parseDouble(departure.getLatitude()), Double.parseDouble(departure.getLongitude()),
                Double.parseDouble(destination.getLatitude()), Double.parseDouble(destination.getLongitude()), results);
        float km = results[0] / 1000.0f;
        // Both figures are rounded to whole numbers: 1000.4 km shows as "1000 Km / 622 miles",
        // since 1000.4 × 0.621371 ≈ 621.6.
        tvDistance.setText(String.valueOf(Math.round(km)) + " Km / " + String.valueOf((int) Math.round(km * 0.621371)) + " miles");
        // Minutes are rounded once and then split: 500 km gives 500 / 800 × 60 = 37.5, rounded to
        // 38 and shown as "0 h 38 min". %02d keeps single-digit minutes two characters wide, and
        // Locale.ENGLISH keeps the digits ASCII on every device.
        long minutes = Math.round(km / CRUISE_SPEED_KMH * 60);
        tvTime.setText(String.format(Locale.ENGLISH, "%d h %02d min", minutes / 60, minutes % 60));
        mDeparture.setVisibility(View.GONE);
        mDestination.setVisibility(View.GONE);
        layestimate.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_back)
    public void onBackClick() {
        finish();
    }

    /**
     * Needs both airports; without a departure the same toast as the destination list is shown.
     */
    @OnClick(R.id.btn_calculae)
    public void onCalculateClick() {
        if (departure == null) {
            Toast.makeText(this, getString(R.string.select_airport_of_departure), Toast.LENGTH_SHORT).show();
        } else if (destination != null) {
            calculateTravelTime();
        }
    }
}
