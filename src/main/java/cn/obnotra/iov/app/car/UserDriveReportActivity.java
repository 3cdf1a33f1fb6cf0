/*
 * Shows a paged list of drive reports for one car, fetched from the app server. onCreate binds the
 * views and builds the adapter over the shared mCarInformEntities list, then requests the first
 * page ending at the screen's open time. Each pull-to-refresh asks for the page before the oldest
 * loaded entry. getData appends mapped results to that same list. The bottom button cancels the
 * running request, clears the list and re-queries in the other query type. lastNum records the
 * size of the latest page and decides whether paging continues.
 */
package cn.obnotra.iov.app.car;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.QueryDriveReportTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskHandle;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.messages.SendUserDriveReportMessage;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;

public class UserDriveReportActivity extends BaseActivity implements UserCarInformListAdapter.MyCallBack {

    @InjectView(R.id.car_inform_list)
    PullToRefreshListView mListView;

    @InjectView(R.id.bottom_btn)
    Button mBottomBtn;

    @InjectView(R.id.common_list_empty_layout)
    RelativeLayout mEmptyLayout;

    @InjectView(R.id.none_data_prompt_tv)
    TextView mNoneDataPrompt;

    /**
     * The adapter is built over this same list, so entries appended in getData or cleared in
     * switchQueryType reach the screen after notifyDataSetChanged.
     */
    ArrayList<CarInformEntity> mCarInformEntities = new ArrayList<>();//数据集
    private UserCarInformListAdapter mAdapter;
    private String mCarId;
    private AppServerTaskHandle mTaskHandle;
    private String shareImgViewPath;
    // 1 = 按月查询, 2 = 按天查询
    private int mQueryType=1;
    /**
     * Page size sent with every request; lastNum is compared against it to detect the last page.
     */
    private int mQueryNum=30;
    /**
     * Open time in milliseconds; both the first query and every query after a type switch start
     * from it, not from the current time.
     */
    private long startTime;
    private AlertDialog carListDialog;
    private DialogListAdapter mDialogListAdapter;
    private Handler mHandler=new Handler();

