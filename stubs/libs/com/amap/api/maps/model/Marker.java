/*
 * A small stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves, written
 * from the app's calls. It draws no map: it keeps the camera, the markers and the listeners, and
 * shows each marker as a tappable item in the MapView.
 */
package com.amap.api.maps.model;

import android.widget.TextView;

public final class Marker {

    private final MarkerOptions options;
    private final TextView view;

    /**
     * Made by AMap.addMarker, with the item that shows it in the MapView.
     */
    public Marker(MarkerOptions options, TextView view) {
        this.options = options;
        this.view = view;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    /**
     * Shows the title under the marker's icon.
     */
    public void showInfoWindow() {
        if (options.getTitle() != null) {
            view.setText(options.getTitle());
        }
    }
}
