/*
 * Drives the main airport screen. onCreate binds the drawer, search box and tile views, parses the
 * bundled airport JSON with Gson, copies the asset database and refills it on a single-thread
 * executor, then either shows the airport passed in the intent or, when online with no extras,
 * posts AirportSetupRunnable to pick one. Showing an airport starts two weather lookups and a
 * local-time fetch; showWeather and onWeatherLoaded each fill the icon, temperature and airport
 * text and hide the progress indicators, and onTimeFetched fills the clock line. Picking a search
 * suggestion re-enters through onResult, while tile taps and drawer items go through onClick and
 * onNavigationItemSelected to other activities. With location on, it also stores the coordinates
 * in AppPreferences and replaces a 15-minute periodic WorkManager job whose id is kept under
 * "work".
 */
package com.torrilia.brusselsairportguide.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.tjeannin.apprate.AppRate;
import com.torrilia.brusselsairportguide.NetworkChecker;
import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.adapter.AirportSearchAdapter;
import com.torrilia.brusselsairportguide.airportTracking.TrackingService;
import com.torrilia.brusselsairportguide.localtime.LocalTimeFetchTask;
import com.torrilia.brusselsairportguide.localtime.TimeCallback;
import com.torrilia.brusselsairportguide.model.Airport;
import com.torrilia.brusselsairportguide.model.AirportData;
import com.torrilia.brusselsairportguide.model.AirportDetailsMain;
import com.torrilia.brusselsairportguide.room.AirportDetailsDB;
import com.torrilia.brusselsairportguide.utils.AppPreferences;
import com.torrilia.brusselsairportguide.utils.AppUiUtils;
import com.torrilia.brusselsairportguide.utils.LocationChecker;
import com.torrilia.brusselsairportguide.utils.MyWorker;
import com.torrilia.brusselsairportguide.utils.ResultCallback;
import com.torrilia.brusselsairportguide.utils.location.LocationHelper;
import com.torrilia.brusselsairportguide.utils.weather.WeatherRequest;
import com.torrilia.brusselsairportguide.utils.weather.WeatherRequestQueue;
import com.torrilia.brusselsairportguide.weather.model.Weather;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import yweather.WeatherFetcher;
import yweather.WeatherInfo;
import yweather.WeatherListener;

/**
 * onTimeFetched, onWeatherLoaded and onResult are the TimeCallback, WeatherListener and
 * ResultCallback methods; the activity passes itself to LocalTimeFetchTask,
 * WeatherFetcher.queryByLatLon and AirportSearchAdapter, and registers itself as the listener for
 * every tile and for the navigation drawer.
 */
