/*
 * Binds the fragment's two text fields and two click handlers to views found in its inflated
 * layout, and clears those fields again. inject looks up each view by id, casts the two inputs to
 * EditText and assigns them to the target, then sends clicks on the scan button and the tips area
 * to the target's methods. reset nulls only the two field references and leaves the listeners on
 * the views.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class GetDeviceCodeFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final GetDeviceCodeFragment target, Object source) {
        View view;
        // The third argument only names the binding for the error that ButterKnife raises when a
        // required view is absent from the layout.
        view = finder.findRequiredView(source, R.id.car_device_id, "field 'mCarDeviceID'");
        target.mCarDeviceID = (EditText) view;
        view = finder.findRequiredView(source, R.id.car_device_sn, "field 'mCarDeviceSN'");
        target.mCarDeviceSN = (EditText) view;
        view = finder.findRequiredView(source, R.id.car_device_qr_btn, "method 'carDeviceQrClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.carDeviceQrClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.relative_tips, "method 'deviceTipsClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.deviceTipsClick();
                    }
                });
    }

    public static void reset(GetDeviceCodeFragment target) {
        target.mCarDeviceID = null;
        target.mCarDeviceSN = null;
    }
}
