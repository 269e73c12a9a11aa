/*
 * Shows one location on a Google map, taken from the launching intent's extras "Long", "Lat",
 * "NameInSnippet" and "Details". onCreate inflates the layout, wires a font-icon back button that
 * closes the activity, and then requests the map asynchronously. When the map is ready, onMapReady
 * reads the extras into fields, shows the coordinates in a toast and animates the camera to them.
 * When the animation finishes or is cancelled, a yellow marker is added with a custom info window,
 * which is opened at once. The coordinate, name and detail fields are written in onMapReady and
 * read later by the camera and info-window callbacks.
 */
package com.alterel.globalartworld;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class ProjectMapViewContainer extends ActionBarActivity {

    // This activity shows the Map view container for project
    private GoogleMap map;


    /**
     * These defaults never reach the map, because onMapReady overwrites both fields before the
     * camera moves.
     */
    Double lg = 101.6188;
    Double lat = 3.0327;
    /**
     * Both stay null if the intent lacks the matching extra; the marker and info window then show
     * no text.
     */
    String marker_name;
    String full_detail;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    // onCreate instance
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Create content view
        super.onCreate(savedInstanceState);
        // Must come before the findViewById and findFragmentById calls below, which look up views
        // in this layout.
        setContentView(R.layout.project_maplog_mapcontainer);



        // Back button in top bar
        Typeface icomface = Typeface.createFromAsset(getAssets(), "icomoon.ttf");
        TextView topback_button = (TextView) findViewById(R.id.topbar_backbutton);
        topback_button.setTypeface(icomface);
        // The character is drawn with the icon font set on the previous line, not the default
        // font.
        topback_button.setText(String.valueOf('\uE069'));
        // Define button OnClickListener
        topback_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


        final SupportMapFragment myMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.maplog_map);

        // The callback runs on the main thread once the map is ready, so all map work below waits
        // for it.
        myMapFragment.getMapAsync(new OnMapReadyCallback() {



            @Override
            public void onMapReady(final GoogleMap googlemap) {

                // Kept in a field so the camera callback can use the same map instance.
                map = googlemap;

                // A missing extra yields 0 rather than the field default, so an intent without
                // coordinates centres the map on latitude 0, longitude 0.
                lg = getIntent().getDoubleExtra("Long",0);
                lat = getIntent().getDoubleExtra("Lat",0);
                marker_name = getIntent().getStringExtra("NameInSnippet");
                full_detail = getIntent().getStringExtra("Details");

                // Level 13 matches the zoom=13 of the static map images that ProjectViewAdapter
                // loads.
                int camerazoomrate=13;

                Toast.makeText(ProjectMapViewContainer.this, "Long :"+lg+
                " Lat :"+lat , Toast.LENGTH_SHORT).show();

                // LatLng takes latitude first, so lat comes before lg here, although the extras
                // are read in the other order.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat,lg), camerazoomrate);
                // The marker and its info window are added in onFinish. If the animation is
                // interrupted, onCancel runs instead and adds them through onFinish.
                map.animateCamera(cameraUpdate, new GoogleMap.CancelableCallback() {

                    @Override
                    public void onFinish() {

                        map.getUiSettings().setScrollGesturesEnabled(true);

                        // getMarkerIcon turns "#ffff00" into a hue, so the pin uses the default
                        // marker shape tinted yellow.
                        final  Marker project_marker = map.addMarker(new MarkerOptions()
                                .position(new LatLng(lat,lg))
                                .title(marker_name)
                                .snippet(full_detail)
                                .icon(getMarkerIcon("#ffff00")));

                        // The adapter applies to every marker on this map and always shows the
                        // name and detail fields, not the marker's own title or snippet.
                        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                            @Override
                            public View getInfoWindow(Marker marker) {
                                // Returning null keeps the default window frame and makes the map
                                // call getInfoContents for the body.
                                return null;
                            }

                            @Override
                            public View getInfoContents(Marker marker) {

                                // getting reference to the inflated "marker.xml"
                                View v = getLayoutInflater().inflate(R.layout.marker, null);

                                /** Getting a reference to the TextView to set snippet */
                                TextView sntitle = (TextView) v.findViewById(R.id.snippetTitle);
                                sntitle.setText(marker_name);


                                TextView info = (TextView) v.findViewById(R.id.info);
                                info.setText(full_detail);

                                // return inflated layout
                                return v;


                            }
                        });



                        // Opens the window without a tap, so the details show as soon as the
                        // marker appears.
                        project_marker.showInfoWindow();

                    }

                    @Override
                    public void onCancel() {
                        // Turns on every gesture, not just scrolling, before reusing onFinish to
                        // place the marker.
                        map.getUiSettings().setAllGesturesEnabled(true);
                        onFinish();
                    }
                });

            }


        });

    }

    /**
     * Keeps only the hue of the parsed colour. For "#ffff00", colorToHSV gives hue 60, and
     * defaultMarker(60) draws a yellow pin. Saturation and brightness are dropped, and parseColor
     * throws IllegalArgumentException for a string it cannot parse.
     */
    public BitmapDescriptor getMarkerIcon(String color) {
        float[] hsv = new float[3];
        Color.colorToHSV(Color.parseColor(color), hsv);
        return BitmapDescriptorFactory.defaultMarker(hsv[0]);
    }

}
