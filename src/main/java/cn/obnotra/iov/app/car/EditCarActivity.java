/*
 * Shows one car's details for editing and writes each changed field back to the server as its own
 * partial update. onCreate reads the car id and origin tag from the intent, binds the views, then
 * init builds the fuel-grade and date pickers and requests the car detail; success stores it in
 * mCarEntity and fills every row through viewAssign. Each row either opens a local picker or
 * starts another screen for a result, and the picker callbacks and onActivityResult change
 * mCarEntity, refresh the row and send a partial CarEntity through updateData. Changing the avatar
 * runs capture or select, crop, upload and update in that order. Deleting asks for confirmation,
 * calls the delete service and navigates according to the origin tag.
 */
package cn.obnotra.iov.app.car;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.AppServerUtils;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.service.UpdateAllGroupInfoService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeleteCarTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class EditCarActivity extends BaseActivity {

    /**
     * These three request codes drive the avatar flow in onActivityResult; the other cases there
     * use numeric literals, which must stay distinct from these values.
     */
    public static final int REQUEST_CAPTURE_IMAGE = 20121;
    public static final int REQUEST_SELECT_IMAGE = 20122;
    public static final int REQUEST_CROP_IMAGE = 20123;

    // 从哪里进来的来确定删除之后跳转到哪里
    public static final String COME_FROM_CONTACTS = "come_from_contacts";
    /**
     * requestDeleteCar compares mBack with COME_FROM_CONTACTS and COME_FROM_CHAT to choose a
     * screen to open; any other value only finishes this activity.
     */
    public static final String COME_FROM_CHAT = "come_from_chat";
    public static final String COME_FROM_MY = "come_from_my";
    public static final String COME_FROM_CHAT_SETTING = "come_from_chat_setting";

    /**
     * Bundle key under which mCarEntity is saved and restored, so CarEntity has to be
     * Serializable.
     */
    private static final String STATE_VALUE_CARDATA = "state_car";

    /**
     * Created lazily on the first avatar tap and reused afterwards.
     */
    private ActionSheetDialog chooseDialog;
    /**
     * Built once in init, unlike chooseDialog, so toGasno can show it without a null check.
     */
    private ActionSheetDialog mGasnoChooseDialog;

    /**
     * Taken from the intent; updateData stamps it onto every partial update and it identifies the
     * car in the detail and delete requests.
     */
    private String mCarId;
    /**
     * Origin tag from the intent's request message, read only after a successful delete.
     */
    private String mBack;
    /**
     * Nickname, or the plate when the nickname is empty; also passed as the title to the
     * notification settings screen.
     */
    private String mTitle;

    /**
     * Local copy of the car, mutated by every edit so the rows and later screens see the new
     * values without reloading; null until loaded or restored.
     */
    private CarEntity mCarEntity;

    /**
     * Shared loader instance; display options for the avatar are built in init.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    //头像展示
    private DisplayImageOptions options;

    @InjectView(R.id.header_right_btn)
    ImageButton mHeaderRightBtn;
    @InjectView(R.id.edit_car_main_layout)
    RelativeLayout mEditCarMainLayout;
    /**
     * Switches the screen between success and failure states and calls requestData again from its
     * retry callback.
     */
    private ViewTipModule mViewTipModule;
    //下面的布局
    @InjectView(R.id.edit_car_data_layout)
    ScrollView mEditCarDataLayout;

    @InjectView(R.id.menu_left_user_avatar)
    CircularImage mMenuLeftUserAvatar;
    @InjectView(R.id.edit_car_car_nick_name_text)
    TextView mEditCarCarNickNameText;
    @InjectView(R.id.edit_car_shape_image)
    ImageView mCarShapeImage;//外形 图片
    @InjectView(R.id.edit_car_msg_notification_text)
    TextView mMsgNotification;
    @InjectView(R.id.edit_car_car_type_text)
    TextView mEditCarCarTypeText;
    @InjectView(R.id.edit_car_plate_text)
    TextView mEditCarPlateText;
    @InjectView(R.id.edit_car_car_device_text)
    TextView mEditCarCarDeviceText;
    @InjectView(R.id.edit_car_car_frame_no_text)
    TextView mEditCarCarFrameNoText;
    @InjectView(R.id.edit_car_engines_text)
    TextView mEditCarEnginesText;
    @InjectView(R.id.edit_car_driving_file_no_text)
    TextView mEditCarDrivingFileNoText;
    @InjectView(R.id.edit_car_car_registered_time_text)
    TextView mEditCarCarRegisteredTimeText;
    @InjectView(R.id.edit_car_insurance_company_text)
    TextView mEditCarInsuranceCompanyText;
    @InjectView(R.id.edit_car_first_insure_time_text)
    TextView mEditCarFirstInsureTimeText;
    @InjectView(R.id.edit_car_gasno_text)
    TextView mEditCarGasnoText;
    @InjectView(R.id.edit_car_query_city_text)
    TextView mEditCarQueryCityText;
    @InjectView(R.id.car_attribution_label)
    TextView mCarAttributionLabel;

    /**
     * Hidden in init for users for whom AppHelper reports isLiBaoAppUser.
     */
    @InjectView(R.id.edit_car_delete_btn)
    View mDeleteBtnArea;

    //上户日期的dialog
    private DateActionSheetDialog shangHuDateActionSheet;
    //保险日期的dialog
    private DateActionSheetDialog insureDateActionSheet;

    /**
     * Maps the fuel-grade codes set as button tags in init to the texts shown in the gasno row.
     */
    private Map<String, String> mGasnoMap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.inject, since inject finds the annotated
        // views in this content; getParameter must precede init because requestData uses mCarId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_edit_car_act);
        ButterKnife.inject(this);
        getParameter();
        setHeaderLeftTextBtn();
        // 隐藏标题栏右侧按钮
        ViewUtils.gone(mHeaderRightBtn);
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved before the superclass call so the car survives recreation alongside the
        // framework's own view state.
        outState.putSerializable(STATE_VALUE_CARDATA, mCarEntity);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the restored car is available while the fresh detail request is
        // still pending; a successful response later replaces it.
        this.mCarEntity = (CarEntity) savedInstanceState
                .getSerializable(STATE_VALUE_CARDATA);
    }

    private void getParameter() {
        Intent it = getIntent();
        mCarId = IntentExtra.getCarId(it);
        mBack = IntentExtra.getRequestMsg(it);
    }

    private void init() {
        // Keys must match the tags set on the fuel buttons below, because setCarGasNo looks texts
        // up by the code stored on the car.
        mGasnoMap.put("0", getString(R.string.car_edit_gasno_0));
        mGasnoMap.put("90", getString(R.string.car_edit_gasno_90));
        mGasnoMap.put("93", getString(R.string.car_edit_gasno_93));
        mGasnoMap.put("97", getString(R.string.car_edit_gasno_97));

        // mBlockDialog comes from BaseActivity; it is made non-cancelable so the user cannot
        // dismiss it while a delete or upload is running.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);

        // 车辆头像的显示选项
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).resetViewBeforeLoading(true).build();

        // The request's callbacks use mViewTipModule, which is assigned just below, so they rely
        // on the response arriving after init returns.
        requestData();

        mViewTipModule = new ViewTipModule(mActivity, mEditCarMainLayout, mEditCarDataLayout, new ViewTipModule.Callback() {

            @Override
            public void getData() {
                requestData();
            }
        });

        LayoutInflater inflater = mActivity.getLayoutInflater();
        mGasnoChooseDialog = new ActionSheetDialog(mActivity);
        View rootView = inflater.inflate(
                R.layout.car_gasno_action_sheet, null);

        Button gasno90Btn = (Button) rootView
                .findViewById(R.id.gasno_90_btn);

        // Each button's tag carries the code sent to the server, while its label is what the row
        // shows.
        gasno90Btn.setTag("90");
        Button gasno93Btn = (Button) rootView
                .findViewById(R.id.gasno_93_btn);
        gasno93Btn.setTag("93");
        Button gasno97Btn = (Button) rootView.findViewById(R.id.gasno_97_btn);
        gasno97Btn.setTag("97");
        Button gasno0Btn = (Button) rootView.findViewById(R.id.gasno_0_btn);
        gasno0Btn.setTag("0");
        Button cancelBtn = (Button) rootView
                .findViewById(R.id.action_sheet_cancel_btn);

        View.OnClickListener actionClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any button except cancel applies its grade; cancel falls through to the dismiss
                // at the end.
                if (v.getId() != R.id.action_sheet_cancel_btn) {
                    String gasnoStr = (String) v.getTag();
                    String descript = ((Button) v).getText().toString();
                    // The row takes the button label even when the grade is unchanged.
                    mEditCarGasnoText.setText(descript);

                    if (gasnoStr != null) {
                        // An update is sent only when the code differs from the car's current one;
                        // tapping the grade already set, for example "93" when the car holds "93",
                        // sends nothing.
                        if (!gasnoStr.equals(mCarEntity.getGasno())) {
                            mCarEntity.setGasno(gasnoStr);
                            // getCarEntity builds a partial car from a field code and a value;
                            // updateData adds the car id before sending.
                            updateData(CarEntity.getCarEntity(
                                    2028, gasnoStr));
                        }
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

        shangHuDateActionSheet = new DateActionSheetDialog(
                mActivity, 1970, Calendar.JANUARY,
                2, 2038,
                Calendar.JANUARY, 18);

        shangHuDateActionSheet
                .setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
                    @Override
                    public void onDone(int year, int month, int dayofmonth) {
                        // The chosen date is formatted for display, converted to a timestamp by
                        // getCarTime and stored as a string, while the row shows the formatted
                        // date.
                        String nowDate = MyDateUtils.carDateFormat(
                                year, month, dayofmonth);
                        long timestamp = MyDateUtils.getCarTime(nowDate).intValue();
                        mCarEntity.setRegister(timestamp + "");
                        mEditCarCarRegisteredTimeText.setText(nowDate);
                        updateData(CarEntity.getCarEntity(
                                2026, timestamp + ""));
                    }
                });

        // Defaults the picker to today; viewAssign and toRegisterTime move it to the car's stored
        // date when one exists.
        shangHuDateActionSheet.setNowDate(Calendar.getInstance());

        insureDateActionSheet = new DateActionSheetDialog(
                mActivity, 1970, Calendar.JANUARY,
                2, 2038,
                Calendar.JANUARY, 18);

        insureDateActionSheet
                .setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
                    @Override
                    public void onDone(int year, int month, int dayofmonth) {
                        String nowDate = MyDateUtils.carDateFormat(
                                year, month, dayofmonth);
                        long timestamp = MyDateUtils.getCarTime(nowDate).intValue();
                        mCarEntity.setInsure(timestamp + "");
                        mEditCarFirstInsureTimeText.setText(nowDate);
                        updateData(CarEntity.getCarEntity(
                                2027, timestamp + ""));
                    }
                });

        insureDateActionSheet.setNowDate(Calendar.getInstance());

        // For these users the delete area is gone, so doDelete cannot be reached from the screen.
        if (AppHelper.getInstance().isLiBaoAppUser()) {
            ViewUtils.gone(mDeleteBtnArea);
        }
    }

    private void requestData() {
        // A success with a null car is treated like a failure, so the screen only switches to the
        // data layout when there is a car to show.
        AppServerCarService.getInstance().getUserCarDetail(true, mCarId, new BaseTaskCallback<CarEntity, Integer>(){

            @Override
            public void onSuccess(CarEntity result) {
                if(result != null){
                    mViewTipModule.showSuccessState();
                    mCarEntity = result;
                    viewAssign(result);
                }else{
                    mViewTipModule.showFailState();
                }
            }

            @Override
            public void onFailure(Integer integer) {
                mViewTipModule.showFailState();
            }

            @Override
            public void onError(Throwable throwable) {
                mViewTipModule.showFailState();
            }
        });
    }

    private void viewAssign(CarEntity car) {
        if (car != null) {
            // Falls back to the plate when the nickname is empty.
            mTitle = MyTextUtils.isEmpty(car.getNickName())?car.getPlate():car.getNickName();
            setHeaderTitle(mTitle);
            setCarAvatar(car.getCarTypePath());
            setCarNichName(car.getNickName());
            setCarShape(car.getOutline());
            setMsgNotification(car.getOverallright());
            setCarPlate(car.getPlate());
            setCarTypeName(car.getModel());
            setCarGasNo(car.getGasno());
            setCarDevice(car.isBind());
            setCarFrameNo(car.getCarFrameNo());
            setCarEngines(car.getEngine());
            setCarDrivingFileNo(car.getDrivingFileNum());

            // An empty value or "0" means no date, and the row is cleared.
            String ltiDateStr = car.getRegister();
            if (MyTextUtils.isNotEmpty(ltiDateStr)&&!"0".equals(ltiDateStr)) {
                // Keeps the part before the first space, so "yyyy-MM-dd HH:mm:ss" becomes
                // "yyyy-MM-dd"; the row and picker change only if that splits on "-" into exactly
                // three parts.
                ltiDateStr = ltiDateStr.split(" ")[0];
                String dateArr[] = ltiDateStr.split("-");
                if (dateArr.length == 3) {
                    mEditCarCarRegisteredTimeText.setText(ltiDateStr);
                    shangHuDateActionSheet.setNowDate(
                            Integer.parseInt(dateArr[0]),
                            Integer.parseInt(dateArr[1]),
                            Integer.parseInt(dateArr[2]));
                }
            } else {
                mEditCarCarRegisteredTimeText.setText("");
            }
            // The insurance date below is handled the same way as the registration date above,
            // with its own picker.
            setInsuranceCompany(car.getInsurance());
            String btiDateStr = car.getInsure();
            if (MyTextUtils.isNotEmpty(btiDateStr)&&!"0".equals(btiDateStr)) {
                btiDateStr = btiDateStr.split(" ")[0];
                String dateArr[] = btiDateStr.split("-");
                if (dateArr.length == 3) {
                    mEditCarFirstInsureTimeText.setText(btiDateStr);
                    insureDateActionSheet.setNowDate(
                            Integer.parseInt(dateArr[0]),
                            Integer.parseInt(dateArr[1]),
                            Integer.parseInt(dateArr[2]));
                }
            } else {
                mEditCarFirstInsureTimeText.setText("");
            }
            // Shows the city name stored on the car, which the city chooser result also updates.
            setCarCityName(car.getWzname());
        }
    }

    // 加载车辆头像
    private void setCarAvatar(String path) {
        // A blank path leaves the image currently shown in place instead of clearing it.
        if (MyTextUtils.isNotBlank(path)) {
            imageLoader.displayImage(path, mMenuLeftUserAvatar,
                    options);
        }
    }

    private void setCarNichName(String nichName) {
        mEditCarCarNickNameText.setText(nichName);
    }

    private void setCarShape(String path) {
        if (MyTextUtils.isNotBlank(path)) {
            ImageLoaderHelper.displayCarAppearanceImage(path, mCarShapeImage);
        }
    }

    private void setMsgNotification(int overallright) {
        // Only the value 1 shows the enabled text; any other value shows the disabled text.
        mMsgNotification.setText(overallright == 1 ? "已开启" : "未开启消息通知");
    }

    private void setCarTypeName(String modelName) {
        mEditCarCarTypeText.setText(modelName);
    }

    private void setCarGasNo(String gasno) {
        // A null code leaves the row unchanged; a code missing from the map falls back to the "93"
        // text, so "95" would display as the 93 grade.
        if (gasno != null) {
            String gasnoStr = mGasnoMap.get(gasno);
            if (gasnoStr == null) {
                gasnoStr = mGasnoMap.get("93");
            }
            mEditCarGasnoText.setText(gasnoStr);
        }
    }

    private void setCarPlate(String plate) {
        mEditCarPlateText.setText(plate);
    }

    private void setCarDevice(boolean isBinded) {
        String bindTv;
        // Picks the bound or unbound label from string resources according to isBind.
        if (isBinded) {
            bindTv = getString(R.string.mycar_info_machine_binded_default);
        } else {
            bindTv = getString(R.string.mycar_info_machine_binding_default);
        }

        mEditCarCarDeviceText.setText(bindTv);
    }

    private void setCarFrameNo(String frameNo) {
        mEditCarCarFrameNoText.setText(frameNo);
    }

    private void setCarEngines(String engines) {
        mEditCarEnginesText.setText(engines);
    }

    private void setCarDrivingFileNo(String drivingFileNo) {
        mEditCarDrivingFileNoText.setText(drivingFileNo);
    }

    private void setInsuranceCompany(String company) {
        mEditCarInsuranceCompanyText.setText(company);
    }

    private void setCarCityName(String cityName) {
        mEditCarQueryCityText.setText(cityName);
    }

    private void updateData(CarEntity car) {
        if (car != null) {
            // The car id is set on the partial entity so the server applies it to this car. With a
            // null callback the outcome is never reported here; the row has already been changed
            // locally.
            car.setCarId(mCarId);
            AppServerCarService.getInstance().updateCar(true, car, null);
        }
    }

    @OnClick(R.id.edit_car_car_avatar_layout)
    void toEidtAvatar() {
        // Inflated and wired only once; later taps reuse the same dialog and listener.
        if (chooseDialog == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            chooseDialog = new ActionSheetDialog(mActivity);
            View rootView = inflater.inflate(
                    R.layout.user_image_action_sheet, null);

            Button takePhotoBtn = (Button) rootView
                    .findViewById(R.id.image_choose_takephoto_btn);
            Button albumBtn = (Button) rootView
                    .findViewById(R.id.image_choose_album_btn);
            Button cancelBtn = (Button) rootView
                    .findViewById(R.id.action_sheet_cancel_btn);

            View.OnClickListener actionClick = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.image_choose_takephoto_btn:
                            // The camera result arrives as REQUEST_CAPTURE_IMAGE and is read from
                            // a temp file, not from the returned intent.
                            startActivityForResult(ActivityIntentHelper.getCaptureImageIntent(mActivity),
                                    REQUEST_CAPTURE_IMAGE);
                            break;
                        case R.id.image_choose_album_btn:
                            startActivityForResult(ActivityIntentHelper.getSelectImageIntent(mActivity),
                                    REQUEST_SELECT_IMAGE);
                            break;
                        default:
                            break;
                    }
                    // Every button, including cancel, closes the sheet after starting its action.
                    chooseDialog.dismiss();
                }
            };
            takePhotoBtn.setOnClickListener(actionClick);
            albumBtn.setOnClickListener(actionClick);
            cancelBtn.setOnClickListener(actionClick);
            chooseDialog.setContentView(rootView);
        }
        // Prevents calling show on a sheet that is already visible.
        if (!chooseDialog.isShowing()) {
            chooseDialog.show();
        }
    }

    @OnClick(R.id.edit_car_car_nick_name_layout)
    void toEidtCarNickName() {
        // The same number serves as the request code and as the field code for the partial update
        // made in onActivityResult case 2003.
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity,
                2003, mEditCarCarNickNameText.getText().toString(),mPageInfo);
    }

    /**
     * 消息通知
     */
    @OnClick(R.id.edit_car_msg_notification_layout)
    void toNewMsgNotification() {
        if (mCarEntity != null) {
            // Skipped while no car is loaded. The result, case 2025, only changes local state and
            // sends no update from this screen.
            ActivityNav.chat().startCarNewsNotificationSettingForResult(mActivity, mCarEntity.getGid(),
                    mCarId, mTitle, getPageInfo(),2025);
        }
    }

    @OnClick(R.id.edit_car_car_shape_layout)
    void toEidtShape() {
        // Passes the current outline so the chooser can start from it; the result is handled by
        // case 1005.
        ActivityNav.car().startCarShapeChoose(mActivity,
                mCarEntity.getOutline(), 1005,mPageInfo);
    }

    @OnClick(R.id.edit_car_car_type_layout)
    void toEidtType() {
        ActivityNav.car().startTypeChoose(mActivity, 1004,mPageInfo);
    }

    @OnClick(R.id.edit_car_plate_layout)
    void toEidtPlate() {
        // A missing plate type is defaulted to 0 on the car before being passed to the plate
        // editor.
        if (mCarEntity.getTemp() == null) {
            mCarEntity.setTemp(0);
        }
        ActivityNav.car().startEditPlate(mActivity, mEditCarPlateText.getText().toString(),
                mCarEntity.getTemp(), 2001,mPageInfo);
    }

    @OnClick(R.id.edit_car_bind_device_ll)
    void bindDevice() {
        // A bound car opens the unbind screen with its device id under code 2009, an unbound one
        // the bind screen under 2008; both results only update local state.
        if (mCarEntity.isBind()) {
            ActivityNav.car().startUnBindCarDevice(mActivity, mCarId,
                    mCarEntity.getDin(), 2009,mPageInfo);
        } else {
            ActivityNav.car().startBindCarDevice(mActivity, mCarId,
                    2008,mPageInfo);
        }
    }

    @OnClick(R.id.edit_car_car_frame_no_layout)
    void toEidtFrameNo() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity,
                2002, mEditCarCarFrameNoText
                        .getText().toString(),mPageInfo);
    }

    @OnClick(R.id.edit_car_engines_layout)
    void toEidtEngines() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity,
                2004, mEditCarEnginesText.getText()
                        .toString(),mPageInfo);
    }

    @OnClick(R.id.edit_car_driving_file_no_layout)
    void toDrivingFileNumber() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity,
                2005, mEditCarDrivingFileNoText
                        .getText().toString(),mPageInfo);
    }

    @OnClick(R.id.edit_car_car_registered_time_layout)
    void toRegisterTime() {
        String bth = mEditCarCarRegisteredTimeText.getText().toString();
        // The date already shown in the row presets the picker; the text is split on "-" and its
        // first three parts are parsed as year, month and day.
        if (MyTextUtils.isNotEmpty(bth)&&!"0".equals(bth)) {
            String dateArr[] = bth.split("-");
            shangHuDateActionSheet.setNowDate(
                    Integer.parseInt(dateArr[0]),
                    Integer.parseInt(dateArr[1]),
                    Integer.parseInt(dateArr[2]));
        }
        // The picker's done callback, set in init, stores and sends the new date.
        shangHuDateActionSheet.show();
    }

    @OnClick(R.id.relative_tips)
    public void goToTips() {
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.EDIT_CAR_INFO,mPageInfo);
    }

    @OnClick(R.id.edit_car_insurance_company_layout)
    void toInsuranceCompany() {
        // The chosen company comes back as case 2011 and is sent as a partial update.
        ActivityNav.car().starInsuranceCompanyActivityForResult(mActivity,mCarId,
                2011,mPageInfo);
    }

    @OnClick(R.id.edit_car_first_insure_time_layout)
    void toInsureTime() {
        String bth = mEditCarFirstInsureTimeText.getText().toString();
        if (MyTextUtils.isNotEmpty(bth)&&!"0".equals(bth)) {
            String dateArr[] = bth.split("-");
            insureDateActionSheet.setNowDate(
                    Integer.parseInt(dateArr[0]),
                    Integer.parseInt(dateArr[1]),
                    Integer.parseInt(dateArr[2]));
        }
        // Same presetting as toRegisterTime, but for the insurance date picker.
        insureDateActionSheet.show();
    }

    @OnClick(R.id.edit_car_gasno_layout)
    void toGasno() {
        // The sheet's buttons, wired in init, apply the grade and close it.
        mGasnoChooseDialog.show();
    }

    /**
     * 查询城市
     */
    @OnClick(R.id.edit_car_query_city_layout)
    void toQueryCity() {
        // Passes the attribution label's current text to the chooser; the chosen city returns as
        // case 1006.
        ActivityNavCar.getInstance().startBreakRulesChooseCity(mActivity,
                1006,mPageInfo,mCarAttributionLabel.getText().toString());
    }


    /**
     * 删除车辆
     */
    @OnClick(R.id.edit_car_delete_btn)
    void doDelete() {
        // The statistics event is recorded on every tap, before the user confirms.
        StatisticsUtils.onEvent(mActivity, "user_car_info_del");
        DialogUtils.showAlertDialogChoose(mActivity, "提示", "删除车辆后，所有该车辆的数据将被清除，你确认要删除吗？",
                "删除", "取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only the positive button deletes; the dialog is dismissed for either
                        // choice.
                        if (id == DialogInterface.BUTTON_POSITIVE) {
                            //删除车辆
                            requestDeleteCar();
                        }
                        dialog.dismiss();
                    }
                });
    }

    private void requestDeleteCar() {
        // The block dialog stays up until one of the three callbacks below dismisses it.
        mBlockDialog.show();
        CarWebService.getInstance().deleteCar(true, mCarId, new MyAppServerTaskCallback<DeleteCarTask.QueryParams,DeleteCarTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(DeleteCarTask.QueryParams queryParams, DeleteCarTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                // Uses the car's id from the response body to remove the user from that car's
                // group chat.
                getAppHelper().getMessageController().deletePersonToCarGroupChat(getUserId_2(),bodyJO.cid);

                // Triggers a refresh of all group information after the deletion.
                UpdateAllGroupInfoService.actionDo(mActivity);
                ToastUtils.show(mActivity, "删除成功");
                // Contacts origin opens the contacts screen, chat origin the home screen; in every
                // case this activity then finishes.
                if (COME_FROM_CONTACTS.equals(mBack)) {
                    ActivityNav.home().startContactFlagIsClearTop(mActivity,IntentExtra.getPageInfo(getIntent()));
                } else if (COME_FROM_CHAT.equals(mBack)) {
                    ActivityNav.home().startHomeActivity(
                            mActivity,IntentExtra.getPageInfo(getIntent()));
                }
                finish();
            }

            @Override
            public void onFailure(DeleteCarTask.QueryParams queryParams, DeleteCarTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                // Shows the server's failure message, if any, through AppServerUtils.
                AppServerUtils.checkAndShowFailureMsg(mActivity,appServerResJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, "删除失败");
            }
        });
    }

    private void cropImage(Uri uri) {
        // The crop output goes to the temp provider's crop URI; REQUEST_CROP_IMAGE then reads the
        // result from the matching temp file path.
        startActivityForResult(
                ActivityIntentHelper.getCropUserAvatarIntent(mActivity, uri,
                        TempFileProvider.CONTENT_URI_CROP_IMAGE),
                REQUEST_CROP_IMAGE);
    }

    private void updateCarAvatar(String path) {
        mBlockDialog.show();
        // The file is uploaded first; only its returned URL is sent to the server as the new
        // avatar.
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.AVATAR, path, new UploadFileTaskCallback() {
            @Override
            public void onSuccess(String url) {
                mBlockDialog.dismiss();
                updateData(CarEntity.getCarEntity(
                        2029, url));
                // The car is marked user-defined after the upload, which stops a later type change
                // in case 1004 from replacing the avatar with the brand image.
                mCarEntity.setCarTypePath(url);
                //自定义
                mCarEntity.setUserdefined(1);
                //更新车辆头像
                setCarAvatar(url);
            }
            @Override
            public void onFailure() {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, "上传失败");
            }
            @Override
            public void onCancelled() {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, "上传失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case acts only on RESULT_OK; cancelled results leave the car and rows untouched.
        switch (requestCode) {
            // A type change updates model id, name, fuel grade and possibly the avatar locally,
            // but only the model id is sent to the server.
            case 1004: {
                if (resultCode == RESULT_OK) {
                    String mModelId = IntentExtra.getModelId(data);
                    mCarEntity.setModelId(mModelId);
                    String mModelName = IntentExtra.getModelName(data);
                    mCarEntity.setModel(mModelName);
                    String mTypeName = IntentExtra.getTypeName(data);
                    // The type name is preferred for the row; without it the model name is shown.
                    if (mTypeName != null) {
                        setCarTypeName(mTypeName);
                    } else {
                        setCarTypeName(mCarEntity.getModel());
                    }
                    String mFuelType = IntentExtra.getFuelType(data);
                    mCarEntity.setGasno(mFuelType);
                    setCarGasNo(mCarEntity.getGasno());
                    String mBrandPath = IntentExtra.getBrandPath(data);
                    // The brand image replaces the avatar only while the car has no user-defined
                    // avatar.
                    if(mCarEntity.getUserdefined() == 0){
                        mCarEntity.setCarTypePath(mBrandPath);
                    }
                    //更新车辆头像
                    setCarAvatar(mCarEntity.getCarTypePath());
                    updateData(CarEntity.getCarEntity(
                            1004, mModelId));
                }
                break;
            }
            case 1005: {
                if (resultCode == RESULT_OK) {
                    String outlineUrl = IntentExtra.getCarShapeUrl(data);
                    mCarEntity.setOutline(outlineUrl);
                    setCarShape(mCarEntity.getOutline());
                    updateData(CarEntity.getCarEntity(
                            1005, outlineUrl));
                }
                break;
            }
            case 1006: {
                if (resultCode == RESULT_OK) {
                    BreakRulesCityBean mCityBean = (BreakRulesCityBean) data
                            .getSerializableExtra("RESULT_KEY_CITY_BEAN");
                    // The update runs only when the returned city bean is present, and sends both
                    // the city name and code.
                    if (MyObjectUtils.isAllNotNull(mCityBean)) {
                        mCarEntity.setWzcode(mCityBean.city_code);
                        mCarEntity.setWzname(mCityBean.city_name);
                        setCarCityName(mCarEntity.getWzname());
                        updateData(CarEntity.getCarEntity(1006,
                                mCityBean.city_name, mCityBean.city_code));
                    }
                }
                break;
            }
            // Plate text and plate type are stored together and sent in one partial update.
            case 2001: {
                if (resultCode == RESULT_OK) {
                    String mCarPlate = IntentExtra.getCarPlate(data);
                    int mCarPlateType = IntentExtra.getCarPlateType(data);
                    mCarEntity.setPlate(mCarPlate);
                    mCarEntity.setTemp(mCarPlateType);
                    setCarPlate(mCarPlate);
                    updateData(CarEntity.getCarEntity(
                            2001, mCarPlate,
                            mCarPlateType));
                }
                break;
            }
            case 2002: {
                if (resultCode == RESULT_OK) {
                    String mCarFrameNo = IntentExtra.getCarFrameNo(data);
                    mCarEntity.setCarFrameNo(mCarFrameNo);
                    setCarFrameNo(mCarFrameNo);
                    updateData(CarEntity.getCarEntity(
                            2002, mCarFrameNo));
                }
                break;
            }
            case 2003: {
                if (resultCode == RESULT_OK) {
                    String nichName = IntentExtra.getDisplayName(data);
                    mCarEntity.setNickName(nichName);
                    setCarNichName(nichName);
                    updateData(CarEntity.getCarEntity(
                            2003, nichName));
                }
                break;
            }
            case 2004: {
                if (resultCode == RESULT_OK) {
                    String mCarEngineNo = IntentExtra.getCarEnginesNo(data);
                    mCarEntity.setEngine(mCarEngineNo);
                    setCarEngines(mCarEngineNo);
                    updateData(CarEntity.getCarEntity(
                            2004, mCarEngineNo));
                }
                break;
            }
            case 2005: {
                if (resultCode == RESULT_OK) {
                    String mCarDrivingNo = IntentExtra.getCarDrivingNo(data);
                    mCarEntity.setDrivingFileNum(mCarDrivingNo);
                    setCarDrivingFileNo(mCarDrivingNo);
                    updateData(CarEntity.getCarEntity(
                            2005, mCarDrivingNo));
                }
                break;
            }
            // Only local state and the device row change; updateData is not called for binding.
            case 2008: {// 绑定设备
                if (resultCode == RESULT_OK) {
                    mCarEntity.setDin(IntentExtra.getDeviceId(data));
                    mCarEntity.setBind(1);
                    setCarDevice(mCarEntity.isBind());
                }
                break;
            }
            // Same as the bind case, but the bind flag is set to 2 before the row is refreshed.
            case 2009: {// 解除绑定
                if (resultCode == RESULT_OK) {
                    mCarEntity.setDin(IntentExtra.getDeviceId(data));
                    mCarEntity.setBind(2);
                    setCarDevice(mCarEntity.isBind());
                }
                break;
            }
            case 2011: {
                if (resultCode == RESULT_OK) {
                    String insurance = IntentExtra.getCarInsuranceCompany(data);
                    mCarEntity.setInsurance(insurance);
                    setInsuranceCompany(insurance);
                    updateData(CarEntity.getCarEntity(
                            2011, insurance));
                }
                break;
            }
            // Stores the new notification status and relabels the row; no update is sent from
            // here.
            case 2025: {
                if (resultCode == RESULT_OK) {
                    int messageStatus = IntentExtra.getMessageStatus(data);
                    mCarEntity.setOverallright(messageStatus);
                    setMsgNotification(messageStatus);
                }
                break;
            }

            // The camera wrote its picture to a temp file, so the URI is built from that file path
            // rather than from the returned intent.
            case REQUEST_CAPTURE_IMAGE: {
                if (resultCode == RESULT_OK) {
                    File file = new File(TempFileProvider.getTempFilePath(mActivity,
                            101));
                    Uri uri = Uri.fromFile(file);
                    cropImage(uri);
                }
                break;
            }
            case REQUEST_SELECT_IMAGE: {
                if (resultCode == RESULT_OK) {
                    // Without returned data there is no image URI to crop, and the selection is
                    // ignored.
                    if (data != null) {
                        cropImage(data.getData());
                    }
                }
                break;
            }
            case REQUEST_CROP_IMAGE: {
                if (resultCode == RESULT_OK) {
                    // Uploads the cropped image from its temp file path; updateCarAvatar handles
                    // the server update and refreshes the row.
                    updateCarAvatar(TempFileProvider.getTempFilePath(
                            mActivity, 102));
                }
                break;
            }
            default:
                break;
        }

    }

}