public class AirportActivity extends AppCompatActivity implements View.OnClickListener, TimeCallback, WeatherListener,
        NavigationView.OnNavigationItemSelectedListener, ResultCallback {

    /**
     * Set in onCreate from the boolean extra "intentExtra", and true when that extra is absent.
     */
    private boolean showFromIntent = true;
    private LinearLayout mainLayout;
    private LocationChecker locationChecker;
    /**
     * Built at the end of onCreate over airportLightData.getAirports(), so airportLightData must
     * be parsed first.
     */
    AirportSearchAdapter searchAdapter;
    private NetworkChecker networkChecker;

    AutoCompleteTextView searchEditText;
    /**
     * The airport on screen. It is set from the intent's "extra_data" or by showAirport, read by
     * both weather callbacks, and passed as "extra_data" to most activities launched from onClick.
     */
    Airport airport;
    /**
     * Hidden (INVISIBLE) by onTimeFetched once the local time arrives.
     */
    ProgressBar progressBar;
    /**
     * Hidden by both weather callbacks and in the online no-extras branch of onCreate, and shown
     * again by onResult while a picked airport is loading.
     */
    ProgressBar loadingBar;
    TextView timeText, altitudeText;
    ImageView searchCloseButton;
    private ImageView tempIconLarge,tempIcon;
    private TextView iataText, icaoText, countryText, airportNameText, airportAddressText, tempText;
    private RelativeLayout arrivalsLayout, departuresLayout, navigateLayout, airportMapLayout, wifiMapLayout, vipLayout, websiteLayout, wikipediaLayout, airlinesLayout;
    private Toolbar toolbar;
    private DatabaseReference databaseReference;

    WeatherFetcher weatherService;
    /**
     * Static, so it outlives this instance; it starts at 0, which makes the very first back press
     * show the hint instead of exiting.
     */
    private static long lastBackPressTime;
    NavigationView navView;

    /**
     * Passed as the "flight_mode" extra to ArrivalsDeparturesActivity; the value is a query
     * fragment that begins with &.
     */
    private String arrivalsMode = "&type=arrivals";
    private String departuresMode = "&type=departures";

    /**
     * Index 0 is read as latitude and index 1 as longitude; onCreate replaces this array with the
     * result of LocationHelper.getCoordinates, which may be null.
     */
    double[] location;
    /**
     * Parsed from airport_light.json. getDetails() supplies the rows written to the Room table and
     * getAirports() the search suggestions.
     */
    AirportData airportLightData;
    AirportDetailsMain detailsStore;
    /**
     * Boxed values written to AppPreferences as strings in onCreate.
     */
    private Double latitude, longitude;

    /**
     * Static and given the activity explicitly. It inflates layout_about, formats dialog_about
     * with the app name as its only argument, and hands the created dialog to
     * DismissDialogListener, so create() must come before the listener is attached.
     */
    public static void showAboutDialog(AirportActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.layout_about, null);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        final TextView versionName = dialogView.findViewById(R.id.versionName);
        Button okBtn = dialogView.findViewById(R.id.okBtn);
        String appName = activity.getString(R.string.app_name);
        String versionbody = activity.getString(R.string.dialog_about);
        versionName.setText(String.format(versionbody, appName));
        okBtn.setOnClickListener(new DismissDialogListener(alertDialog));
        alertDialog.show();
    }

    /**
     * Allocates the two-slot location array so the field is non-null before onCreate runs.
     */
    public AirportActivity() {
        location = new double[2];
    }

    /**
     * Repeats the airport steps of onCreate for a new selection: it stores the airport, starts
     * both weather lookups and the local-time fetch, and fills the altitude. A null airport leaves
     * every field unchanged. Latitude, longitude and altitude are strings parsed with
     * Double.parseDouble, so non-numeric text throws NumberFormatException.
     */
    void showAirport(Airport airport) {
        if (airport != null) {
            this.airport = airport;
            requestWeather(this.airport.getLatitude(), this.airport.getLongitude());
            weatherService.queryByLatLon(this, Double.parseDouble(this.airport.getLatitude()), Double.parseDouble(this.airport.getLongitude()), this);
            // Altitude is taken as feet. For example 4051 ft × 0.3048 = 1234.7448 m, which the
            // next line rounds to 1234.74.
            Double altitudeMetres = Double.parseDouble(this.airport.getAltitude()) * 0.3048;
            // Going through Double.toString rounds the printed decimal with HALF_UP to two places;
            // doubleValue then drops trailing zeros, so 304.80 is shown as "304.8m".
            BigDecimal roundedMetres = new BigDecimal(altitudeMetres.toString()).setScale(2, RoundingMode.HALF_UP);
            altitudeText.setText(roundedMetres.doubleValue() + "m");
            LocalTimeFetchTask localTime = new LocalTimeFetchTask(this);
            // The base URL comes from the system property brusselsairportguide.localtime_url, with
            // a built-in default; "/airport/" and the IATA code are appended, so code BRU gives
            // "<base>/airport/BRU".
            final String airportUrl = System.getProperty("brusselsairportguide.localtime_url", "http://webport.com") + "/airport/" + this.airport.getIata();
            localTime.execute(airportUrl);
        }
    }

    /*
    Displays weather condition icon and temperature once the callback is received
     */
    void showWeather(Weather weather) {
        // Only the icon and temperature depend on weather. The airport fields below are filled and
        // the progress views hidden even when weather is null, so airport must already be set.
        if (weather != null) {
            int imageId = -1;
            // Maps the condition text to an index and the index to a mipmap. Matching is exact and
            // case-sensitive, and any text not listed keeps -1 and falls to the default cloudy
            // icon; "clear" in lower case, for example, shows ic_cloudy.
            switch (weather.getCurrentObservation().getCondition().getText()) {
                case "Clear":
                    imageId = 3;
                    break;
                case "Cloudy":
                    imageId = 4;
                    break;
                case "Mostly Cloudy":
                    imageId = 2;
                    break;
                case "Partly Cloudy":
                    imageId = 1;
                    break;
                case "Sunny":
                    imageId = 0;
                    break;
                case "Showers":
                    imageId = 5;
                    break;
            }
            int resId;
            // Indices 1, 2 and 4 and the default all give ic_cloudy, so only Sunny, Clear and
            // Showers get icons of their own.
            switch (imageId) {
                case 0:
                    resId = R.mipmap.ic_sunny;
                    break;
                case 1:
                    resId = R.mipmap.ic_cloudy;
                    break;
                case 2:
                    resId = R.mipmap.ic_cloudy;
                    break;
                case 3:
                    resId = R.mipmap.ic_clear;
                    break;
                case 4:
                    resId = R.mipmap.ic_cloudy;
                    break;
                case 5:
                    resId = R.mipmap.ic_shower;
                    break;
                default:
                    resId = R.mipmap.ic_cloudy;
            }
            String temp;
            // The unit follows the device country, not the language. In a US locale 20 is
            // converted to 68 ºF; in any other country the raw value is shown with ºC.
            if (Locale.getDefault().getCountry().equals("US")) {
                temp = toFahrenheit(weather.getCurrentObservation().getCondition().getTemperature()) + " ºF";
            } else {
                temp = weather.getCurrentObservation().getCondition().getTemperature() + " ºC";
            }
            // English locales show the condition text before the temperature and use the small
            // icon, as in "Sunny 21 ºC". Other languages show only a leading space and the
            // temperature, and use the large icon.
            if (Locale.getDefault().getLanguage().equals("en")) {
                temp = weather.getCurrentObservation().getCondition().getText() + " " + temp;
                tempText.setText(temp);
                tempIcon.setVisibility(View.VISIBLE);
                tempIcon.setImageResource(resId);
                tempIconLarge.setVisibility(View.GONE);
            } else {
                temp = " " + temp;
                tempText.setText(temp);
                tempIcon.setVisibility(View.GONE);
                tempIconLarge.setVisibility(View.VISIBLE);
                tempIconLarge.setImageResource(resId);
            }
        }
        // Closes the dialog opened by showSimpleProgressDialog in onCreate, then reveals
        // mainLayout.
        AppUiUtils.dismissProgressDialog();
        loadingBar.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        // airportAddressText and countryText both show getCountry().
        airportNameText.setText(airport.getName());
        airportAddressText.setText(airport.getCountry());
        iataText.setText(airport.getIata());
        icaoText.setText(airport.getIcao());
        countryText.setText(airport.getCountry());
    }

    /**
     * Queues a request for the given coordinates.
     */
    void requestWeather(String lat, String lng) {
        WeatherRequestQueue weatherRequestQueue = WeatherRequestQueue.getInstance(this);
        // A new request object is built on every call. Both listeners receive this activity, and
        // requestWeather returns before any response arrives.
        WeatherRequest weatherRequest = new WeatherRequest(0, lat, lng, null,
                null, new ResponseSuccessListener(this),
                new ResponseErrorListener(this));
        weatherRequestQueue.addToRequestQueue(weatherRequest);

    }

    /**
     * Copies the bundled database from the assets unless it already exists.
     *
     * @param assetPath
     */

    private void copyDatabase(String assetPath) {

        // The destination file for assetPath inside the app's database directory.
        File targetDirectory = getDatabasePath(assetPath);
        // Any existing file counts as a finished copy, so the asset is copied at most once per
        // install unless the file is removed.
        if (targetDirectory.exists()) {
            return;
        }

        // Creates the databases directory on first run, because FileOutputStream fails when the
        // parent directory is missing.
        targetDirectory.getParentFile().mkdirs();
        try {
            InputStream sourceIs = getAssets().open(assetPath);
            FileOutputStream fos = new FileOutputStream(targetDirectory);

            // Copies in 8 KB chunks; the loop ends when read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int count = 0;

            while ((count = sourceIs.read(buffer, 0, buffer.length)) > 0) {
                fos.write(buffer, 0, count);
            }

            fos.flush();
            fos.close();
            sourceIs.close();
        } catch (IOException e) {
            Log.d("Database File", "Failed to open file", e);
            e.printStackTrace();
            // A partial copy would be kept as the database by the exists() check above.
            targetDirectory.delete();
        }
    }

    /**
     * Integer arithmetic that multiplies before dividing, so the quotient truncates toward zero.
     * For example 21 gives 189/5 = 37, plus 32 is 69 (exactly 69.8), and -3 gives -27/5 = -5, plus
     * 32 is 27.
     */
    private int toFahrenheit(int temp) {
        return ((9 * temp) / 5) + 32;
    }

    /**
     * Loads the airport JSON file from the assets
     *
     * @return json
     */
    private String loadLightJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("airport_light.json");
            // available() is taken as the full size of the asset, a single read fills the buffer,
            // and the bytes are decoded as UTF-8.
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

    protected void hideKeyboard(View view) {
        // A null view, such as getCurrentFocus() when nothing has focus, is ignored; otherwise the
        // keyboard attached to that view's window is hidden.
        if (view != null) {
            InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sets up the whole screen in one pass, and the order matters. Views are bound before anything
     * writes to them, the JSON is parsed before the database task and the search adapter use it,
     * and dbExecutor runs its tasks one at a time in the order they were submitted: clear and
     * insert, then load, then setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new KeyboardHidingDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(actionBarDrawerToggle);
        // syncState matches the toolbar's drawer icon to the drawer's current open or closed
        // state.
        actionBarDrawerToggle.syncState();
        navView = findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(this);
        actionBarDrawerToggle.setToolbarNavigationClickListener(new LogClickListener(this));
        drawer.addDrawerListener(actionBarDrawerToggle);
        searchEditText = findViewById(R.id.editText);
        searchCloseButton = findViewById(R.id.search_close);
        databaseReference = FirebaseDatabase.getInstance().getReference();
        networkChecker = new NetworkChecker(this);
        mainLayout = findViewById(R.id.mainLayout);
        progressBar = findViewById(R.id.progressBar);
        loadingBar = findViewById(R.id.progress_bar);
        airportNameText = findViewById(R.id.airport_name);
        airportAddressText = findViewById(R.id.airport_address);
        tempIcon = findViewById(R.id.iv_temp);
        wifiMapLayout = findViewById(R.id.wifi_map);
        iataText = findViewById(R.id.iata);
        icaoText = findViewById(R.id.icao);
        countryText = findViewById(R.id.country);
        altitudeText = findViewById(R.id.altitude);
        timeText = findViewById(R.id.time);
        tempText = findViewById(R.id.tv_temp);
        tempIconLarge = findViewById(R.id.iv_temp_large);
        arrivalsLayout = findViewById(R.id.arrivals);
        departuresLayout = findViewById(R.id.departures);
        navigateLayout = findViewById(R.id.navigate_to_airport);
        airportMapLayout = findViewById(R.id.airport_map);
        vipLayout = findViewById(R.id.vip);
        websiteLayout = findViewById(R.id.airport_website);
        wikipediaLayout = findViewById(R.id.wikipedia);
        airlinesLayout = findViewById(R.id.airlines_info);
        locationChecker = new LocationChecker(this);
        weatherService = WeatherFetcher.getInstance();
        showFromIntent = getIntent().getBooleanExtra("intentExtra", true);
        // Gson maps the JSON onto AirportData. This has to happen before the executor task and the
        // search adapter below read airportLightData.
        if (loadLightJson() != null) {
            airportLightData = new Gson().fromJson(loadLightJson(), AirportData.class);
        }

        // Copies the bundled database file on the main thread before the database instance is
        // obtained below.
        copyDatabase("airport_db.db");

        final AirportDetailsDB localDb = AirportDetailsDB.getInstance(this);
        // A single-thread executor runs its tasks one at a time in the order they were submitted,
        // and the tasks queued below depend on that order.
        final ExecutorService dbExecutor = Executors.newSingleThreadExecutor();
        dbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, off the main thread. deleteRecords comes before
                // insertRecords, so the table is refilled from airportLightData.getDetails() on
                // each launch.
                localDb.getAirportDao().deleteRecords();
                localDb.getAirportDao().insertRecords(airportLightData.getDetails());
            }
        });
        // Queued after the insert on the same thread, so detailsStore holds the fresh rows that
        // AirportSetupRunnable and AirportSelectRunnable read.
        dbExecutor.execute(new AirportDataLoadRunnable(this, localDb));

        AirportDetailsDB.encryptDatabase(this);

        // With any extras present, the airport is read from "extra_data"; if that key is missing,
        // airport stays null and the weather and time block after shutdown is skipped.
        if (getIntent().getExtras() != null) {
            AppUiUtils.showSimpleProgressDialog(this);
            airport = (Airport) getIntent().getExtras().getSerializable("extra_data");
        } else {
            // With no extras, AirportSetupRunnable picks Brussels from detailsStore once the load
            // queued above has run, and runs on the main thread.
            if (networkChecker.isOnline()) {
                loadingBar.setVisibility(View.GONE);
                AppUiUtils.showSimpleProgressDialog(this);
                dbExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // runOnUiThread is needed because this runnable itself runs on the
                        // executor thread, while AirportSetupRunnable works with the activity's
                        // views.
                        AirportActivity.this.runOnUiThread(new AirportSetupRunnable(AirportActivity.this));
                    }
                });

            } else {
                // When offline with no extras, no airport is set, so the block after shutdown is
                // skipped and only this toast appears.
                Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
            }
        }
        // shutdown lets the queued tasks finish but accepts no new ones. It does not wait, so
        // onCreate carries on while the database work runs.
        dbExecutor.shutdown();
        // Only the intent's airport is handled here. An airport picked by AirportSetupRunnable
        // comes later, because that runnable is posted to the main thread and runs after onCreate
        // returns.
        if (airport != null) {
            requestWeather(airport.getLatitude(), airport.getLongitude());
            weatherService.queryByLatLon(this, Double.parseDouble(airport.getLatitude()), Double.parseDouble(airport.getLongitude()), this);
            Double altitudeMetres = Double.parseDouble(airport.getAltitude()) * 0.3048;
            BigDecimal roundedMetres = new BigDecimal(altitudeMetres.toString()).setScale(2, RoundingMode.HALF_UP);
            altitudeText.setText(roundedMetres.doubleValue() + "m");
            LocalTimeFetchTask localTime = new LocalTimeFetchTask(this);
            final String airportUrl = System.getProperty("brusselsairportguide.localtime_url", "http://webport.com") + "/airport/" + airport.getIata();
            localTime.execute(airportUrl);
        }
        navigateLayout.setOnClickListener(this);
        airportMapLayout.setOnClickListener(this);
        arrivalsLayout.setOnClickListener(this);
        departuresLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        websiteLayout.setOnClickListener(this);
        wikipediaLayout.setOnClickListener(this);
        airlinesLayout.setOnClickListener(this);
        wifiMapLayout.setOnClickListener(this);
        // With location services on, the coordinates are stored and tracking is rescheduled unless
        // the activity was started with "fromGrofence" true. With location off, InfoActivity opens
        // on top with intentExtra "sameActivity".
        if (locationChecker.isLocationEnabled()) {
            if (!getIntent().getBooleanExtra("fromGrofence", false)) {
                AppPreferences.getInstance().getString("work");
                location = new LocationHelper().getCoordinates(this);
                // A null result from getCoordinates stores 0.0 for both coordinates.
                latitude = location != null ? location[0] : 0.0;
                longitude = location != null ? location[1] : 0.0;
                AppPreferences.getInstance().putString("lat", String.valueOf(latitude));
                // Longitude is stored under the key "lag", and any reader must use that exact key.
                AppPreferences.getInstance().putString("lag", String.valueOf(longitude));
                // Cancel the previously scheduled work before scheduling it again
                if (!AppPreferences.getInstance().getString("work").equals("")) {
                    WorkManager.getInstance().cancelWorkById(UUID.fromString(AppPreferences.getInstance().getString("work")));
                }
                // 15 minutes is the shortest repeat interval WorkManager allows for periodic work.
                WorkRequest workRequest = new PeriodicWorkRequest.Builder(MyWorker.class, 15L, TimeUnit.MINUTES).build();
                // The new id is saved before enqueueing, so the next launch cancels exactly this
                // request before it schedules a new one.
                AppPreferences.getInstance().putString("work", String.valueOf(workRequest.getId()));
                WorkManager.getInstance().enqueue(workRequest);
                // Called on every launch that reaches this branch; startService on a service that
                // is already running delivers another start command to it rather than creating a
                // second instance.
                startService(new Intent(this, TrackingService.class));
            }
        } else {
            startActivity(new Intent(this, InfoActivity.class).putExtra("intentExtra", "sameActivity"));
        }
        // The activity is the last argument, matching the ResultCallback it implements, so a
        // picked suggestion comes back through onResult.
        searchAdapter = new AirportSearchAdapter(getApplicationContext(), R.layout.search_item, R.id.editText,
                airportLightData.getAirports(), this);
        searchEditText.setAdapter(searchAdapter);
        // The drop-down hangs from the toolbar, 2 px below it, instead of from the text field.
        searchEditText.setDropDownAnchor(toolbar.getId());
        searchEditText.setDropDownVerticalOffset(2);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchCloseButton.setOnClickListener(new ClearTextClickListener(this));
        // The buttons carry labels only, with null listeners, and the builder is passed to AppRate
        // without being built.
        AlertDialog.Builder rateBuilder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.rate_title))
                .setMessage(String.format(getString(R.string.rate_message), getString(R.string.app_name)))
                .setPositiveButton(getString(R.string.rate_yes), null)
                .setNegativeButton(getString(R.string.rate_never), null)
                .setNeutralButton(getString(R.string.rate_later), null);
        AppRate rateDialog = new AppRate(this);
        rateDialog.setShowIfAppHasCrashed(false);
        // The thresholds of 2 days and 2 launches are set before init, which is called last.
        rateDialog.setMinDaysUntilPrompt(2L);
        rateDialog.setMinLaunchesUntilPrompt(2L);
        rateDialog.setCustomDialog(rateBuilder);
        rateDialog.init();
    }

    /**
     * Same display logic as showWeather: getConditionText() supplies the condition text and
     * getTemperature() the temperature shown in ºC. The airport fields are read even when
     * weatherInfo is null, so airport must already be set when this runs.
     */
    @Override
    public void onWeatherLoaded(WeatherInfo weatherInfo, WeatherFetcher.Status response) {
        if (weatherInfo != null) {
            int imageId = -1;
            // The same mapping as in showWeather; a change to one must be copied to the other, or
            // the two weather sources will show different icons for the same condition.
            switch (weatherInfo.getConditionText()) {
                case "Clear":
                    imageId = 3;
                    break;
                case "Cloudy":
                    imageId = 4;
                    break;
                case "Mostly Cloudy":
                    imageId = 2;
                    break;
                case "Partly Cloudy":
                    imageId = 1;
                    break;
                case "Sunny":
                    imageId = 0;
                    break;
                case "Showers":
                    imageId = 5;
                    break;
            }
            int resId;
            switch (imageId) {
                case 0:
                    resId = R.mipmap.ic_sunny;
                    break;
                case 1:
                    resId = R.mipmap.ic_cloudy;
                    break;
                case 2:
                    resId = R.mipmap.ic_cloudy;
                    break;
                case 3:
                    resId = R.mipmap.ic_clear;
                    break;
                case 4:
                    resId = R.mipmap.ic_cloudy;
                    break;
                case 5:
                    resId = R.mipmap.ic_shower;
                    break;
                default:
                    resId = R.mipmap.ic_cloudy;
            }
            String temp;
            if (Locale.getDefault().getCountry().equals("US")) {
                temp = toFahrenheit(weatherInfo.getTemperature()) + " ºF";
            } else {
                temp = weatherInfo.getTemperature() + " ºC";
            }

            if (Locale.getDefault().getLanguage().equals("en")) {
                temp = weatherInfo.getConditionText() + " " + temp;
                tempText.setText(temp);
                tempIcon.setVisibility(View.VISIBLE);
                tempIcon.setImageResource(resId);
                tempIconLarge.setVisibility(View.GONE);
            } else {
                temp = " " + temp;
                tempText.setText(temp);
                tempIcon.setVisibility(View.GONE);
                tempIconLarge.setVisibility(View.VISIBLE);
                tempIconLarge.setImageResource(resId);
            }
        }
        // Reached even when weatherInfo is null, so a failed lookup still reveals mainLayout and
        // leaves the weather views as they were.
        AppUiUtils.dismissProgressDialog();
        loadingBar.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        airportNameText.setText(airport.getName());
        airportAddressText.setText(airport.getCountry());
        iataText.setText(airport.getIata());
        icaoText.setText(airport.getIcao());
        countryText.setText(airport.getCountry());
    }

    /**
     * The result must be an AirportEntry. The search is cleared first, then AirportSelectRunnable
     * shows the airport's full record from detailsStore after 2000 ms and hides the loading bar.
     * When offline, the current airport is kept.
     */
    @Override
    public void onResult(Object result) {
        AirportData.AirportEntry airportResult = (AirportData.AirportEntry) result;
        // Clears the query, closes the suggestion list and hides the keyboard before the selected
        // airport loads.
        searchEditText.setText("");
        searchEditText.dismissDropDown();
        hideKeyboard(searchEditText);
        if (networkChecker.isOnline()) {
            loadingBar.setVisibility(View.VISIBLE);
            // new Handler() binds to the calling thread's Looper, so the runnable runs on that
            // thread. A second pick within 2000 ms posts another runnable instead of replacing the
            // first.
            new Handler().postDelayed(new AirportSelectRunnable(this, airportResult), 2000);
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTimeFetched(String localTime) {
        // INVISIBLE instead of GONE keeps the spinner's space in the layout.
        progressBar.setVisibility(View.INVISIBLE);
        timeText.setVisibility(View.VISIBLE);
        if (localTime.length() > 0) {
            timeText.setText(getString(R.string.local_time) + " " + localTime);
        } else {
            timeText.setText(getString(R.string.error_getting_time));
        }
    }

    /**
     * Items that break out of the switch (about, flight_plans, nav_share and close) reach
     * closeDrawer. Every other item, and any unknown id through default, returns at once and
     * leaves the drawer open. Every path returns true, so the tapped item is displayed as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout dLayout = findViewById(R.id.drawer_layout);
        // Hides the keyboard first, for example when the search box still has focus while the
        // drawer is in use.
        hideKeyboard(getCurrentFocus());
        switch (item.getItemId()) {
            case R.id.about: {
                showAboutDialog(this);
            }
            break;
            case R.id.favorite: {
                Intent favoriteIntent = new Intent(this, FavoriteActivity.class);
                startActivity(favoriteIntent);
            }
            return true;
            case R.id.airport: {
                Intent airportIntent = new Intent(this, AirportMapActivity.class);
                startActivity(airportIntent);
            }
            return true;

            case R.id.flight_comp: {
                Intent compIntent = new Intent(AirportActivity.this, ComparisonActivity.class);
                // The "extra" value 1 here and 2 for hotel_comp are the only difference between
                // the two comparison entries.
                compIntent.putExtra("extra", 1);
                startActivity(compIntent);
            }
            return true;

            case R.id.hotel_comp: {
                Intent compIntent = new Intent(AirportActivity.this, ComparisonActivity.class);
                compIntent.putExtra("extra", 2);
                startActivity(compIntent);
            }
            return true;
            case R.id.time_calc: {
                Intent timeIntent = new Intent(AirportActivity.this, TimeCalculatorActivity.class);
                startActivity(timeIntent);
            }
            return true;
            // Only closes the drawer.
            case R.id.flight_plans:
                break;

            case R.id.nav_share: {
                shareApp();
            }
            break;

            case R.id.close: {
                // finish ends this activity only, unlike the double back press, which uses
                // finishAffinity.
                finish();
                Toast.makeText(getApplicationContext(), getText(R.string.exit_message), Toast.LENGTH_SHORT).show();
            }
            break;

            case R.id.notification_settings: {
                Intent intent = new Intent();
                // From Android O on, the documented EXTRA_APP_PACKAGE is used. Lollipop through
                // Nougat send "app_package" and "app_uid" extras with the same action, and older
                // versions fall back to the app details screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                    startActivity(intent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra("app_package", getPackageName());
                    intent.putExtra("app_uid", getApplicationInfo().uid);
                    startActivity(intent);
                } else {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
            }
            return true;

            default:
                return true;
        }
        dLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * itemIndex is a position in the menu, not an item id, and getItem throws
     * IndexOutOfBoundsException for a position outside the menu.
     */
    public void selectNavItem(int itemIndex) {
        MenuItem menuItem = navView.getMenu().getItem(itemIndex);
        menuItem.setChecked(true);
    }

    /**
     * Runs on ACTION_DOWN before normal dispatch: a touch outside the focused EditText's visible
     * rectangle clears its focus and hides the keyboard. The event is passed on in every case, so
     * the touched view still receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * share_body is formatted with two arguments: a single space, and the app name followed by its
     * store link built from the package name.
     */
    public void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = " ";
        String app_name = getString(R.string.app_name);
        String app_link = "https://play.google.com/store/apps/details?id=" + getPackageName();
        shareBody = String.format(getString(R.string.share_body), shareBody, app_name + " " + app_link);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // createChooser asks the user to pick a target each time, with the sharetitle text as the
        // title.
        startActivity(Intent.createChooser(sharingIntent, getText(R.string.sharetitle)));
    }

    /**
     * An open drawer absorbs the press. Otherwise, a second press within 2000 ms of the previous
     * one finishes every activity in the task. Presses at t=0 and t=1500 exit, while presses at
     * t=0 and t=2500 only show the hint again, because the time is updated on each press.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (lastBackPressTime + 2 * 1000 > System.currentTimeMillis()) {
                Toast.makeText(getApplicationContext(), getText(R.string.exit_message), Toast.LENGTH_SHORT).show();
                finishAffinity();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.exit_press), Toast.LENGTH_SHORT).show();
            }
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    /**
     * Marks the first drawer item as checked again each time the activity returns, for example
     * after coming back from an activity opened from the drawer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        selectNavItem(0);
    }

    /**
     * Each case either builds the intent and breaks to the single startActivity at the end, or
     * shows a toast and returns. Views not listed return through default, so intent is never null
     * at startActivity.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        int id = v.getId();
        switch (id) {
            case R.id.airport_map:
                // With location off, the map and wifi tiles go to InfoActivity, tagged with an
                // intentExtra value that names the requested screen.
                if (locationChecker.isLocationEnabled()) {
                    intent = new Intent(this, MapsActivity.class).putExtra("extra_data", airport).putExtra("airport_map", true);
                } else {
                    intent = new Intent(this, InfoActivity.class).putExtra("extra_data", airport).putExtra("intentExtra", "airportActivity");
                }
                // Added on both branches of the map tile.
                intent.putExtra("AirportMap", "Airport Map");
                break;
            case R.id.wifi_map:
                if (locationChecker.isLocationEnabled()) {
                    intent = new Intent(this, WifiMapActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent = new Intent(this, InfoActivity.class).putExtra("extra_data", airport).putExtra("intentExtra", "wifiMapActivity");
                }
                break;
            case R.id.airlines_info:
                intent = new Intent(this, AirlineActivity.class);
                break;
            case R.id.arrivals:
                // showInfo defaults to true, so until it is stored as false, arrivals and
                // departures go through InfoActivity first; the "Arrivals" or "Departures" extra
                // is added on both paths.
                boolean showInfo = AppPreferences.getInstance().getBooleanOrDefault("showInfo", true);
                String arrivals = "Arrivals";
                if (showInfo) {
                    intent = new Intent(this, InfoActivity.class).putExtra("extra_data", airport).putExtra("intentExtra", "arrival");
                } else {
                    intent = new Intent(this, ArrivalsDeparturesActivity.class).
                            putExtra("extra_data", airport).putExtra("flight_mode", arrivalsMode);
                }
                intent.putExtra(arrivals, arrivals);
                break;
            case R.id.departures:
                boolean showInfoDeparture = AppPreferences.getInstance().getBooleanOrDefault("showInfo", true);
                String departures = "Departures";
                if (showInfoDeparture) {
                    intent = new Intent(this, InfoActivity.class).putExtra("extra_data", airport).putExtra("intentExtra", "departure");
                } else {
                    intent = new Intent(this, ArrivalsDeparturesActivity.class).
                            putExtra("extra_data", airport).putExtra("flight_mode", departuresMode);
                }
                intent.putExtra(departures, departures);
                break;
            case R.id.vip:
                // A null or empty lounge URL shows lounge_missing and returns without starting
                // anything.
                if (airport.getLoungeUrl() != null && !airport.getLoungeUrl().isEmpty()) {
                    intent = new Intent(this,
                            GoogleSearchActivity.class).putExtra("URL", airport.getLoungeUrl());
                    break;
                }
                Toast.makeText(this, R.string.lounge_missing,
                        Toast.LENGTH_SHORT).show();
                return;
            case R.id.airport_website:
                // An empty website URL shows airport_missing instead. The URL is dereferenced
                // directly, so it must be non-null, and the same holds for the Wikipedia URL
                // below.
                if (!airport.getWebsiteUrl().isEmpty()) {
                    intent = new Intent(this,
                            GoogleSearchActivity.class).putExtra("URL", airport.getWebsiteUrl()).putExtra("Airport", "Airport Website");
                    break;
                }
                Toast.makeText(this, R.string.airport_missing,
                        Toast.LENGTH_SHORT).show();
                return;
            case R.id.wikipedia:
                if (!airport.getWikipediaUrl().isEmpty()) {
                    intent = new Intent(this,
                            GoogleSearchActivity.class).putExtra("URL", airport.getWikipediaUrl()).putExtra("Wikipedia", "Wikipedia");
                } else {
                    Toast.makeText(this, R.string.wiki_missing,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.navigate_to_airport:
                // Opens the same MapsActivity as the map tile but with "airport_map" false, and
                // without checking whether location is enabled.
                intent = new Intent(this, MapsActivity.class).putExtra("extra_data", airport).putExtra("airport_map", false);
                intent.putExtra("NavigateToAirport", "Navigate to airport");
                break;
            default:
                return;
        }
        startActivity(intent);
    }
}
