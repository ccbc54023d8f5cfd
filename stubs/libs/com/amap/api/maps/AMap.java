/*
 * A small stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves, written
 * from the app's calls. It draws no map: it keeps the camera, the markers and the listeners, and
 * shows each marker as a tappable item in the MapView.
 */
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView: its camera, markers, location layer and marker tap listener.
 */
public final class AMap {

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    // The SDK's opening camera: Beijing at zoom 10.
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private OnMarkerClickListener onMarkerClickListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private Location myLocation;
    private final LocationSource.OnLocationChangedListener locationListener = location -> myLocation = location;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public interface OnMarkerClickListener {

        /**
         * Return true when handled; on false the map shows the marker's title and centres on it.
         */
        boolean onMarkerClick(Marker marker);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * Adds the marker, shown in the MapView as its icon (the title below it once the info window
     * is shown); a tap on it goes to the marker click listener.
     */
    public Marker addMarker(MarkerOptions options) {
        Context context = mapView.getContext();
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setCompoundDrawablesWithIntrinsicBounds(null, (options.getIcon() != null ? options.getIcon()
                : BitmapDescriptorFactory.defaultMarker(0)).getDrawable(context), null, null);
        final Marker marker = new Marker(options, view);
        view.setOnClickListener(v -> {
            if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                marker.showInfoWindow();
                cameraPosition = new CameraPosition(marker.getPosition(), cameraPosition.zoom,
                        cameraPosition.tilt, cameraPosition.bearing);
            }
        });
        markers.add(marker);
        mapView.addMarkerView(view);
        return marker;
    }

    /**
     * Adds each marker; with moveToCenter the camera then looks at the middle of them.
     */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        for (MarkerOptions option : options) {
            added.add(addMarker(option));
        }
        if (moveToCenter && !added.isEmpty()) {
            double south = 90, north = -90, west = 180, east = -180;
            for (Marker marker : added) {
                south = Math.min(south, marker.getPosition().latitude);
                north = Math.max(north, marker.getPosition().latitude);
                west = Math.min(west, marker.getPosition().longitude);
                east = Math.max(east, marker.getPosition().longitude);
            }
            moveCamera(CameraUpdateFactory.changeLatLng(new LatLng((south + north) / 2, (west + east) / 2)));
        }
        return added;
    }

    /**
     * Removes every marker from the map.
     */
    public void clear() {
        markers.clear();
        mapView.removeMarkerViews();
    }

    /**
     * The markers added so far.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    /**
     * Taken for the callers: nothing is drawn for the user's position.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setLocationSource(LocationSource source) {
        if (source == locationSource) {
            return;
        }
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (myLocationEnabled && source != null) {
            source.activate(locationListener);
        }
    }

    /**
     * Turning the location layer on activates the location source, and off deactivates it.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(locationListener);
            } else {
                locationSource.deactivate();
            }
        }
    }

    /**
     * The last position the location source gave, or null.
     */
    public Location getMyLocation() {
        return myLocation;
    }

    void destroy() {
        setMyLocationEnabled(false);
    }
}
