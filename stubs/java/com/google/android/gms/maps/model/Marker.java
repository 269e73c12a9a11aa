// Stand-in for the maps library's Marker: a marker on the stand-in map; showInfoWindow opens its info
// window in the map's view.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final MarkerOptions options;
    private final GoogleMap map;

    public Marker(MarkerOptions options, GoogleMap map) {
        this.options = options;
        this.map = map;
    }

    public void showInfoWindow() {
        map.openInfoWindow(this);
    }
}
