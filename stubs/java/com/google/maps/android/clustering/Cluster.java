/*
 * Stand-in for android-maps-utils' Cluster. Marker clustering runs only on the real map, which
 * needs Play services that these machines and Robolectric lack; here every cluster holds one item.
 */
package com.google.maps.android.clustering;

import java.util.Collection;

/**
 * The items a ClusterRenderer draws together.
 */
public interface Cluster<T extends ClusterItem> {

    Collection<T> getItems();
}
