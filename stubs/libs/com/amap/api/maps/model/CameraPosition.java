/*
 * A small stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves, written
 * from the app's calls. It draws no map: it keeps the camera, the markers and the listeners, and
 * shows each marker as a tappable item in the MapView.
 */
package com.amap.api.maps.model;

public class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
