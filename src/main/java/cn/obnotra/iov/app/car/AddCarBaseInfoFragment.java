/*
 * Shows and checks the basic details of a car being added: device ID and SN, plate, model, fuel
 * grade and outline picture. On each resume it takes the car entity held by the hosting
 * AddNewCarActivity and repaints the rows from it. The rows open other screens through
 * ActivityNav, or a fuel-grade action sheet that writes the choice back into that entity.
 * setViewStatus picks which areas are visible and also sets how much checkoutForm validates before
 * nextStepClick hands control back to the activity. The device ID and SN are read from, and
 * prefilled into, a child GetDeviceCodeFragment.
 */
package cn.obnotra.iov.app.car;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.HashMap;
import java.util.Map;

public class AddCarBaseInfoFragment extends BaseFragment {
    @InjectView(R.id.get_device_code_area)
    View mDeviceCodeArea;

    @InjectView(R.id.add_car_extra_info_area)
    View mCarExtraInfoArea;
    @InjectView(R.id.add_car_base_info_title)
    TextView mBaseInfoTitle;
    @InjectView(R.id.buy_kartor_box_url)
    TextView mBuyKartorBoxUrl;
    @InjectView(R.id.add_car_edit_plate_layout)
    FullHorizontalButton mAddCarPlateTv;
    @InjectView(R.id.add_car_shape_image)
    ImageView mAddCarShapeImage;
    @InjectView(R.id.add_car_edit_car_type_layout)
    FullHorizontalButton mAddCarCarTypeTv;
    @InjectView(R.id.add_car_edit_car_oil_layout)
    FullHorizontalButton mEditCarGasnoTv;

    private CarEntity mCarEntity;
    private String mCarTypeName;

