// Stand-in for the maps library's BitmapDescriptor: a marker's icon, here only its hue (nothing is
// drawn).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
