/*
 * Runs the add-car flow as one activity that shows one of three embedded fragments at a time: base
 * info, device binding and final settings. mViewStatus, read from the launching intent, picks the
 * route: the two registration statuses go from base info straight to settings, while LOGIN_OF_VIEW
 * goes base info, then bind device, then settings. switchView moves to a step and records it in
 * mCurrentView; updateHeadView then rewrites the header and the intent's PageInfo. Next, back and
 * the header's skip button all branch on that same pair of fields. The car being built is a single
 * CarEntity registered with CarData as temporary data, filled in by onActivityResult from picker
 * screens and finally sent to the server by onSubmit.
 */
package cn.obnotra.iov.app.car;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.http.util.TextUtils;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.cstonline.kartor3.R;

public class AddNewCarActivity extends BaseActivity {

    /**
     * Values for mViewStatus. The first two never show the bind-device step; LOGIN_OF_VIEW
     * includes it and also decides what happens after a successful submit.
     */
    public static final int REGIST_OF_HCAR_HBOX_VIEW = 1;
    public static final int REGIST_OF_HCAR_NBOX_VIEW = 2;
    public static final int LOGIN_OF_VIEW = 3;
    /**
     * The only named request code; the other cases in onActivityResult use literal codes.
     */
    public static final int REQUEST_CODE_CAR_TYPE_CHOOSE = 101;

    /**
     * Step ids used for mCurrentView and switchView. They share numbers with the view-status
     * constants but are a separate set of values, so the two must not be mixed.
     */
    private static final int BASE_INFO_VIEW = 1;
    private static final int BIND_DEVICE_VIEW = 2;
    private static final int SETTING_VIEW = 3;

    /**
     * The step on screen. It is set only by switchView and read by onNextStep, onBackBtnClick,
     * updateHeadView and rightTextClick.
     */
    private int mCurrentView;

    private AddCarBaseInfoFragment mAddCarBaseInfoFragment;
    private BindCarDeviceFragment mAddCarBindDeviceFragment;
    private PerfectCarInfoSettingFragment mPerfectCarInfoSettingFragment;

    private int mViewStatus;

    /**
     * A separate PageInfo holding the launching page's title and static-title flag. It is written
     * back into the intent when the flow returns to the base-info step.
     */
    private PageInfo mOriginalPageInfo;

    /**
     * The car under construction. onCreate hands it to the bind fragment, onActivityResult fills
     * its fields, and onResume replaces it with CarData's temporary car.
     */
    private CarEntity mCarEntity;

    /**
     * Returns whatever mCarEntity currently holds, which after any resume is the instance CarData
     * keeps as temporary data.
     */
    public CarEntity getTempCarEntity() {
        return mCarEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_add_new_car_act);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderTitle("添加车辆");
        setPageInfoStatic();

        // This must run before the fragment setup below, because the bind fragment receives
        // mCarEntity and the base fragment receives mViewStatus.
        initData();

        mOriginalPageInfo = new PageInfo();
        PageInfo pageInfo = IntentExtra.getPageInfo(getIntent());
        // Only these two fields are copied, so mOriginalPageInfo does not share an object with the
        // intent's PageInfo.
        mOriginalPageInfo.setStaticTitle(pageInfo.getStaticTitle());
        mOriginalPageInfo.setTitle(pageInfo.getTitle());

        FragmentManager fm = getFragmentManager();
        mAddCarBaseInfoFragment = (AddCarBaseInfoFragment) fm.findFragmentById(R.id.add_car_base_info_fragment);
        mAddCarBindDeviceFragment = (BindCarDeviceFragment) fm.findFragmentById(R.id.add_car_bind_device_fragment);
        mAddCarBindDeviceFragment.setCarEntity(mCarEntity);
        mAddCarBindDeviceFragment.setSubmitButtonText("下一步");
        mAddCarBindDeviceFragment.setOnSubmitClickListener(new BindCarDeviceFragment.OnSubmitClickListener() {
            @Override
            public void onClick() {
                onNextStep();
            }
        });

