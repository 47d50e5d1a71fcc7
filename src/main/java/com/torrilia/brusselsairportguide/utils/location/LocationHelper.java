package com.torrilia.brusselsairportguide.utils.location;

import android.content.Context;

public class LocationHelper {

    /**
     * Returns {latitude, longitude}, or null after showing the settings dialog when no provider is
     * enabled. An enabled provider with no fix yields {0.0, 0.0}.
     */
    public double[] getCoordinates(Context context){
        double[] latLng = new double[2];

        LocationService mGPSService = new LocationService(context);
        // check if GPS enabled
        if (mGPSService.isCanGetLocation()) {

            double latitude = mGPSService.getLatitude();
            double longitude = mGPSService.getLongitude();
            // The service is read once, so the updates it asked for are not kept.
            mGPSService.locationManager.removeUpdates(mGPSService);
            latLng[0] = latitude;
            latLng[1] = longitude;
            return latLng;
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            mGPSService.showSettingsAlert();
        }
        return null;
    }
}
