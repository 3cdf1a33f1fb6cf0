/*
 * Connects the completion-info screen's layout to its activity. inject looks up each view by id in
 * source, casts it to the widget type of the matching field and stores it there, then gives six
 * views click listeners that call the activity's matching handler method. reset clears the seven
 * view fields. The description string passed with each lookup names the field or method that needs
 * the view.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class EventsCompleteInfoActivity$$ViewInjector {
    /**
     * The casts assume each id's widget in the layout is of the field's type; a different widget
     * type throws ClassCastException. The target is final so the anonymous listeners below can
     * capture it.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.events.EventsCompleteInfoActivity target, Object source) {
        View view;
        // Fields are filled before listeners are attached, so every view field is already set by
        // the time any handler can run.
        view = finder.findRequiredView(source, R.id.events_complete_info_main_layout, "field 'mMaimLayout'");
        target.mMaimLayout = (android.widget.FrameLayout) view;
        view = finder.findRequiredView(source, R.id.events_complete_info_data_layout, "field 'mDataLayout'");
        target.mDataLayout = (android.widget.ScrollView) view;
        view = finder.findRequiredView(source, R.id.events_complete_first_insure_tv, "field 'mFirstTimeInsureTimeTv'");
        target.mFirstTimeInsureTimeTv = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.events_complete_total_mileage_tv, "field 'mTotalMileageText'");
        target.mTotalMileageText = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.events_complete_last_maintain_tv, "field 'mLastMileageText'");
        target.mLastMileageText = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.events_complete_maintain_interval_tv, "field 'mMaintainMileageText'");
        target.mMaintainMileageText = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.events_complete_register_time_tv, "field 'mRegisterTimeTv'");
        target.mRegisterTimeTv = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.events_complete_maintain_interval_layout, "method 'setIntervalMileage'");
        // The listener ignores the clicked view p0 and only forwards the tap; the same pattern
        // repeats for each handler below.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.setIntervalMileage();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.events_complete_total_mileage_layout, "method 'setTotalMileage'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.setTotalMileage();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.events_complete_last_maintain_layout, "method 'setLastMileage'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.setLastMileage();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.events_complete_register_time_layout, "method 'toRegisterTime'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.toRegisterTime();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.events_complete_first_insure_layout, "method 'toInsureTime'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.toInsureTime();
                    }
                }
        );
        // The enter button starts saving; validation and the network calls all happen inside
        // target.doSave().
        view = finder.findRequiredView(source, R.id.events_complete_enter_btn, "method 'doSave'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.doSave();
                    }
                }
        );
    }

    /**
     * Only the view fields are cleared; the click listeners stay attached to the views and still
     * hold a reference to target.
     */
    public static void reset(cn.obnotra.iov.app.car.events.EventsCompleteInfoActivity target) {
        target.mMaimLayout = null;
        target.mDataLayout = null;
        target.mFirstTimeInsureTimeTv = null;
        target.mTotalMileageText = null;
        target.mLastMileageText = null;
        target.mMaintainMileageText = null;
        target.mRegisterTimeTv = null;
    }
}