    /**
     * Number of items in the last successful response; 0 when the result was null. Paging
     * continues only when this reaches mQueryNum.
     */
    private int lastNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_inform_act);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderTitle("用车报告");

        setPageInfoStatic();

        // The blocking dialog is dismissed in each of getData's three callbacks, so every request
        // shown here ends by hiding it.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.show();
        mCarId = IntentExtra.getCarId(getIntent());
        // 配置list
        mAdapter = new UserCarInformListAdapter(UserDriveReportActivity.this,mCarInformEntities ,mCarId);
        mListView.setAdapter(mAdapter);
        mAdapter.addCallBack(this);
        startTime=System.currentTimeMillis();
        getData((int)(startTime/1000),mQueryType,mQueryNum);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if(mQueryType==1){
                    // A last page shorter than the requested count stops further paging and just
                    // ends the pull.
                    if(lastNum<mQueryNum){
                        onLoadComplete();
                        return;
                    }else if(mCarInformEntities!=null&&mCarInformEntities.size()>0){
                        // Entry times are epoch seconds held as strings. For type 1 the next page
                        // ends one day earlier, e.g. 1700000000 - 86400 = 1699913600.
                        String lastTime=mCarInformEntities.get(mCarInformEntities.size()-1).getTime();
                        lastTime=""+(Integer.valueOf(lastTime)-3600*24);
                        getData(Integer.valueOf(lastTime),mQueryType,mQueryNum);
                    }
                }else{
                    if(lastNum<mQueryNum){
                        onLoadComplete();
                        return;
                    }else if(mCarInformEntities!=null&&mCarInformEntities.size()>0){
                        String lastTime=mCarInformEntities.get(mCarInformEntities.size()-1).getTime();
                        // For type 2 the seconds are turned into milliseconds, moved back one
                        // month by TimeUtils.addMonth, then turned back into seconds for the next
                        // request.
                        lastTime=""+TimeUtils.addMonth(Long.valueOf(lastTime)*1000,-1)/1000;
                        getData(Integer.valueOf(lastTime),mQueryType,mQueryNum);
                    }
                }
                // Ends the pull indicator 300 ms later, even while the new request is still
                // running; the callback also ends it when the response arrives.
                onLoadComplete();
            }

        });

        // The car is looked up in the locally held car data for the current user. The prompt
        // appears only when that user owns the car and it has no bound device.
        CarInfo carInfo = getAppHelper().getCarData().getCarInfo(getUserId_2(), mCarId);
        if (carInfo.isMyCar(getUserId_2()) && !carInfo.isCarDeviceBound()) {
            CarPromptUtils.showNoCarDevice();
        }
    }

    /**
     * Posts the refresh completion on mHandler instead of running it right away. onDestroy removes
     * the post, so it never touches the list after the screen is gone.
     */
    private void onLoadComplete() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        },300);
    }


    /**
     * before_time is in epoch seconds. Results are appended to mCarInformEntities and never
     * replace it; only switchQueryType clears the list.
     */
    private void getData(int before_time,int query_type,int query_num){

        mTaskHandle= AppServerCarService.getInstance().getDriveReport(true, mCarId, before_time, query_type, query_num, new BaseTaskCallback<QueryDriveReportTask.ResJO, QueryDriveReportTask.ResJO>() {
            @Override
            public void onSuccess(QueryDriveReportTask.ResJO resJO) {
                mBlockDialog.dismiss();
                onLoadComplete();
                // lastNum is set before the items are added. A null result counts as 0, which
                // stops further paging in onRefresh.
                ArrayList<QueryDriveReportTask.ResJO.ResultItem> result=resJO.result;
                if(result==null){
                    lastNum=0;
                }else{
                    lastNum=resJO.result.size();
                }

                if(result!=null){
                    for(QueryDriveReportTask.ResJO.ResultItem item:result){
                        CarInformEntity entity=new CarInformEntity();
                        entity.setMoney(item.price);
                        entity.setAverageSpeed(item.kmph);
                        entity.setFuelc(item.fuel);
                        entity.setFuelc100(item.hfuel);
                        entity.setTotalMileage(item.mile);
                        // The duration is converted to a double and truncated to whole units
                        // before formatting, e.g. 125.7 becomes 125.
                        entity.setDuration(TimeUtils.getDuration(Double.valueOf(item.duration).intValue()));
                        Date date=TimeUtils.StringToDate(item.day,"yyyy-MM-dd");
                        // The day's start is stored as int seconds. onRefresh parses it back with
                        // Integer.valueOf to compute the next page boundary.
                        entity.setTime(""+(int)(date.getTime()/1000));
                        mCarInformEntities.add(entity);
                    }
                }
                // The check uses the whole accumulated list, so an empty later page does not hide
                // entries that are already loaded.
                if(mCarInformEntities.size()==0){
                    ViewUtils.gone(mListView);
                    ViewUtils.visible(mEmptyLayout);
                    mNoneDataPrompt.setText("您目前暂无行车报告");
                }else{
                    ViewUtils.visible(mListView);
                    ViewUtils.gone(mEmptyLayout);
                }
                mAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(QueryDriveReportTask.ResJO resJO) {
                mBlockDialog.dismiss();
                onLoadComplete();
                ToastUtils.showFailure(mActivity,resJO);
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                onLoadComplete();
                ToastUtils.showError(mActivity);
            }
        });
    }


    private void startSharePlatform() {
        SendUserDriveReportMessage shareMessage = new SendUserDriveReportMessage(
                shareImgViewPath, "这是我的用车报告", "驾图分享", "用车报告", "这是驾图给我统计的用车报告");

        ActivityNav.common().startSelectSharingPlatfrom(mActivity, shareMessage, false, mPageInfo);
    }

        /**
         * Cancels the in-flight request before the list is cleared. The switch itself runs 200 ms
         * later on mHandler, so onDestroy can still drop it.
         */
        @OnClick(R.id.bottom_btn)
        void setBottomBtnClick(){
            mBlockDialog.show();
            if (mTaskHandle != null) {
                mTaskHandle.cancel(true);
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchQueryType();
                }
            },200);
        }


    /**
     * Clearing the list and resetting lastNum ensures that the new type's first page is not mixed
     * with old entries. Until its response arrives, a pull only ends the refresh.
     */
    private void switchQueryType() {
        onLoadComplete();
        mCarInformEntities.clear();
        lastNum=0;
        if(mQueryType==1){
            mBottomBtn.setText("按天查询");
            mQueryType=2;
            mQueryNum=30;
            mAdapter.setQueryType(2);
        }else{
            mBottomBtn.setText("按月查询");
            mQueryType=1;
            mQueryNum=30;
            mAdapter.setQueryType(1);
        }
        // Both branches reset the page size to 30 and restart from the original open time.
        getData((int)(startTime/1000),mQueryType,mQueryNum);
    }

    /**
     * The request is cancelled and every pending post is removed before teardown: refresh
     * completions and a delayed type switch.
     */
    @Override
    protected void onDestroy() {
        if (mTaskHandle != null) {
            mTaskHandle.cancel(true);
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onGetShareViewSuccess(String path) {
        shareImgViewPath = path;
        startSharePlatform();
    }

}
