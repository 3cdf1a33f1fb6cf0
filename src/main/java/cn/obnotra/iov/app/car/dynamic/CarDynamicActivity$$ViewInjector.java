/*
 * Binds the views of a CarDynamicActivity to its fields and click handlers, and later releases
 * those fields. inject looks up each view by resource id through the finder, casts it to the
 * field's declared type and stores it on the target. For clickable views it also attaches a
 * listener that forwards the click to a no-argument method on the target. reset nulls the same
 * eight fields that inject assigns. inject needs the layout to be set already, because every
 * lookup goes through findRequiredView, which in ButterKnife fails when the id is absent.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.view.View;

import butterknife.ButterKnife;

public class CarDynamicActivity$$ViewInjector {
    /**
     * The finder hides whether source is an Activity or a View, so the same lookup code serves
     * both; target receives every field and handler.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.dynamic.CarDynamicActivity target, Object source) {
        View view;
        // The quoted text only names the field and method for the error raised when the id is
        // missing. car_nav_btn is both stored as mCarNavBtn and wired to setCarNavBtnCheckbox.
        view = finder.findRequiredView(source, cn.cstonline.kartor3.R.id.car_nav_btn, "field 'mCarNavBtn' and method 'setCarNavBtnCheckbox'");
        // The cast must match the widget type in the layout, or a ClassCastException is thrown
        // here.
        target.mCarNavBtn = (android.widget.CheckBox) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    android.view.View p0
            ) {
                target.setCarNavBtnCheckbox();
            }
        });
        view = finder.findRequiredView(source, cn.cstonline.kartor3.R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'");
        target.mMapTrafficSwitchButton = (cn.obnotra.iov.app.widget.MapTrafficSwitchButton) view;
        view = finder.findRequiredView(source, cn.cstonline.kartor3.R.id.track_mile_tv, "field 'mTrackMileTv'");
        target.mTrackMileTv = (android.widget.TextView) view;
        view = finder.findRequiredView(source, cn.cstonline.kartor3.R.id.track_mile_layout, "field 'mTrackMileLayout'");
        target.mTrackMileLayout = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, cn.cstonline.kartor3.R.id.track_time_tv, "field 'mTrackTimeTv'");
        target.mTrackTimeTv = (android.widget.TextView) view;
        view = finder.findRequiredView(source, cn.cstonline.kartor3.R.id.track_oil_tv, "field 'mTrackOilTv'");
        target.mTrackOilTv = (android.widget.TextView) view;
        view = finder.findRequiredView(source, cn.cstonline.kartor3.R.id.track_oil_layout, "field 'mTrackOilLayout'");
        target.mTrackOilLayout = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, cn.cstonline.kartor3.R.id.header_title_loading, "field 'mHeaderTitleLoading'");
        target.mHeaderTitleLoading = (android.widget.ProgressBar) view;
        // The three track images and the remaining buttons are looked up only to attach listeners.
        // No field keeps them, so reset has nothing to clear for them.
        view = finder.findRequiredView(source, cn.cstonline.kartor3.R.id.track_mile_image, "method 'toggleMile'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    android.view.View p0
            ) {
                target.toggleMile();
            }
        });
        view = finder.findRequiredView(source, cn.cstonline.kartor3.R.id.track_time_image, "method 'toggleTime'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    android.view.View p0
            ) {
                target.toggleTime();
            }
        });
        view = finder.findRequiredView(source, cn.cstonline.kartor3.R.id.track_oil_image, "method 'toggleOil'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    android.view.View p0
            ) {
                target.toggleOil();
            }
        });
        view = finder.findRequiredView(source, cn.cstonline.kartor3.R.id.person_nav_btn, "method 'setPersonCenter'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    android.view.View p0
            ) {
                target.setPersonCenter();
            }
        });
        view = finder.findRequiredView(source, cn.cstonline.kartor3.R.id.header_right_btn, "method 'toShare'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    android.view.View p0
            ) {
                target.toShare();
            }
        });
    }

    /**
     * Only the field references are cleared; the click listeners set by inject stay on the views.
     */
    public static void reset(cn.obnotra.iov.app.car.dynamic.CarDynamicActivity target) {
        target.mCarNavBtn = null;
        target.mMapTrafficSwitchButton = null;
        target.mTrackMileTv = null;
        target.mTrackMileLayout = null;
        target.mTrackTimeTv = null;
        target.mTrackOilTv = null;
        target.mTrackOilLayout = null;
        target.mHeaderTitleLoading = null;
    }
}
