/*
 * Binds the maintenance screen's views and clicks for ButterKnife: inject finds three views by id
 * in source and stores them in the activity's fields, then attaches click listeners to three more
 * views that call the time, mileage and save handlers. reset clears the stored fields. inject
 * needs the layout already in place, since each id is looked up as a required view.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class AlreadyMaintainActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AlreadyMaintainActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.events_maintain_time_tv, "field 'mMaintainTimeTv'");
        target.mMaintainTimeTv = (TextView)view;
        view = finder.findRequiredView(source, R.id.events_maintain_mileage_tv, "field 'mMaintainMileageTv'");
        target.mMaintainMileageTv = (TextView)view;
        view = finder.findRequiredView(source, R.id.events_maintain_content, "field 'mMaintainEdt'");
        target.mMaintainEdt = (EditText)view;
        // Each listener holds the final target and calls straight into it; these clickable views
        // are not kept in any field.
        view = finder.findRequiredView(source, R.id.events_maintain_time_layout, "method 'toInsureTime'");
        view.setOnClickListener(
            new View.OnClickListener() {
                public void onClick(
                    View p0
                ) {
                    target.toInsureTime();
                }
            });
        view = finder.findRequiredView(source, R.id.events_maintain_mileage_layout, "method 'setMaintainMileage'");
        view.setOnClickListener(
            new View.OnClickListener() {
                public void onClick(
                    View p0
                ) {
                    target.setMaintainMileage();
                }
            });
        view = finder.findRequiredView(source, R.id.header_right_text, "method 'doSave'");
        view.setOnClickListener(
            new View.OnClickListener() {
                public void onClick(
                    View p0
                ) {
                    target.doSave();
                }
            });
    }

    /**
     * Only the three field references are cleared; the click listeners set in inject stay on their
     * views.
     */
    public static void reset(AlreadyMaintainActivity target) {
        target.mMaintainTimeTv = null;
        target.mMaintainMileageTv = null;
        target.mMaintainEdt = null;
    }
}
