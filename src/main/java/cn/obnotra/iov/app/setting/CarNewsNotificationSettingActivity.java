/*
 * Shows the car's overall message-notification switch and, while that switch is on, a list of
 * per-type message settings loaded from the server. Each time the screen resumes,
 * requestMessageConfig fetches the configuration again. A success sets the switch, keeps the
 * overall config id for later writes, and flattens the server's groups into one list; that list
 * backs both the adapter rows and the item clicks. When the user flips the switch,
 * updateMessageConfig sends the new status. A failed send turns the switch back, and the
 * mSettingSwitchSilently flag stops these programmatic changes from sending another request.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.CarChatSettingAdapter;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarMessageConfigTask;
import cn.obnotra.iov.app.webapi.task.SetCarMessageConfigTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 消息提醒
 */
public class CarNewsNotificationSettingActivity extends BaseActivity {

    @InjectView(R.id.setting_news_notification_switch_notification)
    CheckBox mStrrionNotificationSwitch;

    @InjectView(R.id.edit_car_main_layout)
    FrameLayout mEditCarMainLayout;//加载页
    @InjectView(R.id.edit_car_data_layout)
    ScrollView mEditCarDataLayout;//数据页

    @InjectView(R.id.lv)
    ListView mListView;

    @InjectView(R.id.setting_list_area)
    View mSettingListArea;

    /**
     * Shows the loading, failure or data layout; its retry callback calls requestMessageConfig
     * again.
     */
    ViewTipModule mViewTipModule;
    private CarChatSettingAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<CarChatSettingAdapter.Item> mItemList = new ArrayList<>();