        mPerfectCarInfoSettingFragment = (PerfectCarInfoSettingFragment) fm.findFragmentById(R.id.add_car_setting_fragment);
        // The dialog is not cancelable, so it stays up until a callback in onSubmit dismisses it.
        mBlockDialog = new BlockDialog(mActivity, "加载中...");
        mBlockDialog.setCancelable(false);

        mAddCarBaseInfoFragment.setViewStatus(mViewStatus);
        // Every launch starts at the base-info step. Until this call mCurrentView is 0, which no
        // step constant matches.
        switchView(BASE_INFO_VIEW);
    }

    private void initData() {
        mCarEntity = new CarEntity();
        // Registers the fresh entity as CarData's temporary car, which lets onResume read the same
        // data back.
        CarData.getInstance(mActivity).updateTempCarData(mCarEntity);
        mViewStatus = IntentExtra.getViewStatus(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after onCreate and after every return from a picker screen. It rebinds
        // mCarEntity to CarData's temporary car, so fields set elsewhere through CarData are seen
        // here.
        mCarEntity = CarData.getInstance(mActivity).getTempCarData();
    }


    /**
     * Does nothing when carEntity is null. On success, the registration statuses go to the home
     * screen, while LOGIN_OF_VIEW refreshes the car list and closes with RESULT_OK; any other
     * status only shows the toast.
     */
    public void onSubmit(CarEntity carEntity) {
        if (carEntity != null) {
            mBlockDialog.show();
            AppServerCarService.getInstance().addCar(true, carEntity, new BaseTaskCallback<Void, AppServerResJO>() {
                @Override
                public void onSuccess(Void aVoid) {
                    mBlockDialog.dismiss();
                    ToastUtils.show(mActivity, "添加车成功");
                    if (mViewStatus == REGIST_OF_HCAR_HBOX_VIEW || mViewStatus == REGIST_OF_HCAR_NBOX_VIEW) {
                        ActivityNav.home().startHomeActivity(mActivity, null);
                    } else if (mViewStatus == LOGIN_OF_VIEW) {

                        // The car list is requested before the activity closes. The 500 ms delay
                        // below gives it time to start, and the caller receives RESULT_OK only
                        // after that delay.
                        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, 500);
                    }
                }

                @Override
                public void onFailure(AppServerResJO resJO) {
                    mBlockDialog.dismiss();
                    // Error 9999 shows the server's own message and 1001 shows fixed text. Any
                    // other code only dismisses the dialog, with no message.
                    if (resJO.getError() == 9999) {
                        DialogUtils.showOkAlertDialog(mActivity, resJO.getMsg());
                    } else if (resJO.getError() == 1001) {
                        DialogUtils.showOkAlertDialog(mActivity, "未定义错误");
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    mBlockDialog.dismiss();
                    DialogUtils.showOkAlertDialog(mActivity, "网络错误，请稍后再试。");
                }
            });
        }


    }

    /**
     * For a known step id exactly one fragment is shown and the other two are hidden. An unknown
     * id hides all three but is still stored in mCurrentView. All changes are applied together by
     * the single commit.
     */
    private void switchView(int view) {
        mCurrentView = view;
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        switch (view) {
            case BASE_INFO_VIEW:
                ft.show(mAddCarBaseInfoFragment);
                ft.hide(mAddCarBindDeviceFragment);
                ft.hide(mPerfectCarInfoSettingFragment);
                break;
            case BIND_DEVICE_VIEW:
                ft.hide(mAddCarBaseInfoFragment);
                ft.show(mAddCarBindDeviceFragment);
                ft.hide(mPerfectCarInfoSettingFragment);
                break;
            case SETTING_VIEW:
                ft.hide(mAddCarBaseInfoFragment);
                ft.hide(mAddCarBindDeviceFragment);
                ft.show(mPerfectCarInfoSettingFragment);
                // The settings fragment adapts its views to whether a device is already bound;
                // skipping the bind step normally leaves this false.
                mPerfectCarInfoSettingFragment.showAllView(isBindKartorBox());
                break;
            default:
                ft.hide(mAddCarBaseInfoFragment);
                ft.hide(mAddCarBindDeviceFragment);
                ft.hide(mPerfectCarInfoSettingFragment);
                break;
        }
        ft.commit();
    }

    /**
     * Returns true only when an entity exists and both din and dsn are non-empty. For example, din
     * set but dsn empty gives false.
     */
    private boolean isBindKartorBox() {
        boolean ret = false;
        if (mCarEntity != null) {
            String din = mCarEntity.getDin();
            String dsn = mCarEntity.getDsn();

            if (!TextUtils.isEmpty(din) && !TextUtils.isEmpty(dsn)) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Call this after switchView, since it reads mCurrentView. isForward matters only on the bind
     * step: moving forward stores a new PageInfo titled "添加车辆", while moving back reuses
     * mOriginalPageInfo. Both get static title 1. The left header button is reset on every path.
     */
    private void updateHeadView(boolean isForward) {
        switch (mCurrentView) {
            case BASE_INFO_VIEW:
                hiddenHeaderRightTextBtn();
                setHeaderTitle("添加车辆");
                IntentExtra.setPageInfo(getIntent(), mOriginalPageInfo);
                break;
            case BIND_DEVICE_VIEW:
                setHeaderRightTextBtn("跳过");
                String title = "绑定" + getResources().getString(R.string.odb_device_name);
                setHeaderTitle(title);

                PageInfo pageInfo;
                if (isForward) {
                    pageInfo = new PageInfo();
                    pageInfo.setTitle("添加车辆");
                } else {
                    pageInfo = mOriginalPageInfo;
                }
                // When moving backward this also sets static title 1 on mOriginalPageInfo itself,
                // because pageInfo points to that same object.
                pageInfo.setStaticTitle(1);
                IntentExtra.setPageInfo(getIntent(), pageInfo);
                break;
            case SETTING_VIEW:
                hiddenHeaderRightTextBtn();
                setHeaderTitle("设置");
                PageInfo pageInfo2 = new PageInfo();
                // On the settings step the stored title names the previous step of the current
                // route: the bind step for login, base info for registration.
                if (mViewStatus == LOGIN_OF_VIEW) {
                    String title2 = "绑定" + getResources().getString(R.string.odb_device_name);
                    pageInfo2.setTitle(title2);
                } else {
                    pageInfo2.setTitle("添加车辆");
                }

                pageInfo2.setStaticTitle(1);
                IntentExtra.setPageInfo(getIntent(), pageInfo2);
                break;
            default:
                break;
        }
        setHeaderLeftTextBtn();
    }

    /**
     * Advances one step along the route chosen by mViewStatus. From the settings step, or with an
     * unrecognised status, nothing happens; finishing the flow goes through onSubmit instead.
     */
    public void onNextStep() {
        if (mViewStatus == REGIST_OF_HCAR_HBOX_VIEW ||
                mViewStatus == REGIST_OF_HCAR_NBOX_VIEW) {
            if (mCurrentView == BASE_INFO_VIEW) {
                switchView(SETTING_VIEW);
                updateHeadView(true);
            }
        } else if (LOGIN_OF_VIEW == mViewStatus) {
            if (mCurrentView == BASE_INFO_VIEW) {
                switchView(BIND_DEVICE_VIEW);
                updateHeadView(true);
            } else if (mCurrentView == BIND_DEVICE_VIEW) {
                switchView(SETTING_VIEW);
                updateHeadView(true);
            }
        }
    }


    @Override
    protected void onBackBtnClick() {
        // Only the base-info step leaves the activity through BaseActivity. Later steps step back
        // along the route. For example, in the login flow the settings step goes back to bind
        // device, then to base info.
        if (mCurrentView == BASE_INFO_VIEW) {
            super.onBackBtnClick();
        } else if (mViewStatus == REGIST_OF_HCAR_HBOX_VIEW ||
                mViewStatus == REGIST_OF_HCAR_NBOX_VIEW) {
            if (mCurrentView == SETTING_VIEW) {
                switchView(BASE_INFO_VIEW);
                updateHeadView(false);
            }
        } else if (mViewStatus == LOGIN_OF_VIEW) {
            if (mCurrentView == SETTING_VIEW) {
                switchView(BIND_DEVICE_VIEW);
                updateHeadView(false);
            } else if (mCurrentView == BIND_DEVICE_VIEW) {
                switchView(BASE_INFO_VIEW);
                updateHeadView(false);
            }
        }
    }

    // 右上角文字
    @OnClick(R.id.header_right_text)
    void rightTextClick() {
        // Skipping is allowed only in the login flow on the bind step, which is the only step
        // where updateHeadView shows the "跳过" button. The fragment is told to skip before the view
        // moves to settings.
        if (mViewStatus == LOGIN_OF_VIEW && mCurrentView == BIND_DEVICE_VIEW) {
            // 跳过绑定设备
            mAddCarBindDeviceFragment.jumpPass();
            switchView(SETTING_VIEW);
            updateHeadView(true);
        }
    }


    @Override
    public void onBackPressed() {
        // The hardware back key follows the same step logic, so it leaves the activity only from
        // the base-info step.
        onBackBtnClick();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each request code fills particular entity fields from the returned intent. Results other
        // than RESULT_OK are ignored, and unlisted codes fall to default.
        switch (requestCode) {
            case REQUEST_CODE_CAR_TYPE_CHOOSE:
                if (resultCode == RESULT_OK) {
                    mCarEntity.setModelId(IntentExtra.getModelId(data));
                    mCarEntity.setModel(IntentExtra.getModelName(data));

                    String typeName = IntentExtra.getTypeName(data);
                    // With no type name returned, the fragment shows the model name that was just
                    // stored.
                    if (typeName == null) {
                        typeName = mCarEntity.getModel();
                    }
                    mAddCarBaseInfoFragment.setCarTypeName(typeName);

                    mCarEntity.setGasno(IntentExtra.getFuelType(data));
                }
                break;
            case 2001:
                if (resultCode == RESULT_OK) {
                    mCarEntity.setPlate(IntentExtra.getCarPlate(data));
                    mCarEntity.setTemp(IntentExtra.getCarPlateType(data));
                }
                break;
            case 1005:
                if (resultCode == RESULT_OK) {
                    String carshapeUrl = IntentExtra.getCarShapeUrl(data);
                    mCarEntity.setOutline(carshapeUrl);
                }
                break;
            case 2011:
                if (resultCode == RESULT_OK) {
                    mCarEntity.setInsurance(IntentExtra.getCarInsuranceCompany(data));
                }
                break;
            case 2013:
                if (resultCode == RESULT_OK) {
                    mCarEntity.setMaintainMile(IntentExtra.getLastMile(data));
                }
                break;
            case 2012:
                if (resultCode == RESULT_OK) {
                    mCarEntity.setTotalMile(IntentExtra.getTotalMile(data));
                }
                break;
            case 2002:
                if (resultCode == RESULT_OK) {
                    mCarEntity.setCarFrameNo(IntentExtra.getCarFrameNo(data));
                }
                break;
            case 2004:
                if (resultCode == RESULT_OK) {
                    mCarEntity.setEngine(IntentExtra.getCarEnginesNo(data));
                }
                break;
            case 2005:
                if (resultCode == RESULT_OK) {
                    mCarEntity.setDrivingFileNum(IntentExtra.getCarDrivingNo(data));
                }
                break;
            case 1006:
                if (resultCode == RESULT_OK) {
                    // A missing city bean leaves all five violation-city fields unchanged.
                    BreakRulesCityBean cityBean = (BreakRulesCityBean)data.getSerializableExtra("RESULT_KEY_CITY_BEAN");
                    if (cityBean != null) {
                        mCarEntity.setWzcode(cityBean.city_code);
                        mCarEntity.setWzname(cityBean.city_name);
                        mCarEntity.setNeedengine(cityBean.engine);
                        mCarEntity.setNeedvin(cityBean.Class);
                        mCarEntity.setNeedvfn(cityBean.regist);
                    }
                }
                break;
            default:
                break;
        }
    }
}
