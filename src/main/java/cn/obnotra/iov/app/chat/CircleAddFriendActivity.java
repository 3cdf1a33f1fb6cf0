/*
 * Lets the user pick friends and cars from locally stored contacts, either to create a circle or,
 * when the intent's group type is "6", to add members to an existing one. mMyContactList holds the
 * full set, and updateContactList copies a full or filtered set into mContactList, sorts it,
 * builds letter sections and side-index positions, and replaces the list adapter. Taps switch a
 * contact's contactStatus between "2" and "3", and num counts checked rows so the confirm button
 * can be enabled. Cars first pass through a permission screen whose result lands in
 * carPermissionMap. Confirm posts the chosen members and, after success, opens the chat or returns
 * RESULT_OK.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.KartorContact;
import cn.obnotra.iov.app.data.content.KartorContact.ContactTypeSegmentor;
import cn.obnotra.iov.app.data.content.KartorContact.DisplayNamePinyinComparator;
import cn.obnotra.iov.app.data.content.KartorContactForAddMember;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.AddCircleMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.CreateCircleTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCircleMemberTask;
import cn.obnotra.iov.app.webapi.task.CreateCircleTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.AssortView.OnTouchAssortListener;
import cn.cstonline.kartor3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;
import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter.Section;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Pattern;

/**
 * 选择好友创建圈子或添加圈子成员
 */
public class CircleAddFriendActivity extends BaseActivity implements OnItemClickListener {
    public static final String TAG = CircleAddFriendActivity.class.getName();

    @InjectView(R.id.header_right_text)
    TextView confirmTxv;
    @InjectView(R.id.search_input)
    EditText mEditInput;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mClearBtn;
    @InjectView(R.id.friend_lv)
    ListView mListView;
    @InjectView(R.id.right_assort)
    AssortView assortView;

