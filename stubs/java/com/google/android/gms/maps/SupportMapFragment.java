/*
 * Stand-in for Google Maps' SupportMapFragment (play-services-maps). The real fragment shows a map
 * rendered through Play services, which these machines and Robolectric lack. This one draws
 * nothing: its view holds only the two map controls the app moves (ids 1 and 2 in a
 * RelativeLayout), and it hands out one plain GoogleMap.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SupportMapFragment extends Fragment {

    /**
     * One map for the life of the fragment, so every getMapAsync hands out the same one.
     */
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout controls = new RelativeLayout(inflater.getContext());
        View zoomControls = new View(inflater.getContext());
        zoomControls.setId(1);
        controls.addView(zoomControls, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View myLocationButton = new View(inflater.getContext());
        myLocationButton.setId(2);
        controls.addView(myLocationButton, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return controls;
    }

    /**
     * Calls back on the main thread after the current message, so a caller in onCreate has
     * finished and the fragment's view exists by then.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // Works from any thread, whereas the real fragment requires getMapAsync to be called on
        // the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
