/*
 * Shows a car's event timeline: a pull-to-refresh list with three header views and a footer,
 * loaded page by page from the server, plus a full-screen popup that covers it while events are
 * off for the car. Loading is driven by a refresh flag in shared preferences. The flag is set on
 * create and by other screens, checked on each resume, and cleared after a successful load, so
 * coming back reloads only when something changed. A flag-driven load starts at page 1 and
 * replaces the list, while pulling from the end fetches the next page and merges it. The popup's
 * open button fetches car details first, then either turns events on or sends the user to complete
 * the car data.
 */
package cn.obnotra.iov.app.car.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.obnotra.iov.app.webapi.task.SetOpenEventsTask;
import cn.cstonline.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CarEventActivity extends BaseActivity implements
    PullToRefreshBase.OnRefreshListener, ViewTipModule.Callback {
    @InjectView(R.id.main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.header_left_text)
    TextView mBackView;
    @InjectView(R.id.car_account_list_lv)
    PullToRefreshListView listView;
    /**
     * Next page to request; starts at 1, a flag-driven load sets it back to 1, and each successful
     * response adds one.
     */
    public int pageNumber = 1;
    public int pageSize = 50;
    String mCarId;
    private PopupWindow mPopupWindow;
    private CarHeader mCarHeader;
    private CarMileHeader mCarMileHeader;
    private CarTargetHeader mCarTargetHeader;
    private CarEventListAdapter eventListAdapter;
    public PopStartEvent popEvent;
    private List<CarEventTask.ResJO.Event> mEventList;
    private ViewTipModule mViewTipModule;
    /**
     * True while the current load is for a page after the first; it decides whether parseEvent
     * appends or replaces and whether initListView reveals the list.
     */
    private boolean isReFresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_event_act);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setPageInfoStatic();
        setHeaderTitle(getString(R.string.car_account_title));
        setHeaderRightImageBtn(R.drawable.head_setting_btn);
        getParameter();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initSetting();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPopupWindow.dismiss();
        mPopupWindow = null;
    }

    private void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        // Setting the flag here makes the first onResume load page 1.
        SharedPreferencesUtils.setEventRefresh(this, true);
    }

    private void init() {
        initView();
        setAdapter();
    }

    @Override
    public void getData() {
        initSetting();
    }

    private void initView() {
        mBlockDialog = new BlockDialog(mActivity);

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, listView, this);
        // The loading state stays until a response switches it to success or failure.
        mViewTipModule.showLodingState();

        // Created before the headers and before any load, since initMaskView uses it; its
        // constructor also builds mPopupWindow.
        popEvent = new PopStartEvent(this);

        mCarHeader = new CarHeader(this);
        listView.getRefreshListView().addHeaderView(mCarHeader.layout);

        mCarTargetHeader = new CarTargetHeader(this, mCarId);
        listView.getRefreshListView().addHeaderView(mCarTargetHeader.layout);

        mCarMileHeader = new CarMileHeader(this, mCarId);
        listView.getRefreshListView().addHeaderView(mCarMileHeader.layout);

        View footView = LayoutInflater.from(this).inflate(R.layout.car_event_list_item_foot, null);
        listView.getRefreshListView().addFooterView(footView);

        // Only a pull at the list's end triggers onRefresh, which loads the next page.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);
    }

    private void setActivityView(CarEventTask.ResJO.ResultItem result) {
        initMaskView(result);
        mCarHeader.setView(result);
        mCarTargetHeader.setView(result.page0);
        mCarMileHeader.setView(result);
        eventListAdapter.notifyDataSetChanged();
    }

    public void initMaskView(CarEventTask.ResJO.ResultItem result) {
        // Events open: the popup closes and the list may be revealed; otherwise the popup covers
        // the screen.
        if (result.open == Constant.OPEN_OK) {
            popEvent.close();
            initListView();
        } else {
            popEvent.show();
        }
    }

    private void initSetting() {
        // The flag is read once to choose page 1 or keep the current page, then again to decide
        // whether to load at all; with the flag false nothing happens. requestData sets isReFresh
        // again from the page number.
        pageNumber = SharedPreferencesUtils.getEventReFresh(this) ? 1 : pageNumber;
        if (SharedPreferencesUtils.getEventReFresh(this)) {
            isReFresh = false;
            requestData(pageNumber);
        }
    }

    private void initListView() {
        // Only a first-page load reveals the list, and only while it is hidden, so the fade-in
        // runs once.
        if (!isReFresh) {
            if (!listView.getRefreshListView().isShown()) {
                listView.getRefreshListView().setVisibility(View.VISIBLE);
                listView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_fade_in));
            }
        }
    }

    @OnClick(R.id.header_right_image)
    public void goSetting() {
        StatisticsUtils.onEvent(mActivity, "main_event_set");
        ActivityNav.car().starSetCarEventsActivity(mActivity, mCarId, mPageInfo);
    }

    private void setAdapter() {
        mEventList = new ArrayList<CarEventTask.ResJO.Event>();
        eventListAdapter = new CarEventListAdapter(this);
        listView.getRefreshListView().setAdapter(eventListAdapter);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        requestData(pageNumber);
    }

    private void successRequest(CarEventTask.ResJO.ResultItem resultItem) {
        // The counter advances only on success, so the next pull asks for the following page;
        // after a failure the same page is requested again.
        pageNumber++;
        mViewTipModule.showSuccessState();
        // Clearing the flag stops the next onResume from reloading.
        SharedPreferencesUtils.setEventRefresh(this, false);
        eventListAdapter.setResultData(resultItem, parseEvent(resultItem.event));
        setActivityView(resultItem);
        listView.onRefreshComplete();
    }

    /**
     * A first-page load replaces the stored events. For a later page, each new event is appended
     * and then removed again if an event with the same eid was present before this page, so old
     * eids a,b and new b,c leave one entry each for a, b and c. The adapter receives mEventList
     * itself.
     */
    private List<CarEventTask.ResJO.Event> parseEvent(List<CarEventTask.ResJO.Event> newList) {
        if (isReFresh) {
            List<CarEventTask.ResJO.Event> oldList = new ArrayList<CarEventTask.ResJO.Event>(mEventList);
            if (mEventList.size() <= 0) {
                mEventList.addAll(newList);
            } else {
                if (mEventList.size() > 0 && newList.size() > 0) {
                    for (CarEventTask.ResJO.Event newEvent : newList) {
                        mEventList.add(newEvent);
                        for (CarEventTask.ResJO.Event oldEvent : oldList) {
                            if (newEvent.eid.equals(oldEvent.eid)) {
                                mEventList.remove(newEvent);
                            }
                        }
                    }
                }
            }
        } else {
            mEventList.clear();
            mEventList.addAll(newList);
        }
        return mEventList;
    }

    /**
     * Returns the last event of the given type whose status is TYPE_STATUS_2, or null when none
     * matches or there is no list.
     */
    public CarEventTask.ResJO.Event getEvent(int type) {
        CarEventTask.ResJO.Event result = null;
        if (mEventList == null) {
            result = null;
        } else {
            for (CarEventTask.ResJO.Event anEventList : mEventList) {
                if (anEventList.type == type) {
                    if (anEventList.status == Constant.TYPE_STATUS_2) {
                        result = anEventList;
                    }
                }
            }
        }
        return result;
    }

    public void requestData(int pageNumber) {
        // Any page above 1 counts as a continuation; page 1 replaces the list.
        isReFresh = pageNumber > 1 ? true : false;
        CarWebService.getInstance().getCarEventList(true, mCarId, pageNumber, pageSize,
            new MyAppServerGetTaskCallback<CarEventTask.QueryParams, CarEventTask.ResJO>() {

                @Override
                public void onSuccess(CarEventTask.QueryParams queryParams, Void aVoid, CarEventTask.ResJO resJO) {
                    successRequest(resJO.result);

                }

                @Override
                public void onFailure(CarEventTask.QueryParams queryParams, Void aVoid, CarEventTask.ResJO resJO) {
                    // Failures leave the data and page counter unchanged and only show the failed
                    // state and stop the refresh spinner.
                    mViewTipModule.showFailState();
                    listView.onRefreshComplete();

                }

                @Override
                public void onError(Throwable error) {
                    mViewTipModule.showFailState();
                    listView.onRefreshComplete();
                }
            });
    }

    public void requestCarData() {
        // The blocking dialog covers the car lookup and is dismissed in all three callbacks.
        mBlockDialog.show();
        AppServerCarService.getInstance().getUserCarDetail(true, mCarId, new BaseTaskCallback<CarEntity, Integer>() {
            @Override
            public void onSuccess(CarEntity result) {
                mBlockDialog.dismiss();
                // If all required car fields are filled, events are turned on directly; otherwise
                // the user is sent to fill in the car data first.
                if (verify(result)) {
                    startEvent();
                } else {
                    ActivityNav.car().starEventsCompleteInfoActivity(CarEventActivity.this, result, mPageInfo);
                }
            }

            @Override
            public void onFailure(Integer errorType) {
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
            }
        });
    }

    private void startEvent() {
        CarWebService.getInstance().setOpenGreatEvent(true, mCarId,
            new MyAppServerTaskCallback<SetOpenEventsTask.QueryParams, SetOpenEventsTask.BodyJO, AppServerResJO>() {
                @Override
                public void onSuccess(SetOpenEventsTask.QueryParams queryParams, SetOpenEventsTask.BodyJO bodyJO,
                                      AppServerResJO appServerResJO) {
                    mBlockDialog.dismiss();
                    // Setting the flag before initSetting forces a page-1 reload, whose result
                    // then decides in initMaskView whether the popup closes.
                    SharedPreferencesUtils.setEventRefresh(mActivity, true);
                    initSetting();
                    ToastUtils.show(mActivity, "大事记开启成功");
                }

                @Override
                public void onFailure(SetOpenEventsTask.QueryParams queryParams, SetOpenEventsTask.BodyJO bodyJO,
                                      AppServerResJO appServerResJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.show(mActivity, "大事记开启失败");
                }

                @Override
                public void onError(Throwable error) {
                    mBlockDialog.dismiss();
                    ToastUtils.show(mActivity, "大事记开启失败");
                }
            });
    }

    /**
     * Checks the five strings from the car's getters. A blank one makes the result false, and the
     * loop keeps running without turning it back to true.
     */
    public boolean verify(CarEntity result) {
        boolean isAll = true;
        String totalMile = result.getTotalMile();
        String maintainMile = result.getMaintainMile();
        String mmile = result.getMmile();
        String register = result.getRegister();
        String insure = result.getInsure();
        String[] strs = {totalMile, maintainMile, mmile, register, insure};
        for (int i = 0; i < strs.length; i++) {
            if (MyTextUtils.isBlank(strs[i])) {
                isAll = false;
            }
        }
        return isAll;
    }

    /**
     * The popup that covers the screen while events are off; it builds the activity's mPopupWindow
     * and copies the activity's back label into its own header.
     */
    public class PopStartEvent {
        public View layout;

        PopStartEvent(Activity activity) {
            layout = LayoutInflater.from(activity).inflate(R.layout.car_event_start_event, null);
            ButterKnife.inject(this, layout);
            TextView backView = (TextView) layout.findViewById(R.id.header_left_text);
            backView.setVisibility(View.VISIBLE);
            // Reads the activity's own back button text, so ButterKnife.inject on the activity
            // must run before this constructor; a blank label falls back to the default back
            // string.
            String backName = mBackView.getText().toString();
            if (MyTextUtils.isBlank(backName)) {
                backView.setText(R.string.back);
            } else {
                backView.setText(backName);
            }
            ((TextView) layout.findViewById(R.id.header_title)).setText(R.string.car_account_title);
            mPopupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                false);
            mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
        }

        public void show() {
            // The null and isShowing checks make repeated show or close calls do nothing extra.
            if (mPopupWindow != null && !mPopupWindow.isShowing()) {
                mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        }

        public void close() {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }

        @OnClick(R.id.car_guide_open)
        public void start() {
            StatisticsUtils.onEvent(mActivity, "main_event_enter");
            // onDestroy sets mPopupWindow to null, so a tap after that starts no request.
            if (mPopupWindow != null) {
                requestCarData();
            }
        }

        @OnClick(R.id.header_left_text)
        public void finishThis() {
            // The popup hides the normal header, so its own back button closes the activity.
            finish();
        }
    }


}
