/*
 * Shows a car's trip history as a pull-to-refresh list loaded from the app server ten tracks at a
 * time, with each request anchored at a time in seconds. The first load anchors at the current
 * time. Pulling up anchors at the last row's end time and appends, while pulling down anchors at
 * the first row's end time and prepends. A date picked in the sheet replaces the whole list with
 * results anchored at that day's last second. The mQueryType field, not the type sent to the
 * server, decides how a response is merged, and it is read when the response arrives; tapping a
 * row opens the detail screen.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.GetTrackListTask;
import cn.obnotra.iov.app.appserver.task.GetTrackListTask.ResJO.Track;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

/**
 * 历史轨迹列表。
 */
public class TrackListActivity extends BaseActivity {

    /**
     * Rows asked for per request; paging comes from the anchor time, so the page number stays 1.
     */
    private static final int SIZE = 10;
    private static final int QUERY_PAGE = 1;

    @InjectView(R.id.track_rule_list)
    PullToRefreshListView mListView;

    @InjectView(R.id.date_picker_btn)
    Button mDatePickerBtn;

    @InjectView(R.id.main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.data_layout)
    RelativeLayout mDataLayout;

    private View listEmptyView;
    private LayoutInflater inflater;

    private CarInfo mCarInfo;
    private String mCid;
    private String mGroupId;
    private String mGroupType;
    private StartType mStartType;
    TrackListAdapter mAdapter;
    private BlockDialog mBlockDialog;
    private ViewTipModule mViewTipModule;

    /**
     * Backing rows for the list; the adapter receives it at creation, and every merge in
     * getTrackList is followed by notifyDataSetChanged.
     */
    LinkedList<Track> mTrackArrayList = new LinkedList<>();

    /**
     * Initial anchor in whole seconds, the same unit as the track times, which are multiplied by
     * 1000 before display.
     */
    private long queryStartTime;
    /**
     * Anchor and type of the most recent request, replayed by the retry callback set up in
     * onCreate.
     */
    private long mLastQueryTime;
    private int mLastRequestType;

    private static final int QUERY_TYPE_PULL_UP = 1;
    private static final int QUERY_TYPE_PULL_DOWN = 2;
    private static final int QUERY_TYPE_REFRESH = 3;

    /**
     * How the next successful response is merged; set by the pull handlers and the date sheet, and
     * read in onSuccess only when the response arrives.
     */
    private int mQueryType = QUERY_TYPE_PULL_UP;

