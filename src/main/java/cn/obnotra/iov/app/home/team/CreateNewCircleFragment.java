/*
 * Lets the user pick cars and people from their contacts to form a circle and start a team, inside
 * a host that must be a SelectCircleForTeamActivity. The contacts for the current user and the
 * carId argument are sorted and shown in a sectioned list: a car section first, then one section
 * per initial letter. A side letter bar jumps through that list, and typing a query swaps in a
 * second list of matches grouped as cars and contacts. Clicking a row moves its status between "2"
 * and "3", updates the person and car counters, and adds or removes an avatar in a horizontal
 * strip. Confirm turns the chosen rows into TeamCreateRequest items and passes them to the
 * activity's dialog.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.data.content.KartorContact;
import cn.obnotra.iov.app.data.content.KartorContactForAddMember;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class CreateNewCircleFragment extends Fragment {

    @InjectView(R.id.cancel_btn)
    TextView mBackBtn;
    @InjectView(R.id.confirm_btn)
    TextView mConfirmBtn;
    @InjectView(R.id.scroll_view)
    HorizontalScrollView mScrollView;
    @InjectView(R.id.friend_lv)
    ListView mListView;
    @InjectView(R.id.search_input)
    EditText mEditText;
    @InjectView(R.id.right_assort)
    AssortView mAssortView;
    @InjectView(R.id.avatar_add_layout)
    LinearLayout mAvatarAddLayout;
    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.search_layout)
    LinearLayout mSearchLayout;
    @InjectView(R.id.search_listview)
    ListView mSearchListView;

    /**
     * Cap for the avatar strip's width, three quarters of the screen width, set in
     * onActivityCreated.
     */
    private int mScrollMaxWidth;
    /**
     * Replaced on each updateContactList; clicks then change its rows' contactStatus in place, and
     * onConfirmClick reads that status back.
     */
    private ArrayList<KartorContactForAddMember> mContactList = new ArrayList<KartorContactForAddMember>();
    /**
     * Holds the same objects as mContactList, so toggling a row from the search list also changes
     * the row shown in the main list.
     */
    private ArrayList<KartorContactForAddMember> mSearchList = new ArrayList<KartorContactForAddMember>();
    private String mCarId;
    /**
     * Maps contactId to the avatar view added for it, so removeAvatarLayout can find the view to
     * take out of the strip.
     */
    private HashMap<String, View> advatarMap = new HashMap<String, View>();
    /**
     * Counts selected people; onConfirmClick checks only this counter, so a selection of cars
     * alone cannot be confirmed.
     */
    private int mPersonNum = 0;
    private int mCarNum = 0;

    private SelectCircleForTeamActivity mCircleForTeamActivity;

    private static final KartorContact.DisplayNamePinyinComparator sPinyinComparator = new KartorContact.DisplayNamePinyinComparator();
    private static final KartorContact.ContactTypeSegmentor mTypeSegmentor = new KartorContact.ContactTypeSegmentor();
    private AppHelper mAppHelper;
    private Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private static final int VALUE_DURATION = 100;
    /**
     * Adapter 1 wraps the full contact list and adapter 2 wraps the search results.
     */
    private SimpleSectionedListAdapter simpleListAdapter1;
    private SimpleSectionedListAdapter simpleListAdapter2;
    private LayoutInflater inflater;

    /**
     * These two lists belong to the search adapter; searchContact clears and refills the same
     * objects in place, while updateContactList builds local lists of the same names.
     */
    private ArrayList<Integer> sectionLastItemPositions = new ArrayList<Integer>();
    private ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<SimpleSectionedListAdapter.Section>();

    /**
     * The carId argument selects which contacts are loaded and marks the matching request item as
     * head on confirm.
     */
    public static CreateNewCircleFragment newInstance(String carId) {
        CreateNewCircleFragment fragment = new CreateNewCircleFragment();
        Bundle args = new Bundle();
        args.putString("carId", carId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The cast fails with ClassCastException if the fragment is attached to any other
        // activity.
        mCircleForTeamActivity = (SelectCircleForTeamActivity) mActivity;
        Bundle args = getArguments();
        if (args != null) {
            mCarId = args.getString("carId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.create_new_circle_fragment, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAppHelper = AppHelper.getInstance();
        inflater = LayoutInflater.from(this.mActivity);
        DisplayMetrics dm = new DisplayMetrics();
        mCircleForTeamActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For a 1080-pixel-wide screen this gives 1080 - 270 = 810 pixels.
        mScrollMaxWidth = dm.widthPixels - dm.widthPixels / 4;

        // Views are injected by now, and initView must run before addListener because
        // searchContact uses simpleListAdapter2.
        initView();
        addListener();
    }

    private void initView() {
        mConfirmBtn.setText("确定");
        ViewUtils.visible(mBackBtn, mConfirmBtn);

        // The search adapter starts on empty lists; searchContact fills them later.
        TeamAddFriendListAdapter mAdapter = new TeamAddFriendListAdapter
                (mActivity, mSearchList, sectionLastItemPositions);
        simpleListAdapter2 = new SimpleSectionedListAdapter
                (mActivity, mAdapter, R.layout.circle_add_friend_item_header, R.id.header_tv);
        simpleListAdapter2
                .setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        mSearchListView.setAdapter(simpleListAdapter2);
        updateContactList();
    }

    private void updateContactList() {
        mContactList = mAppHelper.getContactData().
                getKartorContactListForAddMemberOnTeam(mAppHelper.getUserId(), mCarId);

        // The car count sets the size of the "车" section, which the code places at position 0, so
        // the layout relies on the sort putting cars ahead of people.
        int carCount = 0;
        for (KartorContactForAddMember contact : mContactList) {
            if (contact.contactType == 2) {
                carCount++;
            }
        }

        ListSortUtils.sort(mContactList, sPinyinComparator, mTypeSegmentor);

        // Must follow the sort, because the side index stores positions in the sorted list.
        PoplulateSideview();
        ArrayList<Integer> sectionLastItemPositions = new ArrayList<Integer>();
        ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<SimpleSectionedListAdapter.Section>();

        if (carCount > 0) {
            sections.add(new SimpleSectionedListAdapter.Section(0, "车"));
            sectionLastItemPositions.add(carCount - 1);
        }
        int positionOffset = 0;
        int sectionIndex = carCount > 0 ? 1 : 0;
        // Unused letters keep -1 and are skipped. Used letters were moved to the end of the map in
        // the order they first appear, so sections are added in rising position order.
        for (Map.Entry<String, Integer> entry : sideIndexList.entrySet()) {
            if (entry.getValue() == null || entry.getValue() < 0) {
                continue;
            }
            int itemPosition = entry.getValue();
            sections.add(new SimpleSectionedListAdapter.Section(itemPosition, entry.getKey()));
            // The previous section ends on the row just before this letter's first row.
            if (sectionIndex > 0) {
                sectionLastItemPositions.add(itemPosition - 1);
            }
            // Each value becomes the list row of the letter's header, counting the headers before
            // it. Example: with 2 cars and "A" at item 2, the rows are car header 0, cars 1-2 and
            // A header 3, so 2 + 1 = 3.
            entry.setValue(itemPosition + sectionIndex + positionOffset);
            sectionIndex++;
        }

        TeamAddFriendListAdapter mAdapter = new TeamAddFriendListAdapter
                (mActivity, mContactList, sectionLastItemPositions);
        simpleListAdapter1 = new SimpleSectionedListAdapter
                (mActivity, mAdapter, R.layout.circle_add_friend_item_header, R.id.header_tv);
        simpleListAdapter1.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        mListView.setAdapter(simpleListAdapter1);
    }

    private void addListener() {
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the list still scroll and handle clicks after the keyboard
                // is hidden.
                hideInputMethod();
                return false;
            }
        });
        mSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                return false;
            }
        });
        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object dataObject = parent.getItemAtPosition(position);
                if (dataObject instanceof KartorContactForAddMember) {
                    KartorContactForAddMember dataBean = (KartorContactForAddMember) dataObject;
                    // Rows with status "1" cannot be toggled here, yet onConfirmClick still
                    // includes them in the request.
                    if (!"1".equals(dataBean.contactStatus)) {
                        onListItemClick(dataBean);
                        // Clearing the query fires onTextChanged with empty text, which hides the
                        // search layout and shows the main list again.
                        mEditText.setText("");
                    }
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object dataObject = parent.getItemAtPosition(position);
                if (dataObject instanceof KartorContactForAddMember) {
                    KartorContactForAddMember dataBean = (KartorContactForAddMember) dataObject;
                    if (!"1".equals(dataBean.contactStatus)) {
                        onListItemClick(dataBean);
                    }
                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString().trim();
                if (MyTextUtils.isEmpty(content)) {
                    ViewUtils.gone(mSearchLayout);
                    ViewUtils.visible(mMainLayout);
                    // Resetting the last key makes typing the same text again rerun the search
                    // instead of showing stale results.
                    mSearchKeys = "";
                } else {
                    ViewUtils.gone(mMainLayout);
                    ViewUtils.visible(mSearchLayout);
                    // searchContact returns false when the key is unchanged or there are no
                    // contacts, which skips the refresh.
                    if (searchContact(content)) {
                        refreshListView();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mAssortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            PopupWindow pw;
            // The popup content is inflated once per listener and reused for every touch.
            View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);
            TextView text = (TextView) layoutView.findViewById(R.id.pinyin_content);

            public void onTouchAssortListener(String key) {
                // Values are header rows set by updateContactList; -1 marks a letter with no
                // contacts.
                int index = sideIndexList.get(key);
                if (index >= 0) {
                    mListView.setSelectionFromTop(index, 0);
                }
                if (pw != null) {
                    text.setText(key);
                } else {
                    // The 80dp square popup is created on the first touch of a drag; later moves
                    // only change its text.
                    pw = new PopupWindow(layoutView, ImageUtils.dip2px(mActivity, 80.0F),
                            ImageUtils.dip2px(mActivity, 80.0F), false);
                    pw.showAtLocation(mActivity.getWindow().getDecorView(),
                            Gravity.CENTER, 0, 0);
                }
                text.setText(key);
            }

            public void onTouchAssortUP() {
                if (pw != null) {
                    pw.dismiss();
                }
                // Clearing the reference makes the next touch create and show a new popup.
                pw = null;
            }
        });
    }

    @OnClick(R.id.cancel_btn)
    void setBackBtn() {
        mCircleForTeamActivity.removeFragment();
        hideInputMethod();
    }

    @OnClick(R.id.confirm_btn)
    void onConfirmClick() {
        // The check counts people only; selected cars alone bring up this toast.
        if (mPersonNum == 0) {
            ToastUtils.show(mActivity, "您至少需要选择一位好友，才能发起组队");
        } else {
            final ArrayList<TeamCreateRequest> idList = new ArrayList<TeamCreateRequest>();
            for (KartorContactForAddMember bean : mContactList) {
                // Both selected rows ("3") and fixed rows ("1") go into the request.
                if (bean != null && ("3".equals(bean.contactStatus)
                        || "1".equals(bean.contactStatus))) {
                    TeamCreateRequest reqItem = new TeamCreateRequest();
                    reqItem.mid = bean.contactId;
                    reqItem.mtype = bean.contactType;
                    // The contact whose id matches the fragment's carId is flagged with ishead =
                    // 1.
                    if (reqItem.mid.equals(mCarId)) {
                        reqItem.ishead = 1;
                    }
                    idList.add(reqItem);
                }
            }
            if (mPersonNum > 0) {
                mCircleForTeamActivity.setDialogUtils(idList, null, "是否创建圈子并发起组队", true);
            }
        }
    }

    private void onListItemClick(KartorContactForAddMember dataBean) {
        String checkStatus = dataBean.contactStatus;
        // Status "2" becomes "3" (selected) and the reverse; any other status changes nothing but
        // the button label.
        if ("2".equals(checkStatus)) {
            dataBean.contactStatus = "3";
            if (dataBean.contactType == 1) {
                mPersonNum++;
            } else if (dataBean.contactType == 2) {
                mCarNum++;
            }
            addAvatarLayout(dataBean, dataBean.avatarPath);
            simpleListAdapter1.notifyDataSetChanged();

        } else if ("3".equals(checkStatus)) {
            dataBean.contactStatus = "2";
            if (dataBean.contactType == 1) {
                mPersonNum--;
            } else if (dataBean.contactType == 2) {
                mCarNum--;
            }
            removeAvatarLayout(dataBean.contactId);
            simpleListAdapter1.notifyDataSetChanged();
        }

        // Example: 2 people and 1 car selected give the label "确定(3)".
        int totalNum = mPersonNum + mCarNum;
        if (totalNum > 0) {
            mConfirmBtn.setText("确定(" + totalNum + ")");
        } else {
            mConfirmBtn.setText("确定");
        }
    }

    public void addAvatarLayout(KartorContactForAddMember dataBean, String path) {
        // Inflated with no parent, so the view is only attached by addView below.
        View view = inflater.inflate(R.layout.imageview_item, null);
        CircularImage avatar = (CircularImage) view.findViewById(R.id.friend_avatar);
        ImageView enterpriseIcon = (ImageView) view.findViewById(R.id.common_car_device_type_enterprise);
        if (dataBean.contactType == 2) {
            avatar.setImageResource(R.drawable.car_default_icon_dp_40);
            if (dataBean.carInfo.isCarDeviceTypeEnterprise()) {
                ViewUtils.visible(enterpriseIcon);
            }
        } else {
            avatar.setImageResource(R.drawable.user_default_icon_dp_40);
        }
        // The default icon set above stays visible until the loader shows the avatar from path.
        ImageLoaderHelper.displayAvatar(path, avatar);

        advatarMap.put(dataBean.contactId, view);
        mAvatarAddLayout.addView(view);
        // Posting defers the width check until after the layout pass that measures the newly added
        // avatar.
        mHandler.post(mLayoutParamsRunnable1);
    }

    public void removeAvatarLayout(String contactId) {
        // Only views added by addAvatarLayout can be removed; the map entry itself stays.
        if (advatarMap.containsKey(contactId)) {
            mAvatarAddLayout.removeView(advatarMap.get(contactId));
            mHandler.post(mLayoutParamsRunnable2);
        }
    }

    private boolean searchContact(String inputContent) {
        boolean dataChange = false;
        // A search runs only when the trimmed query differs from the last one.
        if (!mSearchKeys.equals(inputContent)) {
            if (mContactList == null || mContactList.size() < 1) {
                return false;
            }
            mSearchList.clear();
            for (KartorContactForAddMember contact : mContactList) {
                // Only the display name is matched, as a substring of it.
                if (StringSearchUtils.matchByContain(contact.getContactListDisplayName(), inputContent, true)) {
                    mSearchList.add(contact);
                }
            }
            ListSortUtils.sort(mSearchList, sPinyinComparator, mTypeSegmentor);

            int carCount = 0;
            int userCount = 0;
            for (KartorContactForAddMember contact : mSearchList) {
                if (contact != null && contact.contactType == 2) {
                    carCount++;
                } else if (contact != null && contact.contactType == 1) {
                    userCount++;
                }
            }
            sections.clear();
            sectionLastItemPositions.clear();
            // Example: 2 cars and 3 people give sections at 0 and 2, with last rows [1, 4].
            if (carCount > 0) {
                sections.add(new SimpleSectionedListAdapter.Section(0, "车"));
                sectionLastItemPositions.add(carCount - 1);
            }
            if (userCount > 0) {
                sections.add(new SimpleSectionedListAdapter.Section(carCount, "联系人"));
                sectionLastItemPositions.add(carCount + userCount - 1);
            }
            // Sections are reset on the adapter here; its rows are refreshed later by
            // refreshListView.
            simpleListAdapter2.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));

            mSearchKeys = inputContent;
            dataChange = true;
        }
        return dataChange;
    }

    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity, mEditText.getWindowToken());
    }

    private void refreshListView() {
        // The refresh is posted to the main thread's queue.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                simpleListAdapter2.notifyDataSetChanged();
            }
        });
    }

    private Runnable mLayoutParamsRunnable1 = new Runnable() {
        @Override
        public void run() { //宽度小于一个屏幕自适应,宽度大于一个屏幕固定宽度
            if (mScrollView.getWidth() > mScrollMaxWidth) {
                ViewGroup.LayoutParams lp = mScrollView.getLayoutParams();
                lp.width = mScrollMaxWidth;
                mScrollView.setLayoutParams(lp);
            }
            // After 100 ms the strip scrolls to its right end so the newest avatar shows.
            mHandler.postDelayed(mFullScrollRunnable, VALUE_DURATION);
        }
    };

    private Runnable mFullScrollRunnable = new Runnable() {
        @Override
        public void run() {
            mScrollView.fullScroll(View.FOCUS_RIGHT);
        }
    };

    private Runnable mLayoutParamsRunnable2 = new Runnable() {
        @Override
        public void run() { //宽度小于一个屏幕设置ScrollView宽度为自适应
            // Once the avatars fit under the cap again, the strip goes back to sizing to its
            // content.
            if (mAvatarAddLayout.getWidth() < mScrollMaxWidth) {
                ViewGroup.LayoutParams lp = mScrollView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mScrollView.setLayoutParams(lp);
            }
        }
    };

    /**
     * Compared in searchContact to skip repeated searches; reset to "" when the query is cleared.
     */
    String mSearchKeys = ""; // 上次的搜索关键字

    //右侧A-Z
    private Map<String, Integer> sideIndexList = new LinkedHashMap<String, Integer>();
    /**
     * Only a single uppercase Latin letter gets its own index entry; any other initial falls under
     * "#".
     */
    Pattern indexPattern = Pattern.compile("^[A-Z]$");

    private void PoplulateSideview() {
        sideIndexList.clear();
        // Every default letter starts at -1, meaning it has no contacts.
        for (String assort : AssortView.assortDefault) {
            sideIndexList.put(assort, -1);
        }

        String latter = "";
        String latter_temp;
        boolean isTeShuAdded = false;
        for (int i = 0; i < mContactList.size(); i++) {
            KartorContact contact = mContactList.get(i);
            // Only people are indexed; cars are covered by the "车" section.
            if (contact.contactType == 1) {
                latter_temp = PingYinUtil
                        .converterToFirstSpell(contact.getContactListDisplayName())
                        .toUpperCase(Locale.ENGLISH);
                if (!latter_temp.equals(latter)) {
                    if (indexPattern.matcher(latter_temp).matches()) {
                        // Removing before putting moves the key to the end of the LinkedHashMap,
                        // which keeps used letters in list order.
                        sideIndexList.remove(latter_temp);
                        sideIndexList.put(latter_temp, i);
                    } else if (!isTeShuAdded) {
                        sideIndexList.remove("#");
                        sideIndexList.put("#", i);
                        isTeShuAdded = true;
                    }
                    latter = latter_temp;
                }
            }
        }
    }
}
