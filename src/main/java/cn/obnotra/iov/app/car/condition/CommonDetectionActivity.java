/*
 * Shows a reminder screen that compares a current value with a limit, for maintenance, inspection,
 * insurance and license notices, plus a handle button that opens the screen for acting on the
 * notice. onCreate inflates the layout and injects views. getIntentData then copies the type, the
 * NowAndLimitData, the texts and the car id from the Intent, and initView reads those fields
 * afterwards. The handle click depends only on the type, so it still navigates when the data was
 * missing and the values were never filled.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.kartor3.R;

public class CommonDetectionActivity extends BaseDetectActivity {

    @InjectView(R.id.current_text)
    TextView mCommonCurText;
    @InjectView(R.id.current_value)
    TextView mCommonCurValue;
    @InjectView(R.id.end_text)
    TextView mCommonEndText;
    @InjectView(R.id.end_value)
    TextView mCommonEndValue;
    @InjectView(R.id.common_tip)
    TextView mCommonTip;

    private String mTitle;
    private String mType;
    private GetCarConditionTask.NowAndLimitData mData;
    private String mSubtitle;
    private String mCarId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.testing_maintain);
        // Injection must come before initView, because initView writes to the injected TextViews.
        ButterKnife.inject(this);

        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mType = IntentExtra.getDetectionType(intent);
        mData = IntentExtra.getNowAndLimitData(intent);
        mSubtitle = IntentExtra.getDetectionDes(intent);
        mTitle = IntentExtra.getDetectionTitle(intent);
        mCarId = IntentExtra.getCarId(intent);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle(mTitle);

        // Both a type and data are required. Without them the header title is still set, but the
        // subtitle, labels, values and tip keep the layout's defaults.
        if (MyTextUtils.isNotEmpty(mType) && null != mData) {
            switch (mType) {
                // The notice and deal variants of each kind share the same labels and differ only
                // in the tip string; a type not listed here leaves the body unfilled.
                case "notice_maint_over":
                    setDetectTitle(mSubtitle);
                    // now and limit are passed straight to setText as strings, so neither mileage
                    // nor dates are formatted here.
                    setViewData("当前里程", mData.now, "保养里程", mData.limit);
                    mCommonTip.setText(getString(R.string.notice_maintain));
                    break;
                case "deal_maint_over":
                    setDetectTitle(mSubtitle);
                    setViewData("当前里程", mData.now, "保养里程", mData.limit);
                    mCommonTip.setText(getString(R.string.deal_maintain));
                    break;
                case "notice_inspection_expire":
                    setDetectTitle(mSubtitle);
                    setViewData("当前时间", mData.now, "年审时间", mData.limit);
                    mCommonTip.setText(getString(R.string.notice_inspection));
                    break;
                case "deal_inspection_expire":
                    setDetectTitle(mSubtitle);
                    setViewData("当前时间", mData.now, "年审时间", mData.limit);
                    mCommonTip.setText(getString(R.string.deal_inspection));
                    break;
                case "notice_insurance_expire":
                    setDetectTitle(mSubtitle);
                    setViewData("当前时间", mData.now, "续保时间", mData.limit);
                    mCommonTip.setText(getString(R.string.notice_insurance));
                    break;
                case "deal_insurance_expire":
                    setDetectTitle(mSubtitle);
                    setViewData("当前时间", mData.now, "续保时间", mData.limit);
                    mCommonTip.setText(getString(R.string.deal_insurance));
                    break;
                case "deal_license_expire":
                    setDetectTitle(mSubtitle);
                    setViewData("当前时间", mData.now, "有效期至", mData.limit);
                    mCommonTip.setText(getString(R.string.deal_license));
                    break;
            }
        }
    }

    /**
     * Sets the current label and value and the limit label and value in one call, so each case
     * fills all four fields together.
     */
    private void setViewData(String curText, String curValue, String endText, String endValue) {
        mCommonCurText.setText(curText);
        mCommonCurValue.setText(curValue);
        mCommonEndText.setText(endText);
        mCommonEndValue.setText(endValue);
    }

    /**
     * Maintenance, inspection and insurance types all open the car event screen for mCarId. The
     * license type opens the driver license update screen instead, and any other or empty type
     * does nothing.
     */
    @OnClick(R.id.common_handle)
    void handle() {
        if (MyTextUtils.isNotEmpty(mType)) {
            switch (mType) {
                case "deal_maint_over":
                case "notice_maint_over":
                case "deal_inspection_expire":
                case "notice_inspection_expire":
                case "deal_insurance_expire":
                case "notice_insurance_expire":
                    // Page info here comes from the activity through a cast to BaseActivity, while
                    // the license branch uses the mPageInfo field directly.
                    ActivityNav.car().startCarEvent(mActivity, mCarId, ((BaseActivity)mActivity).getPageInfo());
                    break;
                case "deal_license_expire":
                    ActivityNav.user().startUpdateDriverLicense(mActivity, mPageInfo);
                    break;
            }
        }
    }
}
