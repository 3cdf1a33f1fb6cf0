/*
 * Binds the three clickable views of the bind-device layout to BindCarDeviceFragment and routes
 * each view's taps to the matching fragment method. inject finds each view by id through the
 * finder, which reports a missing view using the quoted field and method description. It then
 * casts the view, stores it in the fragment field and attaches a listener that calls the handler
 * on the same target. reset only nulls the three fields and leaves the listeners on the views.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class BindCarDeviceFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.BindCarDeviceFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bind_car_device_descript, "field 'mDescriptText' and method 'deviceDescriptClick'");
        target.mDescriptText = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.deviceDescriptClick();
            }
        });
        view = finder.findRequiredView(source, R.id.bind_car_device_no_device, "field 'mBuyBoxText' and method 'setNoCarDevice'");
        target.mBuyBoxText = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setNoCarDevice();
            }
        });
        view = finder.findRequiredView(source, R.id.add_car_next_step_btn, "field 'mSubmitButton' and method 'submitClick'");
        target.mSubmitButton = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.submitClick();
            }
        });
    }

    /**
     * Clears only the fragment's references; the click listeners set in inject stay attached to
     * the views themselves.
     */
    public static void reset(cn.obnotra.iov.app.car.BindCarDeviceFragment target) {
        target.mDescriptText = null;
        target.mBuyBoxText = null;
        target.mSubmitButton = null;
    }
}
