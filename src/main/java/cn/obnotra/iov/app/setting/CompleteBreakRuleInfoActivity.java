/*
 * Shows the extra car details that a violation lookup needs and sends them back to the server
 * after checking them. It first loads the car's stored details by car id and copies them into
 * mCarEntity, a local entity that collects every change. The city picker and three text editors
 * are started for results with fixed request codes, and onActivityResult writes each answer to
 * both the entity and the screen. The chosen city's flags decide which of the frame number, engine
 * number and driving file number rows are shown. Saving requires a city and every visible field to
 * be filled, clears the hidden fields in the entity, then sends the entity and closes the screen
 * on success.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.car.BreakRulesCityBean;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

public class CompleteBreakRuleInfoActivity extends BaseActivity {

    @InjectView(R.id.activity_data_layout)
    LinearLayout mDataLayout;
    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.car_attribution_label)
    TextView mCarAttributionLabel;
    @InjectView(R.id.car_attribution_text)
    TextView mCarAttributionTv;

    @InjectView(R.id.car_plate_text)
    TextView mCarPlateTv;

    @InjectView(R.id.car_frame_no_layout)
    RelativeLayout mCarFrameNoLayout;
    @InjectView(R.id.car_frame_no_text)
    TextView mCarFrameNoTv;

    @InjectView(R.id.car_engines_layout)
    RelativeLayout mCarEnginesLayout;
    @InjectView(R.id.car_engines_text)
    TextView mCarEnginesTv;

    @InjectView(R.id.car_driving_no_layout)
    RelativeLayout mCarDrivingNoLayout;
    @InjectView(R.id.car_driving_no_text)
    TextView mCarDrivingNoTv;


    private ViewTipModule mViewTipModule;


    private String carId;


    /**
     * Holds the values that are sent on save; it starts with only the car id and is filled by the
     * load result and by each editor result.
     */
    private CarEntity mCarEntity;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.complete_break_rule_info);
        ButterKnife.inject(this);

        getParameter();
        init();


    }

    void getParameter() {
        final Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
    }


    void init() {
        setHeaderLeftTextBtn();
        setHeaderTitle("完善信息");
        setHeaderRightTextBtn("提交");
        setPageInfoStatic();

        // Blocks the screen while a save request is running.
        mBlockDialog = new BlockDialog(mActivity);

        mCarEntity = new CarEntity();
        mCarEntity.setCarId(carId);


        // The load starts before mViewTipModule is created on the next lines, and the load
        // callbacks report their state through that module.
        requestData();


        mViewTipModule= new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });


    }

    //请求数据
    void requestData(){
        AppServerCarService.getInstance().getUserCarBreakruleInfo(true, carId, new BaseTaskCallback<CarEntity, Integer>() {
            @Override
            public void onSuccess(CarEntity result) {
                mViewTipModule.showSuccessState();
                if (result != null){
                    updateView(result);
                }
            }

            @Override
            public void onFailure(Integer errorCode) {
                mViewTipModule.showFailState();
            }

            @Override
            public void onError(Throwable error) {
                mViewTipModule.showFailState();
            }
        });
    }


    //显示数据
    private void updateView(CarEntity carEntity){
        // The plate and city are copied only when non-empty, so an empty value from the server
        // leaves the entity's field unset.
        if (MyTextUtils.isNotEmpty(carEntity.getPlate())){
            mCarPlateTv.setText(carEntity.getPlate());//车牌号
            mCarEntity.setPlate(carEntity.getPlate());
        }
        if (MyTextUtils.isNotEmpty(carEntity.getWzname())){//车辆归属地
            mCarAttributionTv.setText(carEntity.getWzname());

            // The city code is copied together with the name, so both come from the same server
            // record.
            mCarEntity.setWzcode(carEntity.getWzcode());
            mCarEntity.setWzname(carEntity.getWzname());
        }


        //车辆识别代号
        mCarFrameNoTv.setText(carEntity.getCarFrameNo());
        mCarEntity.setCarFrameNo(carEntity.getCarFrameNo());

        //发动机号
        mCarEnginesTv.setText(carEntity.getEngine());
        mCarEntity.setEngine(carEntity.getEngine());

        //行驶证档案编号
        mCarDrivingNoTv.setText(carEntity.getDrivingFileNum());
        mCarEntity.setDrivingFileNum(carEntity.getDrivingFileNum());


        //根据是否需要填写来显示或隐藏
        showOrHideView(mCarFrameNoLayout,carEntity.isNeedVin());
        showOrHideView(mCarEnginesLayout,carEntity.isNeedEngineNo());
        showOrHideView(mCarDrivingNoLayout,carEntity.isNeedVfn());



    }


    //显示，隐藏View
    private void showOrHideView(View view ,boolean show){
        if (show){//显示
            ViewUtils.visible(view);
        }else{
            ViewUtils.gone(view);
        }

    }



    //查询城市
    @OnClick(R.id.car_attribution_layout)
    void onChooseCity() {
        // Request code 1006 sends the chosen city back to onActivityResult; the label's text is
        // passed along.
        ActivityNav.car().startBreakRulesChooseCity(mActivity,1006, mPageInfo,mCarAttributionLabel.getText().toString());
    }

    //车辆识别代号
    @OnClick(R.id.car_frame_no_layout)
    void onCarFramNoClick() {
        // Request codes 2002, 2004 and 2005 send the edited value back to onActivityResult; each
        // editor starts from the text now shown.
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity,2002,mCarFrameNoTv.getText().toString(),mPageInfo);
    }

    //发动机号
    @OnClick(R.id.car_engines_layout)
    void onCarEnginesClick() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity,2004,mCarEnginesTv.getText().toString(),mPageInfo);
    }

    //行驶证档案编号
    @OnClick(R.id.car_driving_no_layout)
    void onCarDrivingNoClick() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity,2005,mCarDrivingNoTv.getText().toString(),mPageInfo);
    }


    @OnClick(R.id.car_info_tips)
    public void goToTips1() {
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.ADD_CAR_SETTING, mPageInfo);
    }



    @OnClick(R.id.header_right_layout)
    void doSave(){
        final String carCity = mCarAttributionTv.getText().toString();
        final String carFrameNo = mCarFrameNoTv.getText().toString();
        final String carEnginesNo = mCarEnginesTv.getText().toString();
        final String carDrivingNo = mCarDrivingNoTv.getText().toString();

        // The city check uses isEmpty, while the number checks below use isBlank, which also
        // rejects input that is only spaces.
        if (MyTextUtils.isEmpty(carCity)) {//归属地
            DialogUtils.showOkAlertDialog(mActivity, "查询城市不能为空。");
        }else{
            //车辆识别代号
            if (mCarFrameNoLayout.getVisibility() == View.VISIBLE){
                if (MyTextUtils.isBlank(carFrameNo)){
                    DialogUtils.showOkAlertDialog(mActivity, "车辆识别代号不能为空。");
                    return;
                }
            }else{
                // A hidden field is cleared to an empty string before sending; for example, if the
                // city needs only an engine number, any stored frame and driving numbers go out
                // empty.
                mCarEntity.setCarFrameNo("");
            }

            //发动机号
            if (mCarEnginesLayout.getVisibility() == View.VISIBLE){
                if (MyTextUtils.isBlank(carEnginesNo)){
                    DialogUtils.showOkAlertDialog(mActivity, "发动机号不能为空。");
                    return;
                }
            }else{
                mCarEntity.setEngine("");
            }

            //行驶证档案编号
            if (mCarDrivingNoLayout.getVisibility() == View.VISIBLE){
                if (MyTextUtils.isBlank(carDrivingNo)){
                    DialogUtils.showOkAlertDialog(mActivity, "行驶证档案编号不能为空。");
                    return;
                }
            }else{
                mCarEntity.setDrivingFileNum("");
            }

            // Reached only when the city is set and every visible field is filled, since each
            // failed check shows a dialog and returns.
            requestUpdateData();

        }
    }


    //更新数据
    void requestUpdateData(){
        // Each of the three callbacks dismisses the dialog, so it never stays up after the request
        // ends.
        mBlockDialog.show();
        AppServerCarService.getInstance().UpdateBreakRule(true, mCarEntity, new BaseTaskCallback<Void,AppServerResJO>() {

            @Override
            public void onSuccess(Void result) {
                mBlockDialog.dismiss();

                ToastUtils.show(mActivity,"保存成功");
                // Tells the calling screen that the details were saved, then closes this one.
                setResult(RESULT_OK);
                finish();

            }

            @Override
            public void onFailure(AppServerResJO errorCode) {
                mBlockDialog.dismiss();
                // The screen stays open with the entered values, so the user can press save again.
                ToastUtils.show(mActivity,"保存失败，请稍后再试");

            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity,"保存失败，请稍后再试");
            }
        });
    }






    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 1006: {//查询城市
                // Each case acts only on RESULT_OK; a cancel leaves the entity and screen
                // unchanged.
                if (resultCode == RESULT_OK){
                    final BreakRulesCityBean bean = (BreakRulesCityBean)data.getSerializableExtra("RESULT_KEY_CITY_BEAN");
                    if (bean !=null){
                        // A new city replaces the code and name and then re-evaluates which
                        // numbers are needed, so the next save clears or requires the fields to
                        // match that city.
                        mCarEntity.setWzcode(bean.city_code);
                        mCarEntity.setWzname(bean.city_name);
                        mCarAttributionTv.setText(bean.city_name);//违章城市

                        //根据是否需要填写来显示或隐藏
                        showOrHideView(mCarFrameNoLayout,bean.isNeedClassNo());
                        showOrHideView(mCarEnginesLayout,bean.isNeedEngineNo());
                        showOrHideView(mCarDrivingNoLayout,bean.isNeedRegistNo());

                    }
                }
            }
            break;
            case 2002: {//车辆识别代号
                if (resultCode == RESULT_OK){
                    // Writes the value to the entity and the text view together, which keeps
                    // doSave's text checks in line with what is sent.
                    final String carFrameNo = IntentExtra.getCarFrameNo(data);
                    mCarEntity.setCarFrameNo(carFrameNo);
                    mCarFrameNoTv.setText(carFrameNo);
                }
            }
            break;
            case 2004: {//发动机号
                if (resultCode == RESULT_OK){
                    final String carEnginesNo = IntentExtra.getCarEnginesNo(data);
                    mCarEntity.setEngine(carEnginesNo);
                    mCarEnginesTv.setText(carEnginesNo);
                }
            }
            break;
            case 2005: {//行驶证档案编号
                if (resultCode == RESULT_OK){
                    final String carDrivingNo = IntentExtra.getCarDrivingNo(data);
                    mCarEntity.setDrivingFileNum(carDrivingNo);
                    mCarDrivingNoTv.setText(carDrivingNo);
                }
            }
            break;
            default:
                break;
        }
    }
}
