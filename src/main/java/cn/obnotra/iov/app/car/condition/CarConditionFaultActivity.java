/*
 * Shows the detail of one car fault: cause, effect and advice taken from the intent, plus a public
 * service account fetched from the server for the "fault" category. onCreate runs in a fixed
 * order. The intent is read into fields and a faultBean, initView fills the header and the three
 * texts from those fields, and only then is the server request sent. Tapping the listed account
 * opens its detail while a blocking dialog covers the screen.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.publics.PublicUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetPublicServiceTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class CarConditionFaultActivity extends BaseDetectActivity implements
        AdapterView.OnItemClickListener {

    @InjectView(R.id.car_condition_fault_list_view)
    ListView mPublicListView;
    @InjectView(R.id.car_condition_fault_public_layout)
    ViewGroup mPublicLayout;
    private String mCarId;
    private CarConditionFaultPublicListAdapter mPublicListAdapter;

    /**
     * This is null when the intent carries no fault; the three texts then keep what the layout
     * gives them.
     */
    private faultBean mFaultBean;

    //<editor-fold desc="原因&影响&建议">
    @InjectView(R.id.fault_cause)
    TextView faultCause;
    @InjectView(R.id.fault_effect)
    TextView faultEffect;
    @InjectView(R.id.fault_advice)
    TextView faultAdvice;
    //</editor-fold>
    private String mTitle;
    private String mDescription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_vehicle);
        ButterKnife.inject(mActivity);
        // This must run before initView, which reads mTitle, mDescription and mFaultBean.
        getIntentParams();
        initView();
        loadPublicData();
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);

        mTitle = IntentExtra.getDetectionTitle(intent);
        mDescription = IntentExtra.getDetectionDes(intent);
        GetCarConditionTask.DealAndNoticeFault fault = IntentExtra.getCarConditionFault(intent);
        if (fault != null) {
            mFaultBean = new faultBean();
            mFaultBean.cause = fault.cause;
            mFaultBean.effect = fault.effect;
            mFaultBean.advice = fault.advice;
        }
    }

    private void initView() {
        setHeaderTitle(mTitle);
        setHeaderLeftTextBtn();
        setDetectTitle(mDescription);
        // This dialog is shown and dismissed by onItemClick around the detail request.
        mBlockDialog = new BlockDialog(mActivity);

        // The adapter starts empty and is filled by loadPublicData.
        mPublicListAdapter = new CarConditionFaultPublicListAdapter(mActivity, null);
        mPublicListView.setAdapter(mPublicListAdapter);
        mPublicListView.setOnItemClickListener(this);

        if (mFaultBean != null) {
            // Null or empty fields show a fixed fallback text. Otherwise each "<br/>" becomes
            // CRLF, so "a<br/>b" shows as two lines.
            faultCause.setText(TextUtils.isEmpty(mFaultBean.cause) ? "暂无明确的原因分析" : mFaultBean.cause.replaceAll("<br/>", "\r\n"));
            faultEffect.setText(TextUtils.isEmpty(mFaultBean.effect) ? "暂无可能导致的后果分析" : mFaultBean.effect.replaceAll("<br/>", "\r\n"));
            faultAdvice.setText(TextUtils.isEmpty(mFaultBean.advice) ? "驾图车师傅暂无处理建议" : mFaultBean.advice.replaceAll("<br/>", "\r\n"));
        }
    }

    private void loadPublicData() {
        PublicWebService.getInstance().reqServicePublic(true, "fault", mCarId,
                new MyAppServerGetTaskCallback<GetPublicServiceTask.QueryParams, GetPublicServiceTask.ResJO>() {
                    @Override
                    public void onSuccess(GetPublicServiceTask.QueryParams params, Void cookies, GetPublicServiceTask.ResJO payload) {
                        // Even when several accounts come back, only the first is listed. The
                        // whole section is hidden when none come back.
                        if (payload.result != null && payload.result.publics != null && payload.result.publics.size() > 0) {
                            ViewUtils.visible(mPublicLayout);
                            ArrayList<GetPublicServiceTask.ResJO.Result.ResultItem> items = new ArrayList<>();
                            items.add(payload.result.publics.get(0));
                            mPublicListAdapter.setData(items);
                        } else {
                            ViewUtils.gone(mPublicLayout);
                        }
                    }

                    // On failure or error the section keeps its layout visibility and the list
                    // stays empty.
                    @Override
                    public void onFailure(GetPublicServiceTask.QueryParams params, Void cookies, GetPublicServiceTask.ResJO payload) {

                    }

                    @Override
                    public void onError(Throwable error) {

                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tapped item comes from the adapter, and its id selects the detail. The listener ties
        // the dialog to the start and end of that request.
        GetPublicServiceTask.ResJO.Result.ResultItem item = (GetPublicServiceTask.ResJO.Result.ResultItem) parent.getItemAtPosition(position);

        PublicUtils.getPublicDetail(mActivity, item.id, new AsyncProcessListener() {
            @Override
            public void onProcessStart() {
                mBlockDialog.show();
            }

            @Override
            public void onProcessEnd() {
                mBlockDialog.dismiss();
            }
        });
    }

    /**
     * Plain copy of the fault texts taken from the intent.
     */
    private static class faultBean{
        public String advice;
        public String cause;
        public String effect;
        public String info;
    }
}
