/*
 * Stand-in for android-maps-utils' ClusterManager. Marker clustering runs only on the real map,
 * which needs Play services that these machines and Robolectric lack. This one groups nothing: it
 * keeps the items, and when the camera changes it hands each item to the renderer as a cluster of
 * its own, at once on the calling thread.
 */
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The app sets it as the map's camera-change listener, so each camera move renders the items.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraChangeListener {

    private final List<T> items = new ArrayList<>();
    private ClusterRenderer<T> renderer;

    public ClusterManager(Context context, GoogleMap map) {
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    public void setRenderer(ClusterRenderer<T> renderer) {
        // The old renderer's markers stay and nothing is redrawn until the next camera change; the
        // real manager removes the old renderer and re-clusters.
        this.renderer = renderer;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        for (T item : items) {
            clusters.add(new SingleItemCluster<>(item));
        }
        renderer.onClustersChanged(clusters);
    }

    private static class SingleItemCluster<T extends ClusterItem> implements Cluster<T> {
        private final T item;

        SingleItemCluster(T item) {
            this.item = item;
        }

        @Override
        public Collection<T> getItems() {
            return Collections.singletonList(item);
        }
    }
}