    private SimpleSectionedListAdapter simpleListAdapter;
    private CircleAddFriendListAdapter mAdapter;
    /**
     * These are the rows on screen, sorted and possibly filtered. They hold the same bean objects
     * as mMyContactList, so a status set on a visible row is also seen in the full list.
     */
    private ArrayList<KartorContactForAddMember> mContactList = new ArrayList<KartorContactForAddMember>();
    /**
     * This is the unfiltered list. The search filter and setSettingBtn both read from it.
     */
    private ArrayList<KartorContactForAddMember> mMyContactList = new ArrayList<KartorContactForAddMember>();
    private String mCircleId;
    private boolean mIsAddMember;// 是否从圈子信息添加成员
    private String mGroupType;
    private int num;// 判断右上角 提交按钮状态
    /**
     * This is the list position of the car row whose permission screen is open. onActivityResult
     * uses it to find the row to check.
     */
    private int mPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_setting_add_friend_activity);
        ButterKnife.inject(this);
        getIntentData();
        initView();

        // The popup is created on the first letter touched and removed on release, so one drag
        // shows a single popup whose text follows the finger.
        assortView.setOnTouchAssortListener(new OnTouchAssortListener() {
            View layoutView = LayoutInflater.from(mActivity).inflate(
                    R.layout.menu_right_alert_dialog, null);
            TextView text = (TextView) layoutView.findViewById(R.id.pinyin_content);
            PopupWindow popupWindow;

            public void onTouchAssortUP() {
                if (popupWindow != null)
                    popupWindow.dismiss();
                popupWindow = null;
            }

            public void onTouchAssortListener(String letter) {
                // The value is a list-view position that already counts header rows, as rewritten
                // in updateContactList. A letter with no contacts keeps -1, and the list does not
                // scroll for it.
                int index = sideIndexList.get(letter);// 获取当前字母在list中的位置
                if (index >= 0) {
                    mListView.setSelectionFromTop(index, 0);
                }
                if (popupWindow != null) {
                    text.setText(letter);
                } else {
                    popupWindow = new PopupWindow(layoutView, ImageUtils.dip2px(mActivity, 80f),
                            ImageUtils.dip2px(mActivity, 80f), false);
                    popupWindow.showAtLocation(mActivity.getWindow().getDecorView(),
                            Gravity.CENTER, 0, 0);
                }
                text.setText(letter);
            }
        });
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCircleId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(getIntent());
        // Group type "6" selects the add-member flow. Any other value creates a new circle.
        mIsAddMember = mGroupType.equals("6");
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("选择好友");
        setPageInfoStatic();
        setHeaderRightTextBtn("确定");
        // The confirm button starts gray and disabled until num rises above zero in onItemClick.
        confirmTxv.setTextColor(getResources().getColor(R.color.gray_bf));
        confirmTxv.setEnabled(false);

        carPermissionMap = new HashMap<>();
        mBlockDialog = new BlockDialog(mActivity, "请稍等...");
        mListView.setOnItemClickListener(this);

        // Local contact data for this user and circle fills the list at once, before the two web
        // requests below are sent.
        mMyContactList = getAppHelper().getContactData()
                .getKartorContactListForAddMember(getUserId_2(), mCircleId);
        updateContactList(mMyContactList);

        UserWebService.getInstance().getFriendsList(true, new GetFriendsListTaskCallback());
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());

        mEditInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty or blank query restores the full list. Any other text shows the clear
                // button and lists only contacts whose display name matches the trimmed text.
                if (MyTextUtils.isEmpty(s.toString().trim())) {
                    ViewUtils.gone(mClearBtn);
                    updateContactList(mMyContactList);
                } else {
                    ViewUtils.visible(mClearBtn);
                    updateContactList(getContactData(s.toString().trim()));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the list still scroll and handle taps after the keyboard is
                // hidden.
                ViewUtils.hideSoftInput(mActivity, mEditInput.getWindowToken());
                return false;
            }
        });

    }

    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        mEditInput.setText("");
    }

    /**
     * Builds the row list, the side index and the section headers together. The section positions
     * and sideIndexList both depend on the order produced by the sort.
     */
    private void updateContactList(ArrayList<KartorContactForAddMember> contacts) {
        mContactList.clear();
        mContactList.addAll(contacts);
        int carCount = 0;
        for (KartorContact kartorContact : mContactList) {
            // Contact type 2 is counted as a car. The car section header at position 0 spans
            // carCount rows.
            if (2 == kartorContact.contactType) {
                carCount++;
            }
        }
        ListSortUtils.sort(mContactList, new DisplayNamePinyinComparator(),
                new ContactTypeSegmentor());
        // This must run after the sort, because sideIndexList stores indices into the sorted
        // mContactList.
        PoplulateSideview();
        // adapter options of items
        ArrayList<Section> sections = new ArrayList<SimpleSectionedListAdapter.Section>();
        ArrayList<Integer> sectionLastItemPositions = new ArrayList<Integer>();

        if (carCount > 0) {
            sections.add(new Section(0, "车"));
            sectionLastItemPositions.add(carCount - 1);
        }
        int positionOffset = 0;
        int sectionIndex = (carCount > 0) ? 1 : 0;
        // This loop relies on sideIndexList's iteration order. PoplulateSideview re-inserts each
        // used letter, which moves it behind the unused ones in list order.
        for (Entry<String, Integer> entry : sideIndexList.entrySet()) {
            // Letters left at -1 have no contacts and get no header.
            if (entry.getValue() != null && entry.getValue() >= 0) {
                int itemPosition = entry.getValue();
                sections.add(new Section(itemPosition, entry.getKey()));
                if (sectionIndex > 0) {
                    // The row just before a new section is the last row of the previous section.
                    // The adapter draws a long divider there.
                    sectionLastItemPositions.add(itemPosition - 1);
                }
                // This turns the data index into a list-view position by adding the number of
                // headers at or before it. For example, with 2 cars, A at 2 and B at 5, A becomes
                // 2+1=3 and B becomes 5+2=7.
                entry.setValue(itemPosition + sectionIndex + positionOffset);
                sectionIndex++;
            }
        }

        mAdapter = new CircleAddFriendListAdapter(mActivity, mContactList,
                sectionLastItemPositions);
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mAdapter,
                R.layout.circle_add_friend_item_header, R.id.header_tv);
        // Section positions are data indices, and the sectioned adapter places each header before
        // the row at that index.
        simpleListAdapter.setSections(sections.toArray(new Section[0]));
        mListView.setAdapter(simpleListAdapter);
    }

    private ArrayList<KartorContactForAddMember> getContactData(String inputContent) {
        ArrayList<KartorContactForAddMember> contacts = new ArrayList<KartorContactForAddMember>();
        for (KartorContactForAddMember bean : mMyContactList) {
            if (StringSearchUtils.matchByContain(bean.getContactListDisplayName(), inputContent,
                    true)) {
                contacts.add(bean);
            }
        }
        return contacts;
    }

    @OnClick(R.id.header_right_text)
    public void setSettingBtn() {
        mBlockDialog.show();
        ArrayList<RequestMembers> idList = new ArrayList<RequestMembers>();
        // The whole list, so contacts checked before a search that hides them are sent too.
        Iterator<KartorContactForAddMember> it = mMyContactList.iterator();
        while (it.hasNext()) {
            KartorContactForAddMember bean = it.next();
            if (mIsAddMember) {
                // 从圈子成员添加
                if ("3".equals(bean.contactStatus)) {
                    addMemberId(idList, bean);
                }
            } else {
                // 创建圈子
                if ("3".equals(bean.contactStatus)
                        || "1".equals(bean.contactStatus)) {
                    addMemberId(idList, bean);
                }
            }
        }

        if (mIsAddMember) {
            // 添加圈子成员
            addCircleMemberRequest(idList);
        } else {
            // 创建群组
            createCircleRequest(idList);
        }
    }

    /**
     * Each contact becomes one member entry holding its id and type. Cars also carry the rights
     * chosen on the permission screen. The map's get gives null for a car with no stored entry.
     */
    private void addMemberId(ArrayList<RequestMembers> idList, KartorContactForAddMember bean) {
        RequestMembers reqItem = new RequestMembers();
        reqItem.mid = bean.contactId;
        reqItem.mtype = bean.contactType;
        if (reqItem.mtype == 2) {
            reqItem.rights = carPermissionMap.get(bean.contactId);
        }
        idList.add(reqItem);
    }

    private void createCircleRequest(ArrayList<RequestMembers> idList) {
        GroupWebService.getInstance().createCircle(true, idList, new CreateCircleTaskCallback() {
            @Override
            public void onSuccess(CreateCircleTask.QueryParams reqQueryParams,
                    CreateCircleTask.BodyJO reqBodyJO, CreateCircleTask.ResJO resJO) {
                super.onSuccess(reqQueryParams, reqBodyJO, resJO);

                // The new circle's gid and gtype are handed to executeRunnable, which opens its
                // chat.
                executeRunnable(resJO.result.gid, String.valueOf(resJO.result.gtype));
            }

            @Override
            public void onFailure(CreateCircleTask.QueryParams reqQueryParams,
                    CreateCircleTask.BodyJO reqBodyJO, CreateCircleTask.ResJO resJO) {
                super.onFailure(reqQueryParams, reqBodyJO, resJO);

                // On a failure response the wait dialog is closed here. Only the success path goes
                // through executeRunnable.
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                setErrorView();
            }

        });
    }

    private void addCircleMemberRequest(ArrayList<RequestMembers> idList) {
        GroupWebService.getInstance().addCircleMember(true, mCircleId, idList,
                new AddCircleMemberTaskCallback() {
                    @Override
                    public void onSuccess(AddCircleMemberTask.QueryParams reqQueryParams,
                            AddCircleMemberTask.BodyJO reqBodyJO, AddCircleMemberTask.ResJO resJO) {
                        super.onSuccess(reqQueryParams, reqBodyJO, resJO);
                        executeRunnable(resJO.result.gid, String.valueOf(resJO.result.gtype));
                    }

                    @Override
                    public void onFailure(AddCircleMemberTask.QueryParams reqQueryParams,
                            AddCircleMemberTask.BodyJO reqBodyJO, AddCircleMemberTask.ResJO resJO) {
                        super.onFailure(reqQueryParams, reqBodyJO, resJO);

                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        setErrorView();
                    }
                });
    }

    private void executeRunnable(final String groupId, final String groupType) {
        // The dialog is dismissed and the activity finished after a delay of 1000 ms. Add mode
        // returns RESULT_OK to the caller; create mode starts the circle chat with the page info
        // taken from this activity's intent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBlockDialog.dismiss();
                if (mIsAddMember) {
                    setResult(RESULT_OK);
                } else {
                    ActivityNav.chat().startManChat(mActivity, groupId, groupType,
                            IntentExtra.getPageInfo(mActivity.getIntent()));
                }
                finish();
            }
        }, 1000);
    }

    /**
     * 关闭等待框并提示错误
     */
    private void setErrorView() {
        mBlockDialog.dismiss();
        ToastUtils.showError(mActivity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions here include header rows. Those rows are not KartorContactForAddMember, so a
        // tap on a header falls through the instanceof check.
        Object dataObject = parent.getItemAtPosition(position);
        if (dataObject instanceof KartorContactForAddMember) {
            KartorContactForAddMember bean = (KartorContactForAddMember) dataObject;
            String checkStatus = bean.contactStatus;
            // An unchecked car is not checked on tap. It waits for the permission screen (request
            // code 2007) to return RESULT_OK, and its position is saved for that result.
            if ("2".equals(checkStatus)
                    && bean.contactType == 2) {
                // 跳转到汽车管理的界面去设置权限
                ActivityNav.chat().startCircleCarPermission(mActivity, bean.contactId, TAG,
                        2007, ((BaseActivity) mActivity).getPageInfo());
                mPosition = position;
            } else if ("2".equals(checkStatus)) {
                bean.contactStatus = "3";
                // num counts rows checked by the user. The button becomes active once it is above
                // zero.
                num++;
                if (num != 0) {
                    confirmTxv.setEnabled(true);
                    confirmTxv.setTextColor(getResources().getColor(R.color.header_text_color_selector));
                }
                simpleListAdapter.notifyDataSetChanged();
            } else if ("3".equals(checkStatus)) {
                bean.contactStatus = "2";
                num--;
                if (num == 0) {
                    confirmTxv.setEnabled(false);
                    confirmTxv.setTextColor(getResources().getColor(R.color.gray_bf));

                }
                simpleListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * This is keyed by car contactId and filled from the permission screen's result. addMemberId
     * reads it when the request is built.
     */
    private Map<String, CarPermission> carPermissionMap;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2007:
                if (resultCode == RESULT_OK) {
                    // mPosition came from onItemClick, which used the same list-view positions, so
                    // getItem returns the car that was tapped.
                    KartorContactForAddMember bean = (KartorContactForAddMember) simpleListAdapter
                            .getItem(mPosition);
                    bean.contactStatus = "3";
                    num++;
                    if (num != 0) {
                        confirmTxv.setEnabled(true);
                        confirmTxv.setTextColor(getResources().getColor(R.color.header_text_color_selector));
                    }
                    CarPermission carPermission = IntentExtra.getCarPermission(data);

                    // A second visit for the same car replaces the stored permission.
                    carPermissionMap.put(bean.contactId, carPermission);
                    simpleListAdapter.notifyDataSetChanged();

                }
                break;

            default:
                break;
        }
    }

    /**
     * This matches exactly one uppercase ASCII letter.
     */
    Pattern indexPattern = Pattern.compile("^[A-Z]$");
    private Map<String, Integer> sideIndexList = new LinkedHashMap<>();

    /**
     * 获取首字母并填充到SideBar
     */
    private void PoplulateSideview() {
        // Every default side-bar key is reset to -1, so a letter missing from the current list is
        // not scrolled to.
        sideIndexList.clear();
        for (String string : AssortView.assortDefault) {
            sideIndexList.put(string, -1);
        }
        String latter = "";
        boolean isTeShuAdded = false;
        for (int i = 0; i < mContactList.size(); i++) {
            KartorContact bean = mContactList.get(i);
            // Only type 1 contacts get a letter entry. Cars are covered by the separate car
            // section.
            if (1 == bean.contactType) {
                // 转成首字母大写.
                String latter_temp = PingYinUtil.converterToFirstSpell(
                        bean.getContactListDisplayName()).toUpperCase(Locale.ENGLISH);
                // Only a change of first letter from the previous row records an index. In a
                // sorted list this keeps the first row of each letter group.
                if (!latter_temp.equals(latter)) {
                    if (indexPattern.matcher(latter_temp).matches()) {
                        // Removing before putting moves the key to the end of the LinkedHashMap,
                        // so used letters iterate in list order after the unused -1 entries.
                        sideIndexList.remove(latter_temp);
                        sideIndexList.put(latter_temp, i);
                    } else {
                        // All first letters outside A-Z share "#", which points at the first such
                        // row only.
                        if (!isTeShuAdded) {
                            sideIndexList.remove("#");
                            sideIndexList.put("#", i);
                            isTeShuAdded = true;
                        }
                    }
                    latter = latter_temp;

                }
            }
        }

    }

}