    private DateActionSheetDialog dateActionSheet;
    private Calendar mMinCalendar;
    private Calendar mMaxCalendar;
    /**
     * Millisecond time shown on the date button and preselected when the sheet opens; moved by
     * scrolling, by successful responses and by setDateTv.
     */
    private long chooseTime;
    /**
     * Month-day label of the last picked date, used in the not-found toast.
     */
    private String tempDateStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_list_act);
        ButterKnife.inject(this);
        getIntentExtra();
        setHeaderLeftTextBtn();
        setHeaderRightTextBtn(getString(R.string.main_tab_edit));
        setHeaderTitle("历史轨迹");
        setPageInfoStatic();

        // The edit button is kept only when started from the chat car list, and even then it is
        // hidden for enterprise-type devices.
        if (mStartType == null || !mStartType.equals(StartType.CHAT_CAR_LIST))
            hiddenHeaderRightTextBtn();
        if (mCarInfo != null) {
            if (mCarInfo.isCarDeviceTypeEnterprise()) {
                hiddenHeaderRightTextBtn();
            }
        }
        queryStartTime = System.currentTimeMillis() / 1000;
        mBlockDialog = new BlockDialog(mActivity);
        // initListView needs the injected list and mCid, and initDatePicker writes to the injected
        // date button, so both must follow ButterKnife.inject and getIntentExtra.
        initListView();
        initDatePicker();
        getTrackList(queryStartTime, mQueryType);

        // The retry reuses the anchor time and request type of the last request.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getTrackList(mLastQueryTime, mLastRequestType);
            }
        });
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mStartType = IntentExtra.getTrackListStartType(intent);
        // onCreate tolerates a null result here by skipping the enterprise check.
        mCarInfo = getAppHelper().getCarData().getCarInfo(getUserId_2(), mCid);
    }

    private void initListView() {
        mAdapter = new TrackListAdapter(this, mCid, mTrackArrayList);
        mListView.setAdapter(mAdapter);
        inflater = LayoutInflater.from(this);
        // Empty-state view with the no-track icon and text, shown by the list while it has no
        // rows.
        listEmptyView = inflater.inflate(R.layout.common_list_empty_view, null);
        RelativeLayout emptyLayout = (RelativeLayout) listEmptyView.findViewById(R.id.common_list_empty_layout);
        ViewUtils.visible(emptyLayout);
        ((ImageView) listEmptyView.findViewById(R.id.none_data_prompt_logo)).setImageResource(R.drawable.none_track_icon);
        ((TextView) listEmptyView.findViewById(R.id.none_data_prompt_tv)).setText("您目前暂无轨迹");
        mListView.setEmptyView(listEmptyView);

        // 设置事件监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions count the pull-to-refresh header as position 0, hence the minus
                // one.
                Track track = mTrackArrayList.get(position - 1);
                if (track != null) {
                    // Each start type logs its own statistics event; CHAT_CAR and a null type log
                    // none.
                    if (mStartType == TrackListActivity.StartType.DIRECTING_WAY) {
                        StatisticsUtils.onEvent(mActivity, "main_history_list");
                        KartorStatsAgent.onEvent(mActivity, "020204");
                    } else if (mStartType == TrackListActivity.StartType.CHAT_CAR_LIST) {
                        KartorStatsAgent.onEvent(mActivity, "020201");
                    } else if (mStartType == TrackListActivity.StartType.CHAT_PERSON) {
                        KartorStatsAgent.onEvent(mActivity, "020202");
                    } else if (mStartType == TrackListActivity.StartType.CHAT_CIRCLE) {
                        KartorStatsAgent.onEvent(mActivity, "020203");
                    }

                    TrackDetailActivity.TraceStaticsInfo info = new TrackDetailActivity.TraceStaticsInfo();
                    info.mil = track.mil;
                    info.duration = track.duration;
                    info.hfuel = track.hfuel;
                    // Chat person and circle starts pass the times as Long together with the group
                    // id and type, while every other start type uses the Integer overload without
                    // group data.
                    if (mStartType == StartType.CHAT_PERSON || mStartType == StartType.CHAT_CIRCLE) {
                        ActivityNav.car().startTackDetail(mActivity, mCid,
                                Long.valueOf(track.sti), Long.valueOf(track.eti),
                                mGroupId, mGroupType, track.traceid, mStartType, info, mPageInfo);
                    } else {
                        ActivityNav.car().startTackDetail(mActivity, mCid,
                                Integer.valueOf(track.sti), Integer.valueOf(track.eti),
                                track.traceid, mStartType, info, mPageInfo);
                    }
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mTrackArrayList != null && mTrackArrayList.size() > 0) {
                    // Position 0 is the pull-to-refresh header, as in the item click.
                    Track t = mTrackArrayList.get(Math.max(firstVisibleItem - 1, 0));
                    // Track times are in seconds, hence the multiplication by 1000; this also
                    // moves chooseTime to the top visible row, e.g. firstVisibleItem 0 and 1 both
                    // pick the first track.
                    setDateTv(Long.valueOf(t.sti) * 1000L);
                }
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mQueryType = QUERY_TYPE_PULL_DOWN;
                // With no rows there is no anchor, so the spinner is closed without sending a
                // request.
                if (mTrackArrayList != null && mTrackArrayList.size() > 0) {
                    Track t = mTrackArrayList.get(0);
                    getTrackList(Long.valueOf(t.eti), mQueryType);
                } else {
                    mListView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mQueryType = QUERY_TYPE_PULL_UP;
                if (mTrackArrayList != null && mTrackArrayList.size() > 0) {
                    // Anchors at the end time of the last row; onSuccess appends the new rows
                    // after it.
                    Track t = mTrackArrayList.get(mTrackArrayList.size() - 1);
                    getTrackList(Long.valueOf(t.eti), mQueryType);
                } else {
                    mListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Sends one page request anchored at queryStartTime and merges the response by mQueryType once
     * it returns. The queryType argument only goes to the server and to the retry state, so the
     * date sheet can request as PULL_UP while merging as REFRESH.
     */
    private void getTrackList(final long queryStartTime, final int queryType) {
        mLastQueryTime = queryStartTime;
        mLastRequestType = queryType;
        AppServerCarService.getInstance().getCarTrackList(true, mCid, queryStartTime, QUERY_PAGE, SIZE,
                queryType, new BaseTaskCallback<GetTrackListTask.ResJO, GetTrackListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetTrackListTask.ResJO data) {
                        // Every outcome closes the blocking dialog and the pull spinner before the
                        // tip module shows success or failure.
                        mBlockDialog.dismiss();
                        mListView.onRefreshComplete();
                        mViewTipModule.showSuccessState();
                        // A null or empty result leaves the list unchanged.
                        if (data.result != null && data.result.size() >= 1) {
                            // For REFRESH this is the end-of-day anchor converted to milliseconds,
                            // e.g. 1000 s gives 1000000 ms, which setDateTv then shows on the
                            // button.
                            chooseTime = queryStartTime * 1000;
                            switch (mQueryType) {
                                case QUERY_TYPE_PULL_UP:
                                    if (data.result.size() < 1) {
                                        ToastUtils.show(mActivity, "没有更多轨迹！");
                                    } else {
                                        mTrackArrayList.addAll(data.result);
                                    }
                                    break;
                                case QUERY_TYPE_PULL_DOWN:
                                    // Calling addFirst per item reverses the batch at the front:
                                    // result [A, B, C] yields [C, B, A, old rows...].
                                    for (Track track : data.result) {
                                        mTrackArrayList.addFirst(track);
                                    }
                                    break;
                                case QUERY_TYPE_REFRESH:
                                    setDateTv(chooseTime);
                                    mTrackArrayList.clear();
                                    mTrackArrayList.addAll(data.result);
                                    break;
                            }
                            mAdapter.notifyDataSetChanged();
                            if (mQueryType == QUERY_TYPE_REFRESH) {
                                mListView.getRefreshListView().setSelection(0);
                            }
                            // After prepending, the list jumps to the position equal to the batch
                            // size, e.g. 3 new rows gives setSelection(3), while a single new row
                            // goes to 0.
                            if (mQueryType == QUERY_TYPE_PULL_DOWN) {
                                if (data.result.size() == 1) {
                                    mListView.getRefreshListView().setSelection(0);
                                } else {
                                    mListView.getRefreshListView().setSelection(data.result.size());
                                }
                            }
                        } else {
                            // Only a date query reports an empty day; empty pull results are
                            // silent.
                            if (mQueryType == QUERY_TYPE_REFRESH)
                                ToastUtils.show(mActivity, "未找到 " + tempDateStr + " 的轨迹");
                        }
                    }

                    @Override
                    public void onFailure(GetTrackListTask.ResJO resJO) {
                        mListView.onRefreshComplete();
                        mBlockDialog.dismiss();
                        mViewTipModule.showFailState();
                    }

                    @Override
                    public void onError(Throwable error) {
                        mListView.onRefreshComplete();
                        mBlockDialog.dismiss();
                        mViewTipModule.showFailState();
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    private void initDatePicker() {
        // 设置可选时间范围 2013年一月一日 到 今天
        mMinCalendar = Calendar.getInstance();
        mMinCalendar.set(2013, Calendar.JANUARY, 1, 0, 0, 0);
        mMaxCalendar = Calendar.getInstance();
        mMaxCalendar.setTime(new Date());

        // Only a device clock set before 2013 triggers this clamp, which keeps the range from
        // inverting.
        if (mMaxCalendar.before(mMinCalendar)) {// 当前时间早于最早可选日期
            mMaxCalendar.set(2013, Calendar.JANUARY, 1, 0, 0, 0);
        }
        setDateTv(mMaxCalendar.getTime().getTime());
        // The range takes Calendar's zero-based months, while setNowDate takes one-based months,
        // hence the plus one.
        dateActionSheet = new DateActionSheetDialog(mActivity, mMinCalendar.get(Calendar.YEAR), mMinCalendar.get(Calendar.MONTH),
                mMinCalendar.get(Calendar.DAY_OF_MONTH), mMaxCalendar.get(Calendar.YEAR), mMaxCalendar.get(Calendar.MONTH), mMaxCalendar.get(Calendar.DAY_OF_MONTH));
        dateActionSheet.setNowDate(mMaxCalendar.get(Calendar.YEAR), mMaxCalendar.get(Calendar.MONTH) + 1,
                mMaxCalendar.get(Calendar.DAY_OF_MONTH));
        // 设置完成监听。
        dateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int day) {
                // The month from onDone goes straight into the yyyy-MM-dd string, matching the
                // one-based month given to setNowDate.
                String sd = year + "-" + month + "-" + day;
                tempDateStr = month + "月" + day + "日";
                Date date = TimeUtils.StringToDate(sd, "yyyy-MM-dd");
                long sTime = date.getTime() / 1000;
                // eTime is the last second of the picked day, sTime plus 86400 minus 1, e.g. sTime
                // 1000 gives eTime 87399.
                long eTime = sTime + (24 * 60 * 60) - 1;
                // Merging as REFRESH replaces the list, but the request itself is sent as PULL_UP
                // from the day's end.
                mQueryType = QUERY_TYPE_REFRESH;
                getTrackList(eTime, QUERY_TYPE_PULL_UP);
            }
        });
    }

    private void setDateTv(long time) {
        chooseTime = time;
        // Expects milliseconds; the label shows only month and day.
        mDatePickerBtn.setText(TimeUtils.getDate(time, "MM月dd日"));
    }

    @OnClick(R.id.date_picker_btn)
    void setDatePickerBtn() {
        // Preselects chooseTime in the sheet, converting Calendar's zero-based month to one-based.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(chooseTime);
        dateActionSheet.setNowDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        dateActionSheet.show();
    }

    @OnClick(R.id.header_right_text)
    void rightTxvClick() {
        // Toggles the adapter's edit mode and swaps the header label between the edit string and
        // 确定.
        if (mAdapter.isEditMode()) {
            mAdapter.setEditMode(false);
            setHeaderRightTextBtn(getString(R.string.main_tab_edit));
        } else {
            mAdapter.setEditMode(true);
            setHeaderRightTextBtn("确定");
        }
    }

    /**
     * Where the screen was opened from; it decides the edit button's visibility, the statistics
     * event and which detail-screen call is used.
     */
    public enum StartType {
        CHAT_PERSON, CHAT_CIRCLE, CHAT_CAR, CHAT_CAR_LIST, DIRECTING_WAY
    }
}
