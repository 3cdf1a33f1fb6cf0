/*
 * Binds the map screen's car-location button to mCarLocationBtn and sends clicks on it and on the
 * device-location button to the activity's centering methods. Only the car button is kept in a
 * field, so reset clears just that one. Both lookups are required.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class MapLocationActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MapLocationActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.map_location_navigation_btn, "field 'mCarLocationBtn' and method 'onSetMapCenterForCar'");
        target.mCarLocationBtn = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.onSetMapCenterForCar();
            }
        });
        // The device-location button only needs a click handler, so no field holds it.
        view = finder.findRequiredView(source, R.id.map_device_location_btn, "method 'onSetMapCenterForDevice'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.onSetMapCenterForDevice();
            }
        });
    }

    public static void reset(MapLocationActivity target) {
        target.mCarLocationBtn = null;
    }
}
