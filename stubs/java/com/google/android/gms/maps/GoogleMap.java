/*
 * Stand-in for Google Maps' GoogleMap (play-services-maps). The real map renders through Play
 * services, which these machines and Robolectric lack. This one draws nothing: it keeps the markers
 * and the camera the app gives it and calls the app's listeners as a map would (the camera-change
 * listener on every camera move).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Made by SupportMapFragment and handed out through getMapAsync.
 */
public final class GoogleMap {

    public interface OnMarkerClickListener {

        /**
         * Returns true when the app handled the tap.
         */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {

        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {

        void onCameraChange(CameraPosition position);
    }

    private final List<Marker> markers = new ArrayList<>();
    /**
     * Marker ids run "m0", "m1", ... for the life of the map.
     */
    private int nextMarkerId;
    private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 0f);
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private boolean myLocationEnabled;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        // The icon set in the options is not kept on the marker.
        Marker marker = new Marker("m" + nextMarkerId++, options, markers);
        markers.add(marker);
        return marker;
    }

    /**
     * Removes every marker; listeners and the camera stay.
     */
    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        float zoom = update.zoom != null ? update.zoom : cameraPosition.zoom;
        // The zoom is kept exactly as given, with no clamping to the map's zoom range as the real
        // map does.
        cameraPosition = CameraPosition.fromLatLngZoom(update.target, zoom);
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    /**
     * No animation here: the camera arrives at once, as moveCamera.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stores the flag, with no permission check; the real map throws SecurityException
        // without a location permission.
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Not in the real map: what it holds now, for tests (a copy).
     */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * Not in the real map: lets a test tap a marker through the app's own listener.
     */
    public OnMarkerClickListener getOnMarkerClickListener() {
        return onMarkerClickListener;
    }

    /**
     * Not in the real map: lets a test tap the map through the app's own listener.
     */
    public OnMapClickListener getOnMapClickListener() {
        return onMapClickListener;
    }
}
