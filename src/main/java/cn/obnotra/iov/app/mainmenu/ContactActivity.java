package cn.obnotra.iov.app.mainmenu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.KartorContact;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.cstonline.kartor3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Pattern;

/**
 * Lists cars and friends. Cars come first under a "车" section, friends are grouped by pinyin
 * initial, and the side bar jumps to a letter.
 */
public class ContactActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Only a single uppercase A–Z initial gets its own index entry; every other initial falls
     * under "#".
     */
    private static final Pattern indexPattern = Pattern.compile("^[A-Z]$");
    /**
     * Holds the last loaded list so a new instance can draw at once before fresh data arrives.
     */
    public static ArrayList<KartorContact> sContactListCache;

    private ContactListAdapter mAdapter;
    private GetDataTask mGetDataTask;
    private RefreshUnreadCountTask mRefreshUnreadCountTask;
    /**
     * While a load runs, later requests only set mNeedUpdateDataAfterThisUpdate, so any number of
     * them collapse into one more load.
     */
    private boolean mIsDataOnUpdating;
    private boolean mNeedUpdateDataAfterThisUpdate;
    private Runnable mUpdateListRunnable;
    private Map<String, Integer> mSideIndexList;
    private HeaderSelectView headerView;
    private TextView friendNumberTv;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private PopupWindow mPopupWindow;
    private SimpleSectionedListAdapter mSimpleListAdapter;
    ContactSearchFragment contactSearch;

    @InjectView(R.id.menu_right_friend_list)
    ListView mListView;
    @InjectView(R.id.right_assort)
    AssortView assortView;

    private ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
    private ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        ButterKnife.inject(this);
        setHeaderTitle("联系人");
        setPageInfoStatic();
        setHeaderLeftTextBtn();
        initControls();

        // Marking the update as running makes onStart's updateContactList queue a reload instead
        // of cancelling this cached render.
        if (sContactListCache != null) {
            mIsDataOnUpdating = true;
            mGetDataTask = new GetDataTask();
            mGetDataTask.executeOnExecutor(mGetDataExcutor, sContactListCache);
        }
    }

    private void initControls() {
        contactSearch = (ContactSearchFragment) getFragmentManager()
                .findFragmentById(R.id.contactSearchFragment);
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (contactSearch != null) {
                    contactSearch.closeInputMethod();
                }
                // Returning false lets the list still scroll after the keyboard is closed.
                return false;
            }
        });
        headerView = new HeaderSelectView(mActivity);
        View footLayout = LayoutInflater.from(mActivity).inflate(R.layout.contact_list_footview,
                null);
        friendNumberTv = (TextView) footLayout.findViewById(R.id.menu_right_friend_number_tv);
        // The header view takes list position 0, which is why side index positions add an offset
        // of 1.
        mListView.addHeaderView(headerView);
        mListView.addFooterView(footLayout);
        mAdapter = new ContactListAdapter(mActivity, null, null);

        mSimpleListAdapter = new SimpleSectionedListAdapter(
                mActivity, mAdapter, R.layout.friend_list_item_header, R.id.menu_right_list_header_tv
        );

        mSimpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));

        mListView.setAdapter(mSimpleListAdapter);
        mListView.setOnItemClickListener(this);

        assortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            @Override
            public void onTouchAssortListener(String letter) {
                if (mSideIndexList != null) {
                    Integer indexObj = mSideIndexList.get(letter);
                    if (indexObj != null) {
                        int index = indexObj;
                        // Letters with no contacts map to -1, and touching them does nothing.
                        if (index >= 0) {
                            mListView.setSelectionFromTop(index, 0);
                        }
                    }
                }
            }

            @Override
            public void onTouchAssortUP() {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshUnreadCount();
        updateContactList();
        UserWebService.getInstance().getFriendsList(
                true,
                new GetFriendsListTaskCallback() {

                    @Override
                    public void onSuccess(final GetFriendsListTask.QueryParams queryParams,
                                          final Void bodyParams,
                                          final GetFriendsListTask.ResJO result) {
                        super.onSuccess(queryParams, bodyParams, result);
                        // The reply can arrive after the activity is gone.
                        if (isDestroyedCompat()) {
                            return;
                        }
                        updateContactList();
                    }

                }
        );

        CarWebService.getInstance().getMyCarList(
                true,
                new GetMyCarListTaskCallback() {

                    @Override
                    public void onSuccess(final GetMyCarListTask.QueryParams queryParams,
                                          final Void bodyParams,
                                          final GetMyCarListTask.ResJO result) {
                        super.onSuccess(queryParams, bodyParams, result);
                        if (isDestroyedCompat()) {
                            return;
                        }
                        updateContactList();
                    }

                }
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAsyncTask();
    }

    /**
     * 更新好友列表
     */
    private void updateContactList() {
        if (!mIsDataOnUpdating) {
            mIsDataOnUpdating = true;
            if (mGetDataTask != null) {
                mGetDataTask.cancel(true);
            }
            mGetDataTask = new GetDataTask();
            // Null params make the task read from the app's contact data rather than from a given
            // list.
            mGetDataTask.executeOnExecutor(mGetDataExcutor, (ArrayList<KartorContact>[]) null);
        } else {
            mNeedUpdateDataAfterThisUpdate = true;
        }
    }

    private void cancelAsyncTask() {
        if (mGetDataTask != null) {
            mGetDataTask.cancel(true);
        }
        if (mUpdateListRunnable != null) {
            mMainHandler.removeCallbacks(mUpdateListRunnable);
        }
        mIsDataOnUpdating = false;
        mNeedUpdateDataAfterThisUpdate = false;
        if (mRefreshUnreadCountTask != null) {
            mRefreshUnreadCountTask.cancel(true);
        }
        // After shutdownNow the executors reject new tasks, so this must run only when the
        // activity is finished with.
        mGetDataExcutor.shutdownNow();
        mRefreshUnreadCountExcutor.shutdownNow();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                            final long id) {
        StatisticsUtils.onEvent(mActivity, "friend_contact_list");
        final Object dataObject = parent.getItemAtPosition(position);
        // Header, footer and section rows are not KartorContact and are ignored. Type 1 opens a
        // friend, type 2 a car, and other types do nothing.
        if (dataObject instanceof KartorContact) {
            final KartorContact entity = (KartorContact) dataObject;
            switch (entity.contactType) {
                case 1:
                    ActivityNav.user().startFriendHomeNotFromPublic(mActivity,
                            entity.contactId, entity.getContactListDisplayName(), mPageInfo);
                    break;
                case 2:
                    ActivityNav.car().startUserCarHome(mActivity, entity.contactId,
                            "come_from_contacts", mPageInfo);
                    break;
            }
        }
    }

    /**
     * These executors are built at construction, before onCreate uses them. One thread keeps loads
     * in order.
     */
    private final ExecutorService mGetDataExcutor = Executors
            .newSingleThreadExecutor(new ThreadFactory() {

                @Override
                public Thread newThread(final Runnable target) {
                    final Thread thread = new Thread(target);
                    // NORM_PRIORITY + 4 is 9; the unread-count thread below uses 10, the maximum.
                    thread.setPriority(Thread.NORM_PRIORITY + 4);
                    return thread;
                }
            });

    private class GetDataTask extends
            AsyncTask<ArrayList<KartorContact>, Void, Void> {

        @SuppressWarnings("unchecked")
        @Override
        protected Void doInBackground(final ArrayList<KartorContact>... params) {
            long time1, time2, time3, time4;
            time1 = System.currentTimeMillis();

            try {
                ArrayList<KartorContact> contactList;
                if (params != null && params.length > 0) {
                    // The given list is copied so sorting here does not reorder the caller's list.
                    contactList = new ArrayList<KartorContact>(params[0]);
                } else {
                    contactList = getAppHelper().getContactData().getKartorContactList(getUserId_2());
                }
                // The cache is the same list object that is sorted next, so it ends up sorted.
                sContactListCache = contactList;
                time2 = System.currentTimeMillis();
                Log.i("ContactActivity", "获取联系人列表=" + (time2 - time1));

                // The section code below assumes cars fill data positions 0 to carCount - 1 after
                // this sort.
                ListSortUtils.sort(contactList, new KartorContact.DisplayNamePinyinComparator(),
                        new KartorContact.ContactTypeSegmentor());
                time3 = System.currentTimeMillis();
                Log.i("ContactActivity", "排序联系人列表时间=" + (time3 - time2));

                int carCount = 0;
                for (KartorContact entity : contactList) {
                    if (entity.contactType == 2) {
                        carCount++;
                    }
                }
                time4 = System.currentTimeMillis();
                Log.i("ContactActivity", "计算车的数量列表时间=" + (time4 - time3));

                final Map<String, Integer> sideIndexList = PoplulateSideview(contactList);
                sections.clear();
                sectionLastItemPositions.clear();
                if(carCount > 0)
                {
                    sections.add(new SimpleSectionedListAdapter.Section(0,"车"));
                    sectionLastItemPositions.add(carCount - 1);
                }

                // Side index values become ListView positions: data index + section headers so far
                // + 1 for the header view. Example: with 3 cars and the first "A" friend at data
                // index 3, the value is 3 + 1 + 1 = 5. That is header 0, "车" header 1, cars 2–4,
                // "A" header 5. A "B" friend at index 7 gives 7 + 2 + 1 = 10.
                int sectionOrder = carCount > 0 ? 1 : 0;
                int positionOffset = 1;
                for (Map.Entry<String,Integer> entity: sideIndexList.entrySet()) {
                    if (entity.getValue() != null && entity.getValue() >= 0) {
                        Integer position = entity.getValue();
                        sections.add(new SimpleSectionedListAdapter.Section(position,entity.getKey()));
                        // From the second section on, the item just before each section start is
                        // recorded as the last item of the section before it.
                        if(sectionOrder > 0) {
                            sectionLastItemPositions.add(position - 1);
                        }
                        entity.setValue(position + sectionOrder + positionOffset);
                        sectionOrder++;
                    }
                }

                final ArrayList<KartorContact> list = contactList;
                final int mCarCount = carCount;
                // Views are only touched on the main thread. The runnable is kept so
                // cancelAsyncTask can remove it if it has not run yet.
                mUpdateListRunnable = new Runnable() {

                    @Override
                    public void run() {
                        mSideIndexList = sideIndexList;
                        mAdapter.setData(list,sectionLastItemPositions);
                        mSimpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
                        // The friend count excludes cars; the footer is hidden when there are no
                        // friends.
                        friendNumberTv.setText("共" + String.valueOf(list.size() - mCarCount) + "个好友");
                        if (list != null && list.size() > mCarCount) {
                            ViewUtils.visible(friendNumberTv);
                        } else {
                            ViewUtils.gone(friendNumberTv);
                        }
                    }

                };
                mMainHandler.post(mUpdateListRunnable);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // This is cleared even after a failure, so a queued request still runs. The next task
            // queues behind this one on the single-thread executor.
            mIsDataOnUpdating = false;
            if (mNeedUpdateDataAfterThisUpdate) {
                mNeedUpdateDataAfterThisUpdate = false;
                updateContactList();
            }
            return null;
        }
    }

    private final ExecutorService mRefreshUnreadCountExcutor = Executors
            .newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(final Runnable target) {
                    final Thread thread = new Thread(target);
                    thread.setPriority(Thread.NORM_PRIORITY + 5);
                    return thread;
                }
            });


    /**
     * 跟新“好友请求”的消息总数
     */
    private void refreshUnreadCount() {
        if (mRefreshUnreadCountTask != null) {
            mRefreshUnreadCountTask.cancel(true);
        }
        mRefreshUnreadCountTask = new RefreshUnreadCountTask();
        mRefreshUnreadCountTask.executeOnExecutor(mRefreshUnreadCountExcutor);
    }

    private class RefreshUnreadCountTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(final Void... params) {
            // The count is read off the main thread, and only the view update is posted back.
            final int count = getAppHelper().addFriendsMsgData().getTotalUnreadCount(getUserId_2());
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    headerView.updateMessageView(String.valueOf(count));
                }
            });
            return null;
        }

    }

    /**
     * Maps each side-bar letter to the data index of the first friend with that initial, or -1 if
     * there is none. Cars are skipped.
     */
    private Map<String, Integer> PoplulateSideview(final ArrayList<KartorContact> contactList) {
        Map<String, Integer> sideIndexList = new LinkedHashMap<String, Integer>();
        for (String assortKey : AssortView.assortDefault) {
            sideIndexList.put(assortKey, -1);
        }

        String latter = "";
        boolean isTeShuAdded = false;
        for (int i = 0; i < contactList.size(); i++) {
            KartorContact contact = contactList.get(i);
            if (contact.contactType != 1) {
                continue;
            }
            String latter_temp = PingYinUtil.converterToFirstSpell(contact.getContactListDisplayName())
                    .toUpperCase(Locale.ENGLISH);
            if (latter_temp.equals(latter)) {
                // Consecutive friends with the same initial are skipped, so a letter keeps the
                // index of its first friend.
                continue;
            }
            if (indexPattern.matcher(latter_temp).matches()) {
                // Removing before put moves the key to the end of the LinkedHashMap. Found letters
                // then iterate in list order after all the -1 entries.
                sideIndexList.remove(latter_temp);
                sideIndexList.put(latter_temp, i);
            } else if (!isTeShuAdded) {
                // 1、负责把所有特殊字符放在#下面
                // 2、包括点击#就定位到特殊字符的开始位置
                sideIndexList.remove("#");
                sideIndexList.put("#", i);
                isTeShuAdded = true;
            }
            latter = latter_temp;
        }

        return sideIndexList;
    }

    public void showMaskView() {
        if (mPopupWindow == null) {
            initMaskView();
        }
        // The popup is built on first show and rebuilt after closeMaskView clears it.
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void initMaskView() {
        View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_mask, null);
        ImageButton cancelBtn = (ImageButton) layoutView.findViewById(R.id.mask_cancel_btn);
        Button perfectBtn = (Button) layoutView.findViewById(R.id.mask_perfect_btn);
        mPopupWindow = new PopupWindow(layoutView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
        perfectBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }

                ActivityNav.user().startUserInfoPrefect(mActivity, mPageInfo);
            }
        });
    }

    /**
     * Returns true only if a mask was dismissed, so the back key is consumed only then.
     */
    private boolean closeMaskView() {
        boolean flag = false;
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (closeMaskView()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