    GetDeviceCodeFragment mGetDeviceCodeFragment;
    /**
     * Holds 1, 2 or any other value. It drives both the visible areas and the checks run in
     * checkoutForm.
     */
    private int mViewStatus;
    private ActionSheetDialog mGasnoChooseDialog;
    /**
     * Maps a stored fuel-grade code to its display label. Its keys are the same strings the
     * action-sheet buttons carry as tags.
     */
    private Map<String, String> mGasnoMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled before any view exists, so updateView can already turn the entity's code into a
        // label on the first resume.
        mGasnoMap.put("0", getString(R.string.car_edit_gasno_0));
        mGasnoMap.put("90", getString(R.string.car_edit_gasno_90));
        mGasnoMap.put("93", getString(R.string.car_edit_gasno_93));
        mGasnoMap.put("97", getString(R.string.car_edit_gasno_97));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_add_car_base_info_fragment, container, false);
        ButterKnife.inject(this, view);

        // The child fragment is looked up once the layout is inflated. updateView, nextStepClick
        // and checkoutForm all use it without a null check.
        mGetDeviceCodeFragment = (GetDeviceCodeFragment)MyFragmentUtils.findChildFragmentById(this,
                R.id.get_device_code_faragment);

        // The dialog is built once per view creation and reused every time the oil row is tapped.
        initGasnoChooseDialog();
        mBuyKartorBoxUrl.setText(getResources().getString(R.string.odb_device_name));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host to be AddNewCarActivity. The entity is re-read on every
        // resume, so changes made on the screens opened by the rows show up on return.
        mCarEntity = ((AddNewCarActivity)mActivity).getTempCarEntity();

        updateView();
    }

    public void setCarTypeName(String carTypeName) {
        mCarTypeName = carTypeName;
    }

    /**
     * Status 1 shows the device-code area and title. Status 2 hides all four areas. Any other
     * value shows only the extra-info area. It touches the injected views, so it relies on
     * onCreateView having run.
     */
    public void setViewStatus(int status) {
        mViewStatus = status;
        switch (status) {
            case 1:
                ViewUtils.visible(mDeviceCodeArea);
                ViewUtils.visible(mBaseInfoTitle);
                ViewUtils.gone(mCarExtraInfoArea);
                ViewUtils.gone(mBuyKartorBoxUrl);
                break;

            case 2:
                ViewUtils.gone(mDeviceCodeArea);
                ViewUtils.gone(mBaseInfoTitle);
                ViewUtils.gone(mCarExtraInfoArea);
                ViewUtils.gone(mBuyKartorBoxUrl);
                break;

            default:
                ViewUtils.gone(mDeviceCodeArea);
                ViewUtils.gone(mBaseInfoTitle);
                ViewUtils.visible(mCarExtraInfoArea);
                ViewUtils.gone(mBuyKartorBoxUrl);
                break;
        }
    }

    private void initGasnoChooseDialog() {
        mGasnoChooseDialog = new ActionSheetDialog(mActivity);

        View rootView = mActivity.getLayoutInflater().inflate(R.layout.car_gasno_action_sheet, null);
        Button gasno90Btn = (Button)rootView.findViewById(R.id.gasno_90_btn);
        gasno90Btn.setTag("90");
        Button gasno93Btn = (Button)rootView.findViewById(R.id.gasno_93_btn);
        gasno93Btn.setTag("93");
        Button gasno97Btn = (Button)rootView.findViewById(R.id.gasno_97_btn);
        gasno97Btn.setTag("97");
        Button gasno0Btn = (Button)rootView.findViewById(R.id.gasno_0_btn);
        gasno0Btn.setTag("0");
        Button cancelBtn = (Button)rootView.findViewById(R.id.action_sheet_cancel_btn);

        // One listener serves all five buttons, and the cancel button only dismisses. Any other
        // button puts its tag into the entity as the grade and its own text into the row hint. If
        // no entity is loaded yet, only the hint changes.
        final View.OnClickListener actionClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() != R.id.action_sheet_cancel_btn) {
                    String gasnoStr = (String)v.getTag();
                    String descript = ((Button)v).getText().toString();
                    mEditCarGasnoTv.setHintText(descript);
                    if(mCarEntity != null) {
                        mCarEntity.setGasno(gasnoStr);
                    }
                }
                mGasnoChooseDialog.dismiss();
            }
        };

        gasno90Btn.setOnClickListener(actionClick);
        gasno93Btn.setOnClickListener(actionClick);
        gasno97Btn.setOnClickListener(actionClick);
        gasno0Btn.setOnClickListener(actionClick);
        cancelBtn.setOnClickListener(actionClick);
        mGasnoChooseDialog.setContentView(rootView);
    }

    /**
     * Does nothing until an entity is loaded. Plate and type name replace the hint only when
     * non-empty, so an empty value leaves the previous hint in place.
     */
    private void updateView() {
        if(mCarEntity != null) {
            String plate = mCarEntity.getPlate();
            if(MyTextUtils.isNotEmpty(plate)) {
                mAddCarPlateTv.setHintText(plate);
            }
            if (MyTextUtils.isNotEmpty(mCarTypeName)) {
                mAddCarCarTypeTv.setHintText(mCarTypeName);
            }
            // A stored code with a label shows that label. A null code shows a fixed placeholder
            // hint.
            String gasno = mGasnoMap.get(mCarEntity.getGasno());
            if (MyTextUtils.isNotEmpty(gasno)) {
                mEditCarGasnoTv.setHintText(gasno);
            } else if(mCarEntity.getGasno() == null) {
                mEditCarGasnoTv.setHintText("未选择");
            } else {
                // unknown gas number: fall back to "93"
                mCarEntity.setGasno("93");
                mEditCarGasnoTv.setHintText(mGasnoMap.get(mCarEntity.getGasno()));
            }
            String outline = mCarEntity.getOutline();
            // The outline picture is loaded only for a non-blank outline, so a blank value keeps
            // whatever the image view already shows.
            if (MyTextUtils.isNotBlank(outline)) {
                ImageLoaderHelper.displayCarAppearanceImage(outline, mAddCarShapeImage);
            }
            String card = mCarEntity.getDin();
            // Passing the stored device ID to the child fragment prefills its ID field when the
            // user comes back to this page.
            if(MyTextUtils.isNotEmpty(card)) {
                mGetDeviceCodeFragment.setID(card);
            }
        }
    }

    @OnClick(R.id.add_car_edit_car_type_layout)
    void toEditCarType() {
        ActivityNav.car().startTypeChoose(mActivity, 101,
                ((AddNewCarActivity) mActivity).getPageInfo());
    }
    @OnClick(R.id.add_car_edit_car_oil_layout)
    void toEditOilClick() {
        mGasnoChooseDialog.show();
    }

    @OnClick(R.id.add_car_edit_plate_layout)
    void toEditPlate() {
        // A missing temp flag is defaulted to 0 on the entity itself, so the value handed to the
        // plate screen is never null.
        if(mCarEntity.getTemp() == null) {
            mCarEntity.setTemp(0);
        }
        ActivityNav.car().startEditPlate(mActivity, mCarEntity.getPlate(), mCarEntity.getTemp(),
                2001, ((AddNewCarActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.add_car_car_shape_layout)
    void toChooseShape() {
        ActivityNav.car().startCarShapeChoose(mActivity, mCarEntity.getOutline(),
                1005, ((AddNewCarActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.add_car_next_step_btn)
    void nextStepClick(){
        // The activity moves on only after validation passes, and the keyboard is hidden first.
        if(checkoutForm()) {
            mGetDeviceCodeFragment.hiddenKeyboard();
            ((AddNewCarActivity)mActivity).onNextStep();
        }
    }

    /**
     * Returns true only when every check passes. It stops at the first failing field with a single
     * alert, and returns false at once when no entity is loaded.
     */
    private boolean checkoutForm() {
        boolean result = false;
        if(mCarEntity != null) {
            switch (mViewStatus) {
                // ID is checked before SN. Each must be non-empty and pass its MyRegExUtils check,
                // and each valid value is copied into the entity as soon as it passes. The block
                // has no break, so status 1 falls through and also runs the plate, model and
                // fuel-grade checks.
                case 1: {
                    String din = mGetDeviceCodeFragment.getID();
                    if(MyTextUtils.isEmpty(din)) {
                        DialogUtils.showOkAlertDialog(mActivity, "ID不能为空。");
                        return result;
                    }
                    if(MyRegExUtils.checkDeviceId(din)) {
                        mCarEntity.setDin(din);
                    } else {
                        DialogUtils.showOkAlertDialog(mActivity, "请输入正确的ID。");
                        return result;
                    }

                    String dsn = mGetDeviceCodeFragment.getSN();
                    if(MyTextUtils.isEmpty(dsn)) {
                        DialogUtils.showOkAlertDialog(mActivity, "SN不能为空。");
                        return result;
                    }
                    if(MyRegExUtils.checkDeviceSn(dsn)) {
                        mCarEntity.setDsn(dsn);
                    } else {
                        DialogUtils.showOkAlertDialog(mActivity, "请输入正确的SN。");
                        return result;
                    }
                }

                default:
                    // Each break leaves result false. For example, with status 2, a plate set and
                    // an empty model, the model alert shows and false is returned. The model is
                    // read from the entity, not from mCarTypeName.
                    if (MyTextUtils.isEmpty(mCarEntity.getPlate())) {
                        DialogUtils.showOkAlertDialog(mActivity, "车牌号码不能为空。");
                        break;
                    }
                    if (MyTextUtils.isEmpty(mCarEntity.getModel())) {
                        DialogUtils.showOkAlertDialog(mActivity, "选择车型不能为空。");
                        break;
                    }
                    if (MyTextUtils.isEmpty(mCarEntity.getGasno())) {
                        DialogUtils.showOkAlertDialog(mActivity, "燃油油号不能为空。");
                        break;
                    }
                    result = true;
                    break;
            }
        }
        return result;
    }

}
