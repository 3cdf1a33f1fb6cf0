/*
 * Connects EditCarActivity's view fields and click handlers to the views of a layout source, and
 * clears those fields again. inject looks up each view by resource id through the ButterKnife
 * Finder, casts it to the field's declared type and stores it on the target. It then hangs click
 * listeners on further views, each forwarding to one handler method of the activity. reset nulls
 * each field inject assigned, but it leaves the listeners on the views, so those views keep
 * referencing the target until they are released.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.kartor3.R;

/**
 * Holds only static methods, so it carries no state of its own; everything it touches lives on the
 * target activity or in the source's view tree.
 */
public class EditCarActivity$$ViewInjector {
    /**
     * The target is final because each anonymous click listener below captures it and calls its
     * handler when the view is tapped. Lookups run in order, so a failure on one id leaves the
     * fields after it unassigned.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.EditCarActivity target, Object source) {
        // One local is reused for every lookup; after each assignment or listener hookup it is
        // overwritten by the next lookup.
        View view;
        // The third argument only describes the binding for the Finder's error report; as a
        // required lookup it fails instead of returning null when the id is absent from the
        // source.
        view = finder.findRequiredView(source, R.id.header_right_btn, "field 'mHeaderRightBtn'");
        // The cast must match the widget type in the layout; if the view with this id is of
        // another class, a ClassCastException is thrown here and the rest of the injection is
        // skipped.
        target.mHeaderRightBtn = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.edit_car_main_layout, "field 'mEditCarMainLayout'");
        target.mEditCarMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.edit_car_data_layout, "field 'mEditCarDataLayout'");
        target.mEditCarDataLayout = (ScrollView) view;
        view = finder.findRequiredView(source, R.id.menu_left_user_avatar, "field 'mMenuLeftUserAvatar'");
        // CircularImage is the app's own widget type, so the layout must declare this id with that
        // class for the cast to hold.
        target.mMenuLeftUserAvatar = (CircularImage) view;
        view = finder.findRequiredView(source, R.id.edit_car_car_nick_name_text, "field 'mEditCarCarNickNameText'");
        target.mEditCarCarNickNameText = (TextView) view;
        view = finder.findRequiredView(source, R.id.edit_car_shape_image, "field 'mCarShapeImage'");
        target.mCarShapeImage = (ImageView) view;
        view = finder.findRequiredView(source, R.id.edit_car_msg_notification_text, "field 'mMsgNotification'");
        target.mMsgNotification = (TextView) view;
        view = finder.findRequiredView(source, R.id.edit_car_car_type_text, "field 'mEditCarCarTypeText'");
        target.mEditCarCarTypeText = (TextView) view;
        view = finder.findRequiredView(source, R.id.edit_car_plate_text, "field 'mEditCarPlateText'");
        target.mEditCarPlateText = (TextView) view;
        view = finder.findRequiredView(source, R.id.edit_car_car_device_text, "field 'mEditCarCarDeviceText'");
        target.mEditCarCarDeviceText = (TextView) view;
        view = finder.findRequiredView(source, R.id.edit_car_car_frame_no_text, "field 'mEditCarCarFrameNoText'");
        target.mEditCarCarFrameNoText = (TextView) view;
        view = finder.findRequiredView(source, R.id.edit_car_engines_text, "field 'mEditCarEnginesText'");
        target.mEditCarEnginesText = (TextView) view;
        view = finder.findRequiredView(source, R.id.edit_car_driving_file_no_text, "field 'mEditCarDrivingFileNoText'");
        target.mEditCarDrivingFileNoText = (TextView) view;
        view = finder.findRequiredView(source, R.id.edit_car_car_registered_time_text, "field 'mEditCarCarRegisteredTimeText'");
        target.mEditCarCarRegisteredTimeText = (TextView) view;
        view = finder.findRequiredView(source, R.id.edit_car_insurance_company_text, "field 'mEditCarInsuranceCompanyText'");
        target.mEditCarInsuranceCompanyText = (TextView) view;
        view = finder.findRequiredView(source, R.id.edit_car_first_insure_time_text, "field 'mEditCarFirstInsureTimeText'");
        target.mEditCarFirstInsureTimeText = (TextView) view;
        view = finder.findRequiredView(source, R.id.edit_car_gasno_text, "field 'mEditCarGasnoText'");
        target.mEditCarGasnoText = (TextView) view;
        view = finder.findRequiredView(source, R.id.edit_car_query_city_text, "field 'mEditCarQueryCityText'");
        target.mEditCarQueryCityText = (TextView) view;
        // This label is read later by the activity when it opens the city chooser, so it must be
        // bound before any click can reach that handler.
        view = finder.findRequiredView(source, R.id.car_attribution_label, "field 'mCarAttributionLabel'");
        target.mCarAttributionLabel = (TextView) view;
        // The description names both a field and a method because this one view is stored and also
        // gets a click listener, unlike the views below, which only get listeners.
        view = finder.findRequiredView(source, R.id.edit_car_delete_btn, "field 'mDeleteBtnArea' and method 'doDelete'");
        // Kept as a plain View with no cast, so any widget type in the layout is accepted for the
        // delete area.
        target.mDeleteBtnArea = view;
        // The listener is attached right after the field assignment, reusing the same view
        // reference before it is overwritten by the next lookup.
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    // The click's view argument is ignored; the handler takes no parameters and
                    // reads its own state.
                    target.doDelete();
                }
            });
        // This view is looked up only to receive a listener; no field keeps it, so reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.edit_car_car_avatar_layout, "method 'toEidtAvatar'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    // Opens the activity's image-source action sheet; the rest of the avatar flow
                    // runs through onActivityResult.
                    target.toEidtAvatar();
                }
            });
        view = finder.findRequiredView(source, R.id.edit_car_car_nick_name_layout, "method 'toEidtCarNickName'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.toEidtCarNickName();
                }
            });
        view = finder.findRequiredView(source, R.id.edit_car_msg_notification_layout, "method 'toNewMsgNotification'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.toNewMsgNotification();
                }
            });
        view = finder.findRequiredView(source, R.id.edit_car_car_shape_layout, "method 'toEidtShape'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.toEidtShape();
                }
            });
        view = finder.findRequiredView(source, R.id.edit_car_car_type_layout, "method 'toEidtType'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.toEidtType();
                }
            });
        view = finder.findRequiredView(source, R.id.edit_car_plate_layout, "method 'toEidtPlate'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.toEidtPlate();
                }
            });
        // The id ends differently from the others, but it is still a required lookup and must
        // exist in the layout.
        view = finder.findRequiredView(source, R.id.edit_car_bind_device_ll, "method 'bindDevice'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.bindDevice();
                }
            });
        view = finder.findRequiredView(source, R.id.edit_car_car_frame_no_layout, "method 'toEidtFrameNo'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.toEidtFrameNo();
                }
            });
        view = finder.findRequiredView(source, R.id.edit_car_engines_layout, "method 'toEidtEngines'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.toEidtEngines();
                }
            });
        view = finder.findRequiredView(source, R.id.edit_car_driving_file_no_layout, "method 'toDrivingFileNumber'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.toDrivingFileNumber();
                }
            });
        view = finder.findRequiredView(source, R.id.edit_car_car_registered_time_layout, "method 'toRegisterTime'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.toRegisterTime();
                }
            });
        // goToTips is public on the activity while the other handlers are package-private; both
        // are callable from here because this class sits in the same package.
        view = finder.findRequiredView(source, R.id.relative_tips, "method 'goToTips'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.goToTips();
                }
            });
        view = finder.findRequiredView(source, R.id.edit_car_insurance_company_layout, "method 'toInsuranceCompany'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.toInsuranceCompany();
                }
            });
        view = finder.findRequiredView(source, R.id.edit_car_first_insure_time_layout, "method 'toInsureTime'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.toInsureTime();
                }
            });
        view = finder.findRequiredView(source, R.id.edit_car_gasno_layout, "method 'toGasno'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.toGasno();
                }
            });
        // This is the last listener; nothing after it depends on the local view.
        view = finder.findRequiredView(source, R.id.edit_car_query_city_layout, "method 'toQueryCity'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.toQueryCity();
                }
            });
    }

    /**
     * Nulls exactly the twenty fields that inject assigned, in the same order; views that only
     * received listeners are not touched.
     */
    public static void reset(cn.obnotra.iov.app.car.EditCarActivity target) {
        target.mHeaderRightBtn = null;
        target.mEditCarMainLayout = null;
        target.mEditCarDataLayout = null;
        target.mMenuLeftUserAvatar = null;
        target.mEditCarCarNickNameText = null;
        target.mCarShapeImage = null;
        target.mMsgNotification = null;
        target.mEditCarCarTypeText = null;
        target.mEditCarPlateText = null;
        target.mEditCarCarDeviceText = null;
        target.mEditCarCarFrameNoText = null;
        target.mEditCarEnginesText = null;
        target.mEditCarDrivingFileNoText = null;
        target.mEditCarCarRegisteredTimeText = null;
        target.mEditCarInsuranceCompanyText = null;
        target.mEditCarFirstInsureTimeText = null;
        target.mEditCarGasnoText = null;
        target.mEditCarQueryCityText = null;
        target.mCarAttributionLabel = null;
        // The delete area's click listener still references the target after this, since reset
        // does not remove listeners.
        target.mDeleteBtnArea = null;
    }
}
