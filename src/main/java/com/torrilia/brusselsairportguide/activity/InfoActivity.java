/*
 * Shows a localized info screen before the app moves on to another screen, chosen by the
 * "intentExtra" mode string. In "arrival" and "departure" modes it is a one-button intro: any tap
 * saves showInfo as false and moves on. In the other modes it explains location access: allow asks
 * for ACCESS_FINE_LOCATION, while skip and the image only show a toast. onRequestPermissionsResult
 * handles request code 4 in three ways: it moves on when access is granted, opens the system
 * settings once the saved flag for the permission is true, and otherwise shows a dialog that asks
 * again or finishes when cancelled. navigateNext maps the mode to the next activity and always
 * finishes this one.
 */
package com.torrilia.brusselsairportguide.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrilia.brusselsairportguide.R;
import com.torrilia.brusselsairportguide.model.Airport;
import com.torrilia.brusselsairportguide.utils.AppPreferences;
import com.torrilia.brusselsairportguide.utils.LocationChecker;

import java.util.Locale;

public class InfoActivity extends AppCompatActivity {

    @BindView(R.id.iv_info)
    public ImageView ivInfo;
    @BindView(R.id.tv_skip)
    public TextView tvSkip;
    @BindView(R.id.tv_allow)
    public TextView tvAllow;

    /**
     * Read once from the "intentExtra" extra and compared with equals in every click handler, so
     * it must not be null.
     */
    private String mode = "";
    private LocationChecker permissionHelper;

