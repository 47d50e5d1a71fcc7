/*
 * Lets the user search airlines read from the bundled flightplans.json asset and open an airline's
 * website or article page. onCreate reads the asset once into flightPlansJson and builds summaries
 * in allAirlines, storing each record's key as its index. getAirline later re-parses the same text
 * by that key to build a full record with its list fields. filterAirlines rebuilds the visible
 * list, adapter and touch listener on each call. onClick reads the first entry of airlineDetails,
 * so that list must be filled before the website or article rows are tapped.
 */
package com.torrilia.brusselsairportguide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import com.torrilia.brusselsairportguide.NetworkChecker;
import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.RecyclerTouchListener;
import com.torrilia.brusselsairportguide.adapter.AirlineAdapter;
import com.torrilia.brusselsairportguide.model.Airline;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AirlineActivity extends AppCompatActivity implements View.OnClickListener {

    private FrameLayout searchLayout;
    EditText searchEditText;
    /**
     * Every summary parsed from the asset, in key order "0", "1", and so on; filtering reads this
     * list but never changes it.
     */
    private List<Airline> allAirlines;
    /**
     * One list instance reused by every filter call: it is cleared, refilled, then handed to a new
     * adapter.
     */
    List<Airline> filteredAirlines;
    RecyclerView recyclerView;
    AirlineAdapter adapter;
    /**
     * Kept so the next filter call can remove the listener it added earlier, leaving only one
     * registered at a time.
     */
    private RecyclerTouchListener touchListener;
    DatabaseReference databaseReference;
    NetworkChecker networkChecker;
    /**
     * Raw asset text that getAirline parses, so loadFlightPlansJson must have succeeded before
     * getAirline is called.
     */
    private String flightPlansJson = "";
    private ImageView backButton, clearSearchButton;
    private RelativeLayout airlineWebsiteLayout, wikipediaLayout;
    TextView airlineNameText, iataText, icaoText, callSignText, foundationText, hubAirportsText, headquartersText;
    ScrollView mainLayout;
    private ProgressBar progressBar;
    List<Airline> airlineDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airline);

        databaseReference = FirebaseDatabase.getInstance().getReference();

        networkChecker = new NetworkChecker(this);

        backButton = findViewById(R.id.backBtn);
        searchLayout = findViewById(R.id.searchLayout);
        searchEditText = findViewById(R.id.editText);
        clearSearchButton = findViewById(R.id.search_close);
        progressBar = findViewById(R.id.progressBar);

        allAirlines = new ArrayList<>();

        airlineNameText = findViewById(R.id.airline_name);
        iataText = findViewById(R.id.iata);
        icaoText = findViewById(R.id.icao);
        callSignText = findViewById(R.id.call_sign);
        foundationText = findViewById(R.id.foundation);
        hubAirportsText = findViewById(R.id.hub_airports);
        headquartersText = findViewById(R.id.headquarters);
        airlineWebsiteLayout = findViewById(R.id.airline_website);
        wikipediaLayout = findViewById(R.id.wikipedia);
        mainLayout = findViewById(R.id.mainLayout);


        filteredAirlines = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView);
        // Tells the RecyclerView that its own size does not depend on the adapter contents, so
        // item changes need no full relayout.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));

        backButton.setOnClickListener(this);
        airlineWebsiteLayout.setOnClickListener(this);
        wikipediaLayout.setOnClickListener(this);


        // The null check covers a missing or unreadable asset; allAirlines then stays empty and
        // every search shows nothing.
        if (loadFlightPlansJson() != null) {
            loadAirlines(loadFlightPlansJson());
        }

        // Focus is requested first so the soft keyboard opened next attaches to the search field.
        searchEditText.requestFocus();
        showKeyboard(searchEditText);
        searchEditText.addTextChangedListener(new AirlineSearchWatcher(this));
        clearSearchButton.setOnClickListener(new AirlineClearListener(this));
    }

    /**
     * The asset is one JSON object whose keys are "0", "1", … up to length()-1, not a JSON array,
     * so records are fetched by the stringified counter. A missing key or field throws
     * JSONException, which ends the loop: airlines added before it stay, later ones are dropped.
     * Example: keys "0", "1", "3" give length 3, so "2" is missing and only two airlines load.
     */
    private void loadAirlines(String jsonResponse) {
        Airline airline;
        try {
            JSONObject array = new JSONObject(jsonResponse);

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(String.valueOf(i));

                airline = new Airline();
                airline.setAirlineLabel(object.getString("airlineLabel"));
                airline.setArticle(object.getString("article"));
                airline.setCallsign(object.getString("callsign"));
                airline.setIata(object.getString("iata"));
                airline.setAirline(object.getString("airline"));
                // The key is stored so getAirline can find this same record again in
                // flightPlansJson.
                airline.setIndex(String.valueOf(i));

                allAirlines.add(airline);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-parses the whole flightPlansJson text and builds a full Airline for one key, adding hubs,
     * countries, inception, ICAO codes and websites that the summaries lack. Returns null if the
     * text does not parse, the key is absent or any field read here is missing, dropping whatever
     * was already set.
     */
    Airline getAirline(String index) {
        Airline airline = new Airline();

        try {
            JSONObject array = new JSONObject(flightPlansJson);
            JSONObject object = array.getJSONObject(index);

            airline.setAirlineLabel(object.getString("airlineLabel"));
            airline.setArticle(object.getString("article"));
            airline.setCallsign(object.getString("callsign"));
            airline.setIata(object.getString("iata"));
            airline.setAirline(object.getString("airline"));

            // Each nested field is an object keyed "0" to "n-1", copied into a list in key order;
            // an empty object leaves that setter uncalled. Example: {"0":"A","1":"B"} becomes
            // ["A","B"].
            if (object.getJSONObject("airline_hubLabel").length() > 0) {
                List<String> hubAirports = new ArrayList<>();
                JSONObject airports = object.getJSONObject("airline_hubLabel");
                for (int i = 0; i < airports.length(); i++) {
                    hubAirports.add(airports.getString(String.valueOf(i)));
                }
                airline.setHubAirports(hubAirports);
            }

            if (object.getJSONObject("countryLabel").length() > 0) {
                List<String> countries = new ArrayList<>();
                JSONObject countryArray = object.getJSONObject("countryLabel");
                for (int i = 0; i < countryArray.length(); i++) {
                    countries.add(countryArray.getString(String.valueOf(i)));
                }
                airline.setCountries(countries);
            }

            if (object.getJSONObject("inception").length() > 0) {
                List<String> foundation = new ArrayList<>();
                JSONObject foundationArray = object.getJSONObject("inception");
                for (int i = 0; i < foundationArray.length(); i++) {
                    foundation.add(foundationArray.getString(String.valueOf(i)));
                }
                airline.setInception(foundation);
            }

            if (object.getJSONObject("icao").length() > 0) {
                List<String> icaoArray = new ArrayList<>();
                JSONObject icaoObject = object.getJSONObject("icao");
                for (int i = 0; i < icaoObject.length(); i++) {
                    icaoArray.add(icaoObject.getString(String.valueOf(i)));
                }
                airline.setIcao(icaoArray);
            }

            if (object.getJSONObject("official_website").length() > 0) {
                List<String> websiteArray = new ArrayList<>();
                JSONObject websiteObject = object.getJSONObject("official_website");
                for (int i = 0; i < websiteObject.length(); i++) {
                    websiteArray.add(websiteObject.getString(String.valueOf(i)));
                }
                airline.setOfficialWebsites(websiteArray);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return airline;
    }

    /**
     * Case-insensitive substring match on getAirline(); a blank query keeps every airline. A new
     * adapter and touch listener replace the previous ones on each call.
     */
    final void filterAirlines(String query) {
        filteredAirlines.clear();
        for (Airline airline : allAirlines) {
            // getAirline() here is the Airline's own name getter; both sides are lowercased, so a
            // query "Ab" matches the name "xABy".
            if (airline.getAirline().toLowerCase().contains(query.toLowerCase())) {
                filteredAirlines.add(airline);
            }
        }
        adapter = new AirlineAdapter(getApplicationContext(), filteredAirlines);
        recyclerView.setAdapter(adapter);
        // Removing the old listener before adding the new one stops a tap from firing once for
        // every past filter call.
        recyclerView.removeOnItemTouchListener(touchListener);
        touchListener = new RecyclerTouchListener(getApplicationContext(), new AirlineSelectListener(this));
        recyclerView.addOnItemTouchListener(touchListener);
    }

    /**
     * Reads the whole asset into a buffer sized by available(), decodes it as UTF-8 and caches the
     * text in flightPlansJson as a side effect. On IOException it returns null and leaves the
     * field unchanged.
     */
    private String loadFlightPlansJson() {
        String json;

        try {
            InputStream is = getAssets().open("flightplans.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            flightPlansJson = new String(buffer, "UTF-8");
            json = flightPlansJson;

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        return json;
    }

    protected void showKeyboard(View editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks this as an implicit request rather than one forced by the user.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.airline_website:
                // Only the first official website is used; a null list shows the not-available
                // toast, while an empty first URL does nothing.
                if (airlineDetails.get(0).getOfficialWebsites() != null) {
                    String url = airlineDetails.get(0).getOfficialWebsites().get(0);
                    if (!url.isEmpty()) {
                        // Besides the URL, this intent differs from the Wikipedia branch only in
                        // the key of its second extra.
                        intent = new Intent(this, GoogleSearchActivity.class)
                                .putExtra("URL", url)
                                .putExtra("Airline", "Airline Website");
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.not_available), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.wikipedia:
                String url;
                // The article must be non-null and non-empty; otherwise the not-available toast is
                // shown instead.
                if (airlineDetails.get(0).getArticle() != null && !airlineDetails.get(0).getArticle().isEmpty()) {
                    url = airlineDetails.get(0).getArticle();
                    intent = new Intent(this, GoogleSearchActivity.class)
                            .putExtra("URL", url)
                            .putExtra("Wikipedia", "Wikipedia");
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getString(R.string.not_available), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
