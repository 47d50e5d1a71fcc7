/*
 * Stand-in for android-maps-utils' ClusterItem. Marker clustering runs only on the real map, which
 * needs Play services that these machines and Robolectric lack, so clustering here is a plain
 * stand-in over the stand-in GoogleMap.
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

/**
 * Something the ClusterManager places on the map.
 */
public interface ClusterItem {

    LatLng getPosition();
}
