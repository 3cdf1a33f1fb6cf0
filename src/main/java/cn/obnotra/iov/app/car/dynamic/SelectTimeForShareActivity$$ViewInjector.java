/*
 * Binds SelectTimeForShareActivity's package-visible view fields to the inflated layout. inject
 * looks up each required view by id, casts it to the field's type and assigns it, then attaches
 * the send button's click handler. reset clears the same six fields. The description string passed
 * to findRequiredView names the field or method that needed the missing view.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.cstonline.kartor3.R;

public class SelectTimeForShareActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SelectTimeForShareActivity target, Object source) {
        View view;
        // Lookup order does not matter, but every id must exist in the source. A missing id makes
        // findRequiredView fail instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.time_selector, "field 'mTimeSelector'");
        target.mTimeSelector = (CircularTimeSelector) view;
        view = finder.findRequiredView(source, R.id.time_stop_share, "field 'mTimeStopShare'");
        target.mTimeStopShare = (TextView) view;
        view = finder.findRequiredView(source, R.id.time_value, "field 'mTimeValue'");
        target.mTimeValue = (TextView) view;
        view = finder.findRequiredView(source, R.id.time_unit_min, "field 'mTimeUnitMin'");
        target.mTimeUnitMin = (TextView) view;
        view = finder.findRequiredView(source, R.id.time_unit_hour, "field 'mTimeUnitHour'");
        target.mTimeUnitHour = (TextView) view;
        view = finder.findRequiredView(source, R.id.pick_up_person_prompt, "field 'mPickUpPersonPrompt'");
        target.mPickUpPersonPrompt = (TextView) view;
        // The send button is looked up only to attach the listener and is never stored. That is
        // why reset has no field to clear for it.
        view = finder.findRequiredView(source, R.id.track_share_time_send_btn, "method 'onBtnSendClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        // The click is forwarded to the activity method, so onBtnSendClick must
                        // stay non-private for this class to call it.
                        target.onBtnSendClick();
                    }
                });
    }

    /**
     * Only fields are nulled. The click listener stays attached to the button.
     */
    public static void reset(SelectTimeForShareActivity target) {
        target.mTimeSelector = null;
        target.mTimeStopShare = null;
        target.mTimeValue = null;
        target.mTimeUnitMin = null;
        target.mTimeUnitHour = null;
        target.mPickUpPersonPrompt = null;
    }
}
