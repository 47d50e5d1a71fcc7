/*
 * Reads the device position once from the platform location manager when constructed, using the
 * network provider first and GPS only when the network gave no last known fix. The constructor
 * runs getLocation, which records which providers are enabled, registers this object for updates
 * on each provider it queries, and caches the last known Location and its coordinates in fields
 * that the getters then read. When neither provider is enabled, callers check isCanGetLocation and
 * call showSettingsAlert, whose buttons are handled by the settings and cancel click listeners.
 */
package com.torrilia.brusselsairportguide.utils.location;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public class LocationService extends Service implements LocationListener {

    // Declaring a Location Manager
    protected LocationManager locationManager;
    /**
     * Coordinates stay 0.0 until a last known fix is read, so a caller with no fix gets 0.0 for
     * both.
     */
    double latitude;
    double longitude;
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    /**
     * Set true as soon as either provider is enabled, even when no fix was found, so a true value
     * does not promise real coordinates.
     */
    boolean canGetLocation = false;
    Location location;
    /**
     * Used for the system service lookup, for building the settings dialog and for starting the
     * settings activity.
     */
    final Context context;


    public LocationService(Context context){
        this.context = context;
        getLocation();
    }

    public Location getLocation() {
        try {
            locationManager = (LocationManager)
                    context.getSystemService(LOCATION_SERVICE);

            // Get GPS status
            gpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // Get network status
            networkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Empty branch: with both providers off, canGetLocation stays false and location stays
            // null.
            if (!gpsEnabled && !networkEnabled) {
                // No network provider is enabled
            } else {
                this.canGetLocation = true;
                // First get location from Network Provider
                if (networkEnabled) {
                    // Asks for updates at most every 1000 ms or 1 metre of movement; only
                    // onLocationChanged receives them, and it does not touch the cached fields.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            1000,
                            1, this);
                    Log.d("Network", "Network");

                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }

                // If GPS enabled, get latitude/longitude using GPS Services
                if (gpsEnabled) {
                    // GPS is queried only when the network supplied no fix; in that case the GPS
                    // provider is never registered for updates.
                    if (location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                1000,
                                1, this);
                        Log.d("GPS Enabled", "GPS Enabled");

                        if (locationManager != null) {
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);

                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, for example a SecurityException when location permission is not
            // granted, ends here, and the method returns whatever location was read so far,
            // possibly null.
            Log.e("Location", "" + e.getLocalizedMessage());
        }
        return location;
    }

    /**
     * Function to get latitude
     * */
    public double getLatitude(){
        // Re-reads from the cached Location when there is one; otherwise returns the stored value,
        // which is 0.0 if nothing was ever read.
        if(location != null){
            latitude = location.getLatitude();
        }

        return latitude;
    }

    /**
     * Function to get longitude
     * */
    public double getLongitude(){
        if(location != null){
            longitude = location.getLongitude();
        }

        return longitude;
    }


    /**
     * Function to check GPS/wifi enabled
     * @return boolean
     * */
    public boolean isCanGetLocation() {
        return this.canGetLocation;
    }

    /**
     * Function to show settings alert dialog
     * On pressing Settings button will lauch Settings Options
     * */
    public void showSettingsAlert(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // Setting Dialog Title
        alertDialogBuilder.setTitle("GPS is settings");

        // Setting Dialog Message
        alertDialogBuilder.setMessage("GPS is not enabled. Do you want to go to settings menu?");

        // On pressing Settings button
        alertDialogBuilder.setPositiveButton("Settings",new SettingsClickListener(this));

        // on pressing cancel button
        alertDialogBuilder.setNegativeButton("Cancel",new CancelClickListener(this));

        // Any failure to show, such as a context that cannot host a dialog window, is swallowed
        // and no dialog appears.
        try {
            // Showing Alert Message
            alertDialogBuilder.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stops all updates after the first callback, so this object receives at most one fix, and
        // that fix is only logged.
        this.locationManager.removeUpdates(this);
        Log.e("location changed", "lat : " + location.getLatitude() + "\nLng : " + location.getLongitude());
    }

    @Override
    public void onProviderDisabled(String provider) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onStatusChanged(String provider, int status,
                                Bundle extras) {}

    /**
     * Returns null, so the service cannot be bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
