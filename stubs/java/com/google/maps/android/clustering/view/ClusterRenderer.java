/*
 * Stand-in for android-maps-utils' ClusterRenderer. Marker clustering runs only on the real map,
 * which needs Play services that these machines and Robolectric lack, so clustering here is a
 * plain stand-in over the stand-in GoogleMap.
 */
package com.google.maps.android.clustering.view;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

/**
 * Puts the ClusterManager's clusters on the map.
 */
public interface ClusterRenderer<T extends ClusterItem> {

    /**
     * Replaces what was drawn before with these clusters.
     */
    void onClustersChanged(Set<? extends Cluster<T>> clusters);
}