    /**
     * Flattened switches from all groups in server order, one per adapter row, so a clicked row
     * position indexes straight into it; it stays null until the first successful load, and the
     * row list is empty until then.
     */
    List<GetCarMessageConfigTask.ResJO.Result.Group.Switch> mMsgConfigList;
    private String mCarId;
    private String mGroupId;
    /**
     * Config id of the overall switch from the last load; updateMessageConfig sends it with the
     * new status.
     */
    private String mAllMid;
    private boolean isForResult = false;
    /**
     * True only while showOrHideSettingViewArea is setting the checkbox itself.
     */
    private boolean mSettingSwitchSilently = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_news_notification_setting);
        ButterKnife.inject(this);
        // Reads the car id, group id and result mode before init, because the request built in
        // init's retry callback uses them.
        getParamter(savedInstanceState);
        init(savedInstanceState);
    }

    private void getParamter(Bundle savedState) {
        final Intent intent = getIntent();
        setHeaderLeftTextBtn();
        String title = IntentExtra.getTitle(intent);
        if (MyTextUtils.isEmpty(title)){
            //没有设置名称，默认名称
            title = "聊天设置";
        }
        setHeaderTitle(title);
        setPageInfoStatic();
        mCarId = IntentExtra.getCarId(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        isForResult = IntentExtra.getIsForResult(intent);
    }

    protected void init(Bundle savedInstanceState) {
        mAdapter = new CarChatSettingAdapter(mActivity, mItemList);
        mListView.setAdapter(mAdapter);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Opens the editor for the switch at the same position in the flattened list.
                GetCarMessageConfigTask.ResJO.Result.Group.Switch item = mMsgConfigList.get(position);
                ActivityNav.car().starSetCarMsgConfig(mActivity,item,mCarId,mGroupId,mPageInfo);
            }
        });
        mViewTipModule = new ViewTipModule(mActivity,mEditCarMainLayout, mEditCarDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestMessageConfig();
            }
        });
        // Starts with the detailed list hidden until the server reports the overall status.
        showOrHideSettingViewArea(false);
    }



    @Override
    protected void onResume() {
        // Runs on every resume, not only the first, so returning from a per-item editor shows
        // fresh values.
        super.onResume();
        //请求 获取用户消息配置
        mViewTipModule.showLodingState();
        requestMessageConfig();
    }

    private void requestMessageConfig() {
        CarWebService.getInstance().getCarMsgConfig(true, mCarId, mGroupId, new MyAppServerGetTaskCallback<GetCarMessageConfigTask.QueryParams, GetCarMessageConfigTask.ResJO>(){

            @Override
            public void onSuccess(GetCarMessageConfigTask.QueryParams  queryParams, Void earlyRetData, GetCarMessageConfigTask.ResJO resJO) {
                mViewTipModule.showSuccessState();
                // Clears old rows before parsing, so a response without groups leaves an empty
                // list.
                mItemList.clear();
                mAdapter.notifyDataSetChanged();
                if (MyObjectUtils.isAllNotNull(resJO,resJO.result)){
                    if (resJO.result.overall != null) {
                        mAllMid = resJO.result.overall.mid;
                        // Only 0 and 1 change the switch; any other status leaves the switch and
                        // list area as they were.
                        if (resJO.result.overall.status == 0) {//关闭
                            showOrHideSettingViewArea(false);
                        } else if (resJO.result.overall.status == 1) {//开启
                            showOrHideSettingViewArea(true);
                        }
                    }
                    //显示详细设置
                    mMsgConfigList = new ArrayList<>();
                    List<GetCarMessageConfigTask.ResJO.Result.Group> dataList = resJO.result.group;
                    if (dataList != null) {
                        // For each group, these record the indexes of its first and last rows in
                        // the flattened list, which lets the adapter mark group boundaries; for
                        // example, groups of 2 and 3 switches give first indexes [0, 2] and last
                        // indexes [1].
                        List<Integer> lastItemIndexs = new ArrayList<>();
                        List<Integer> firstItemIndexs = new ArrayList<>();
                        int len = dataList.size();
                        for (int i = 0; i < len; i++) {
                            mMsgConfigList.addAll(dataList.get(i).mSwitchList);
                            // The last group adds no last index, so with n groups there are n-1
                            // last indexes.
                            if (i < len - 1) lastItemIndexs.add(mMsgConfigList.size() - 1);
                            // Inside the loop i is always below len, so every group adds its first
                            // index: the size after adding it, minus its own size.
                            if (i < len) firstItemIndexs.add(mMsgConfigList.size() - dataList.get(i).mSwitchList.size());
                        }
                        mAdapter.setLastItemIndexs(lastItemIndexs);
                        mAdapter.setFirstItemIndexs(firstItemIndexs);
                        // Builds one row per switch in the same order, which keeps row positions
                        // matched to mMsgConfigList.
                        for (GetCarMessageConfigTask.ResJO.Result.Group.Switch msgConfig : mMsgConfigList) {
                            CarChatSettingAdapter.Item item = new CarChatSettingAdapter.Item();
                            item.msgName = msgConfig.root;
                            item.msgDesc = msgConfig.des;
                            item.path = msgConfig.path;
                            mItemList.add(item);
                        }
                        mAdapter.notifyDataSetChanged();
                        // Posted so the scroll runs after the list has laid out its new rows; the
                        // ScrollView then returns to the top.
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                mEditCarDataLayout.scrollTo(0,0);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(GetCarMessageConfigTask.QueryParams  queryParams, Void earlyRetData, GetCarMessageConfigTask.ResJO resJO) {
                mViewTipModule.showFailState();
            }

            @Override
            public void onError(Throwable error) {
                mViewTipModule.showFailState();
            }
        });
    }

    @OnCheckedChanged(R.id.setting_news_notification_switch_notification)
    public void notificationChanged(CompoundButton btn, boolean checked) {
        // Ignores changes made by showOrHideSettingViewArea, so only a user tap sends a request.
        if (mSettingSwitchSilently) {
            return;
        }
        StatisticsUtils.onEvent(mActivity, "user_change");
        updateMessageConfig(checked);
    }

    private void updateMessageConfig(final boolean checked) {
        //设置对象
        ArrayList<SetCarMessageConfigTask.BodyJO.Set> sets = new ArrayList<>();
        SetCarMessageConfigTask.BodyJO.Set set = new SetCarMessageConfigTask.BodyJO.Set();
        set.mid = mAllMid;
        // Only the overall config id is sent, as one entry whose status is 1 for on and 0 for off.
        set.status = checked?1:0;
        sets.add(set);

        //  请求 设置用户消息配置
        CarWebService.getInstance().setCarMsgConfig(true, mCarId, mGroupId, sets, new MyAppServerTaskCallback<SetCarMessageConfigTask.QueryParams, SetCarMessageConfigTask.BodyJO, AppServerResJO>() {

            @Override
            public void onSuccess(SetCarMessageConfigTask.QueryParams queryParams, SetCarMessageConfigTask.BodyJO setCarMessageConfigTask,  AppServerResJO appServerResJO) {
                // The checkbox already shows the new state here, so this mainly shows or hides the
                // list area.
                showOrHideSettingViewArea(checked);
                // Only when the caller started this screen for a result does it return the new
                // status, again as 1 or 0.
                if(isForResult){
                    Intent intent = new Intent();
                    IntentExtra.setMessageStatus(intent,checked?1:0);
                    setResult(RESULT_OK,intent);
                }
            }

            @Override
            public void onFailure(SetCarMessageConfigTask.QueryParams queryParams, SetCarMessageConfigTask.BodyJO setCarMessageConfigTask,  AppServerResJO appServerResJO) {
                // Puts the switch back to its state before the tap and shows or hides the list to
                // match.
                showOrHideSettingViewArea(!checked);
            }

            @Override
            public void onError(Throwable throwable) {
                showOrHideSettingViewArea(!checked);
            }
        });
    }

    private void showOrHideSettingViewArea(boolean show) {
        // CompoundButton notifies the @OnCheckedChanged handler only when the state actually
        // changes. The flag below makes notificationChanged skip the event and set request
        // for changes made here.
        mSettingSwitchSilently = true;
        mStrrionNotificationSwitch.setChecked(show);
        mSettingSwitchSilently = false;
        // The per-item list is visible only while the overall switch is on.
        if (show) {
            ViewUtils.visible(mSettingListArea);
        } else {
            ViewUtils.gone(mSettingListArea);
        }
    }

}
