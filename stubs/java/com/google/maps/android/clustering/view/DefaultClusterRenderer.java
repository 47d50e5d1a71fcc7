/*
 * Stand-in for android-maps-utils' DefaultClusterRenderer. Marker clustering runs only on the real
 * map, which needs Play services that these machines and Robolectric lack. This one draws every
 * item as its own marker on the stand-in GoogleMap, at once on the calling thread, with the two
 * hooks subclasses override.
 */
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {

    private final GoogleMap map;
    /**
     * The markers of the last rendering, removed before the next.
     */
    private final List<Marker> markers = new ArrayList<>();

    /**
     * The context and cluster manager are ignored.
     */
    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    /**
     * For each item: onBeforeClusterItemRendered with fresh options at the item's position, the
     * marker added to the map, then onClusterItemRendered.
     */
    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        // Each cluster's items become separate markers and no cluster icon is drawn, whereas the
        // real renderer draws groups of four or more items as one cluster marker.
        for (Cluster<T> cluster : clusters) {
            for (T item : cluster.getItems()) {
                MarkerOptions markerOptions = new MarkerOptions().position(item.getPosition());
                onBeforeClusterItemRendered(item, markerOptions);
                Marker marker = map.addMarker(markerOptions);
                markers.add(marker);
                onClusterItemRendered(item, marker);
            }
        }
    }

    /**
     * Called before the item's marker is added; subclasses set its title, icon and so on.
     */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /**
     * Called once the item's marker is on the map.
     */
    protected void onClusterItemRendered(T clusterItem, Marker marker) {
    }
}
