// Stand-in for the maps library's SupportMapFragment (Google Play services maps, not served for the
// support library). A map is a renderer: this fragment shows a plain view, draws no map, and hands
// its GoogleMap to getMapAsync's callback once the view exists, on the main thread as a map does.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final List<OnMapReadyCallback> waiting = new ArrayList<OnMapReadyCallback>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        map = new GoogleMap(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handOver();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        handOver();
    }

    private void handOver() {
        if (map == null) {
            return;
        }
        final GoogleMap ready = map;
        Handler main = new Handler(Looper.getMainLooper());
        for (final OnMapReadyCallback callback : waiting) {
            main.post(new Runnable() {
                public void run() {
                    callback.onMapReady(ready);
                }
            });
        }
        waiting.clear();
    }
}
