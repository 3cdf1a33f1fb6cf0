/*
 * Binds the fragment's views to its fields and click handlers by resource id. inject looks up each
 * view in the source, casts it to the field's type and, for clickable rows and buttons, attaches a
 * listener that calls the matching fragment method. reset clears the view fields again. The text
 * passed with each lookup names the field and/or method that the view serves.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.kartor3.R;

public class AddCarBaseInfoFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout lacking one of these ids fails here
   * instead of leaving a field null. The single view variable is reused for every lookup, so each
   * cast and listener must follow its own lookup.
   */
  public static void inject(final ButterKnife.Finder finder, final AddCarBaseInfoFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.get_device_code_area, "field 'mDeviceCodeArea'");
    target.mDeviceCodeArea = view;
    view = finder.findRequiredView(source, R.id.add_car_extra_info_area, "field 'mCarExtraInfoArea'");
    target.mCarExtraInfoArea = view;
    view = finder.findRequiredView(source, R.id.add_car_base_info_title, "field 'mBaseInfoTitle'");
    target.mBaseInfoTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.buy_kartor_box_url, "field 'mBuyKartorBoxUrl'");
    target.mBuyKartorBoxUrl = (TextView) view;
    view = finder.findRequiredView(source, R.id.add_car_edit_plate_layout, "field 'mAddCarPlateTv' and method 'toEditPlate'");
    target.mAddCarPlateTv = (FullHorizontalButton) view;
    // The listener ignores the clicked view p0 and forwards straight to the fragment. target is
    // final so the anonymous class can capture it.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.toEditPlate();
        }
      });
    view = finder.findRequiredView(source, R.id.add_car_shape_image, "field 'mAddCarShapeImage'");
    target.mAddCarShapeImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.add_car_edit_car_type_layout, "field 'mAddCarCarTypeTv' and method 'toEditCarType'");
    target.mAddCarCarTypeTv = (FullHorizontalButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.toEditCarType();
        }
      });
    view = finder.findRequiredView(source, R.id.add_car_edit_car_oil_layout, "field 'mEditCarGasnoTv' and method 'toEditOilClick'");
    target.mEditCarGasnoTv = (FullHorizontalButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.toEditOilClick();
        }
      });
    // The shape row and the next-step button get only a click listener and no field keeps them, so
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.add_car_car_shape_layout, "method 'toChooseShape'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.toChooseShape();
        }
      });
    view = finder.findRequiredView(source, R.id.add_car_next_step_btn, "method 'nextStepClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.nextStepClick();
        }
      });
  }

  /**
   * Nulls the eight view fields set by inject. Listeners already attached to those views are left
   * on them.
   */
  public static void reset(AddCarBaseInfoFragment target) {
    target.mDeviceCodeArea = null;
    target.mCarExtraInfoArea = null;
    target.mBaseInfoTitle = null;
    target.mBuyKartorBoxUrl = null;
    target.mAddCarPlateTv = null;
    target.mAddCarShapeImage = null;
    target.mAddCarCarTypeTv = null;
    target.mEditCarGasnoTv = null;
  }
}
