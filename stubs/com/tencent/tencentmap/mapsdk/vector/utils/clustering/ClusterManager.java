// Stand-in for com.tencent.tencentmap.mapsdk.vector.utils.clustering.ClusterManager of the Tencent map
// utilities: keeps the items and, on cluster(), groups those that lie within CLUSTER_DISTANCE_DP of
// each other on screen at the map's current zoom, then hands the groups to its renderer.
package com.tencent.tencentmap.mapsdk.vector.utils.clustering;

import android.content.Context;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.vector.utils.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> {
    /** Items closer than this on screen fall into one cluster. */
    private static final int CLUSTER_DISTANCE_DP = 100;

    private final Context context;
    private final TencentMap map;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;

    public ClusterManager(Context context, TencentMap map) {
        this.context = context;
        this.map = map;
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void addItems(Collection<T> items) {
        this.items.addAll(items);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Greedy grouping: each item not yet taken starts a cluster with every other free item inside a
     * square of CLUSTER_DISTANCE_DP around it (Web Mercator pixels at the current zoom).
     */
    public void cluster() {
        double worldPixels = 256 * context.getResources().getDisplayMetrics().density
                * Math.pow(2, map.getCameraPosition().zoom);
        double span = CLUSTER_DISTANCE_DP * context.getResources().getDisplayMetrics().density / worldPixels;
        List<T> free = new ArrayList<>(items);
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        while (!free.isEmpty()) {
            T first = free.remove(0);
            double x = worldX(first.getPosition());
            double y = worldY(first.getPosition());
            List<T> members = new ArrayList<>();
            members.add(first);
            for (int i = free.size() - 1; i >= 0; i--) {
                T other = free.get(i);
                if (Math.abs(worldX(other.getPosition()) - x) <= span / 2
                        && Math.abs(worldY(other.getPosition()) - y) <= span / 2) {
                    members.add(free.remove(i));
                }
            }
            clusters.add(new StaticCluster<>(members));
        }
        if (renderer != null) {
            renderer.onClustersChanged(clusters);
        }
    }

    private static double worldX(LatLng point) {
        return (point.longitude + 180.0) / 360.0;
    }

    private static double worldY(LatLng point) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, point.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final List<T> items;
        private final LatLng position;

        StaticCluster(List<T> items) {
            this.items = Collections.unmodifiableList(items);
            double lat = 0;
            double lng = 0;
            for (T item : items) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            position = new LatLng(lat / items.size(), lng / items.size());
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
