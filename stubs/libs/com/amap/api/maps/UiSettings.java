/*
 * A small stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves, written
 * from the app's calls. It draws no map: it keeps the camera, the markers and the listeners, and
 * shows each marker as a tappable item in the MapView.
 */
package com.amap.api.maps;

/**
 * The map's controls. No controls are drawn, so the settings are only taken.
 */
public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setZoomPosition(int position) {
    }

    public void setLogoBottomMargin(int pixels) {
    }
}
