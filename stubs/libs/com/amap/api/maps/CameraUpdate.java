/*
 * A small stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves, written
 * from the app's calls. It draws no map: it keeps the camera, the markers and the listeners, and
 * shows each marker as a tappable item in the MapView.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * A change of the camera, made by CameraUpdateFactory: a whole new position, or a new zoom or a
 * new target (null for the part it leaves alone).
 */
public final class CameraUpdate {

    private final CameraPosition position;
    private final Float zoom;
    private final LatLng target;

    CameraUpdate(CameraPosition position, Float zoom, LatLng target) {
        this.position = position;
        this.zoom = zoom;
        this.target = target;
    }

    CameraPosition applyTo(CameraPosition current) {
        if (position != null) {
            return position;
        }
        return new CameraPosition(target != null ? target : current.target,
                zoom != null ? zoom : current.zoom, current.tilt, current.bearing);
    }
}
