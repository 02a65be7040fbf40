/*
 * Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), a map renderer that needs the AMap tile service, which
 * can't be had: written from this app's calls. Plain: the map keeps camera and markers but draws no tiles.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
        map.clear();
    }
}
