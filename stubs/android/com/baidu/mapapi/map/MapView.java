// Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map), which is not served: no
// rendering; a plain light-grey area that owns one BaiduMap and hands it its touches. The zoom and
// scale controls and the lifecycle calls have nothing to act on.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class MapView extends FrameLayout {

    private final BaiduMap mMap = new BaiduMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8E8E8);
    }

    public final BaiduMap getMap() {
        return mMap;
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void showZoomControls(boolean show) {
    }

    public final void showScaleControl(boolean show) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mMap.onTouch(event);
        return true;
    }
}