    private Airport airport;
    /**
     * Passed unchanged as the "flight_mode" extra to ArrivalsDeparturesActivity.
     */
    private String arrivalsQuery = "&type=arrivals";
    private String departuresQuery = "&type=departures";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ButterKnife.bind(this);
        setupFromIntent(getIntent());
    }

    private void setupFromIntent(Intent intent) {
        // The airport is read from getIntent() rather than from the parameter. The two are the
        // same because onCreate passes getIntent(). getExtras() must be non-null.
        mode = intent.getStringExtra("intentExtra");
        airport = (Airport) getIntent().getExtras().getSerializable("extra_data");
        permissionHelper = new LocationChecker(this);

        Log.i("language", Locale.getDefault().getDisplayLanguage());
        // Arrival and departure screens hide skip and relabel allow as "let's go", since no
        // permission is needed.
        if (mode.equals("arrival") || mode.equals("departure")) {
            tvSkip.setVisibility(View.GONE);
            tvAllow.setText(getString(R.string.lets_go));
            // "en" shares its case with default, so any language without its own image falls back
            // to English. For example, "ja" shows main_en.
            switch (Locale.getDefault().getLanguage()) {
                case "en":
                default:
                    ivInfo.setImageResource(R.drawable.main_en);
                    break;
                case "de":
                    ivInfo.setImageResource(R.drawable.main_de);
                    break;
                case "nl":
                    ivInfo.setImageResource(R.drawable.main_nl);
                    break;
                case "fr":
                    ivInfo.setImageResource(R.drawable.main_fr);
                    break;
                case "es":
                    ivInfo.setImageResource(R.drawable.main_es);
                    break;
                case "pt":
                    ivInfo.setImageResource(R.drawable.main_pt);
                    break;
                case "it":
                    ivInfo.setImageResource(R.drawable.main_it);
                    break;
                case "ru":
                    ivInfo.setImageResource(R.drawable.main_ru);
                    break;
                case "pl":
                    ivInfo.setImageResource(R.drawable.main_pl);
                    break;
                case "th":
                    ivInfo.setImageResource(R.drawable.main_th);
                    break;
                case "ar":
                    ivInfo.setImageResource(R.drawable.main_ar);
                    break;
            }
        } else {
            // The location-permission modes use the geoindoor images with the same English
            // fallback for unlisted languages.
            switch (Locale.getDefault().getLanguage()) {
                case "en":
                default:
                    ivInfo.setImageResource(R.drawable.geoindooren);
                    break;
                case "de":
                    ivInfo.setImageResource(R.drawable.geoindoorde);
                    break;
                case "nl":
                    ivInfo.setImageResource(R.drawable.geoindoornl);
                    break;
                case "fr":
                    ivInfo.setImageResource(R.drawable.geoindoorfr);
                    break;
                case "es":
                    ivInfo.setImageResource(R.drawable.geoindoores);
                    break;
                case "pt":
                    ivInfo.setImageResource(R.drawable.geoindoorpt);
                    break;
               case "it":
                    ivInfo.setImageResource(R.drawable.geoindoorit);
                    break;
                    case "ru":
                    ivInfo.setImageResource(R.drawable.geoindoorru);
                    break;
                    case "pl":
                    ivInfo.setImageResource(R.drawable.geoindoorpl);
                    break;
                    case "th":
                    ivInfo.setImageResource(R.drawable.geoindoorth);
                    break;
                    case "ar":
                    ivInfo.setImageResource(R.drawable.geoindoorar);
                    break;
            }
        }
    }

    /**
     * In permission modes this only starts the request through LocationChecker. Navigation happens
     * later, in onRequestPermissionsResult, if access is granted.
     */
    @OnClick(R.id.tv_allow)
    public void onAllowClick() {
        if (mode.equals("arrival") || mode.equals("departure")) {
            AppPreferences.getInstance().putBoolean("showInfo", false);
            navigateNext();
        } else {
            permissionHelper.requestLocationPermission();
        }
    }

    /**
     * In permission modes, tapping the image never moves on; it only reminds the user that the
     * permission is required.
     */
    @OnClick(R.id.iv_info)
    public void onInfoImageClick() {
        if (mode.equals("arrival") || mode.equals("departure")) {
            AppPreferences.getInstance().putBoolean("showInfo", false);
            navigateNext();
        } else {
            Toast.makeText(this, getString(R.string.permission_required_message), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same rule as the image: skip moves on only in arrival and departure modes.
     */
    @OnClick(R.id.tv_skip)
    public void onSkipClick() {
        if (mode.equals("arrival") || mode.equals("departure")) {
            AppPreferences.getInstance().putBoolean("showInfo", false);
            navigateNext();
        } else {
            Toast.makeText(this, getString(R.string.permission_required_message), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 4 matches the request made by LocationPermissionRequestListener; any other request
        // code is ignored.
        switch (requestCode) {
            case 4: {
                for (int i = 0; i < permissions.length; i++) {
                    // For each permission, the opposite of shouldShowRequestPermissionRationale is
                    // saved under the permission's name. A first denial gives rationale true,
                    // which saves false, so the dialog below asks again. A denial with "don't ask
                    // again" gives rationale false, which saves true, so later results open the
                    // settings screen.
                    boolean show = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    AppPreferences appPreferences = AppPreferences.getInstance();
                    appPreferences.saveBoolean(permissions[i], !show);
                    if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)
                            && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        navigateNext();
                    } else if (AppPreferences.getInstance().getBoolean(Manifest.permission.ACCESS_FINE_LOCATION)){
                        LocationChecker.openPermissionSettings(this);
                    } else {
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.alert_title)
                                .setMessage(R.string.permission_required_message)
                                .setPositiveButton(R.string.ok, new LocationPermissionRequestListener(this))
                                .setOnCancelListener(new FinishOnCancelListener(this))
                                .create().show();
                    }
                }
            }
        }
    }

    /**
     * Turns the mode string into an action index, then starts the matching activity. An unknown
     * mode leaves the action at -1, so no activity starts, yet finish still runs and the screen
     * closes.
     */
    private void navigateNext() {
        Intent intent = null;
        int action = -1;
        switch (mode) {
            case "airportActivity":
                action = 0;
                break;
            case "wifiMapActivity":
                action = 1;
                break;
            case "arrival":
                action = 2;
                break;
            case "departure":
                action = 3;
                break;
            case "sameActivity":
                action = 4;
                break;
        }
        // Every path ends in finish(), so this info screen never stays on the back stack behind
        // the next screen.
        switch (action) {
            case 0: //Airport Map
                intent = new Intent(this, MapsActivity.class)
                        .putExtra("extra_data", airport)
                        .putExtra("airport_map", true);
                startActivity(intent);
                break;
            case 1: //Wifi Activity
                intent = new Intent(this, WifiMapActivity.class);
                startActivity(intent);
                break;
            // Arrivals and departures differ only in the flight_mode query and in the key of the
            // marker extra, "Arrivals" or "Departures".
            case 2: //arrival
                intent = new Intent(this, ArrivalsDeparturesActivity.class)
                        .putExtra("extra_data", airport)
                        .putExtra("flight_mode", arrivalsQuery)
                        .putExtra("Arrivals", "Arrivals");
                startActivity(intent);
                break;
            case 3: //departures
                intent = new Intent(this, ArrivalsDeparturesActivity.class)
                        .putExtra("extra_data", airport)
                        .putExtra("flight_mode", departuresQuery)
                        .putExtra("Departures", "Departures");
                startActivity(intent);
                break;
            // "sameActivity" opens AirportActivity without passing the airport.
            case 4:
                intent = new Intent(this, AirportActivity.class);
                startActivity(intent);
                break;
        }
        finish();
    }
}
