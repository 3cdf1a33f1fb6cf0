/*
 * Shows the user's followed public accounts and merchants as one list with letter section headers
 * and a touchable side index. Each onResume rebuilds the list from the locally held follow list,
 * then rebuilds it again when a server fetch of that list succeeds. updateContactList puts starred
 * merchant copies first and then every item sorted by pinyin. It calls PoplulateSideview to record
 * the first row of each index key in sideIndexList, then turns those rows into section headers and
 * shifts the stored positions so the side bar can scroll to them. Tapping a row opens a public
 * account chat directly, or for a merchant first fetches its group id.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.PublicListItemData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.GetPublicListFollowedTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.cstonline.kartor3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class PublicAccountListActivity extends BaseActivity
        implements AdapterView.OnItemClickListener {

    @InjectView(R.id.public_account_listview)
    ListView mListView;

    @InjectView(R.id.right_assort)
    AssortView assortView;

    /**
     * Rows shown by mListAdapter, replaced with a new list on every rebuild; merchants appear
     * twice, once as a starred copy at the top and once in their letter section.
     */
    private ArrayList<PublicListItemData> mPublicList = new ArrayList<>();
    private PublicAccountListAdapter mListAdapter;
    private SimpleSectionedListAdapter simpleListAdapter;
    // Index letter -> list position of its first item (-1 if none)
    private Map<String, Integer> sideIndexList = new LinkedHashMap<>();
    /**
     * Only a converted first spell that is exactly one uppercase letter A–Z gets its own index
     * key; anything else falls under "#".
     */
    Pattern indexPattern = Pattern.compile("^[A-Z]$");

    /**
     * Shared comparator that sorts both the merchant block and the full list by display name
     * pinyin.
     */
    public static final PublicListItemData.DisplayNamePinyinComparator sPinyinComparator =
            new PublicListItemData.DisplayNamePinyinComparator();

    private String mSearchContent;

    private PublicAccountListSearchFragment mSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_account_list_activity);
        // Must run before initView and the assort listener below, which use the injected mListView
        // and assortView; it also binds the header right button to onAddBtn.
        ButterKnife.inject(mActivity);
        // Reads the search text before initView so it can be handed to the search fragment.
        getIntentData();
        initView();

        assortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {

            // Inflated once per listener and reused for every popup shown while dragging over the
            // index bar.
            View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);
            TextView text = (TextView) layoutView.findViewById(R.id.pinyin_content);
            PopupWindow popupWindow;

            public void onTouchAssortListener(String str) {
                // The stored values are list view positions that already count header rows, so the
                // scroll lands on the key's header; -1 means the key has no rows and nothing
                // scrolls.
                int index = sideIndexList.get(str);
                if (index >= 0) {
                    mListView.setSelectionFromTop(index, 0);
                }

                // The popup is created on the first touch of a drag; later moves only update its
                // text.
                if (popupWindow != null) {
                    text.setText(str);
                } else {
                    popupWindow = new PopupWindow(layoutView,
                            ImageUtils.dip2px(mActivity, 80),
                            ImageUtils.dip2px(mActivity, 80), false);
                    popupWindow.showAtLocation(mActivity.getWindow().getDecorView(),
                            Gravity.CENTER, 0, 0);
                }
                text.setText(str);
            }

            public void onTouchAssortUP() {
                if (popupWindow != null)
                    popupWindow.dismiss();
                // Cleared so the next drag creates and shows a fresh popup.
                popupWindow = null;
            }
        });
    }

    private void getIntentData() {
        Intent i = getIntent();
        mSearchContent = IntentExtra.getSearchContent(i);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("公众号");
        this.setPageInfoStatic();
        setHeaderRightImageBtn(R.drawable.head_add_btn);
        mBlockDialog = new BlockDialog(mActivity);

        mListView.setOnItemClickListener(this);

        mSearchFragment = (PublicAccountListSearchFragment) getFragmentManager()
                .findFragmentById(R.id.public_account_list_search_fragment);
        // The fragment is found in the layout set by setContentView, so this needs setContentView
        // to have run first.
        mSearchFragment.setText(mSearchContent);

        //点击空白区域时隐藏软键盘
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mSearchFragment != null) {
                    mSearchFragment.hideInputMethod();
                }
                // Returning false leaves the touch to the list, so scrolling and item clicks still
                // work.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Draws the list at once from the data already held, before the network request returns.
        updateContactList();
        PublicWebService.getInstance().getPublicListFollowed(true, new GetPublicListFollowedTaskCallback() {
            @Override
            public void onSuccess(GetPublicListFollowedTask.QueryParams queryParams, Void bodyParams, GetPublicListFollowedTask.ResJO resJO) {
                super.onSuccess(queryParams, bodyParams, resJO);
                // Rebuilds again from getAppHelper() data after the follow list request succeeds;
                // on failure the first rendering stays.
                updateContactList();
            }
        });
    }

    private void updateContactList() {
        mPublicList = new ArrayList<>();
        ArrayList<PublicListItemData> publicList = getAppHelper().getPublicData()
                .getPublicListFollowed(getUserId_2(), null);

        ArrayList<PublicListItemData> merchantList = getMerchantList(publicList);
        // The two blocks are sorted separately so the starred copies stay ahead of all letter
        // groups; PoplulateSideview relies on starred rows coming first.
        ListSortUtils.sort(merchantList, sPinyinComparator);
        mPublicList.addAll(merchantList);

        ListSortUtils.sort(publicList, sPinyinComparator);
        mPublicList.addAll(publicList);

        // Must run after mPublicList is complete, since it records row positions in that list.
        PoplulateSideview();

        ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();
        ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
        // 设置段位头
        int n = 0;
        // Keys without rows keep -1 and are skipped. PoplulateSideview removes and re-puts each
        // found key, so found keys come in the order of their rows and n counts the headers
        // already placed above this one.
        for (Map.Entry<String, Integer> entry : sideIndexList.entrySet()) {
            if (entry.getValue() == null || entry.getValue() < 0) {
                continue;
            }

            final int itemPosition = entry.getValue();

            // 设置头
            sections.add(new SimpleSectionedListAdapter.Section(itemPosition, entry.getKey()));
            // 底部分割线
            if (n > 0) {
                // itemPosition - 1 is the last row of the previous section, counted without
                // headers as the adapter expects; sections at 0, 2 and 5 give 1 and 4.
                sectionLastItemPositions.add(itemPosition - 1);
            }
            // 设置下标
            entry.setValue(itemPosition + n);
            n++;
        }

        // A new adapter pair is built on each rebuild instead of calling setData on the old one.
        mListAdapter = new PublicAccountListAdapter(mActivity, mPublicList, sectionLastItemPositions);
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mListAdapter,
                R.layout.circle_add_friend_item_header, R.id.header_tv);
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        mListView.setAdapter(simpleListAdapter);
    }

    /**
     * Returns a new starred item for each non-null dataType 2 entry, in input order; the entries
     * in publicList are separate objects, so only the copies get isStarred set.
     */
    private ArrayList<PublicListItemData> getMerchantList(ArrayList<PublicListItemData> publicList) {
        ArrayList<PublicListItemData> list = new ArrayList<>();
        for (PublicListItemData data : publicList) {
            if (data != null && data.dataType == 2) {
                PublicListItemData newData = new PublicListItemData(data.dataType, data.getData());
                newData.isStarred = true;
                list.add(newData);
            }
        }

        return list;
    }

    public void isShowListView(boolean showView) {
        if (showView) {
            ViewUtils.visible(mListView);
        } else {
            ViewUtils.gone(mListView);
        }
    }

    @OnClick(R.id.header_right_btn)
    void onAddBtn() {
        StatisticsUtils.onEvent(mActivity, "friend_public_find");
        ActivityNav.publicAccount().startPublicAccountSearch(mActivity, mPageInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the sectioned adapter, so the position already accounts for
        // header rows.
        PublicListItemData itemData = (PublicListItemData) parent.getItemAtPosition(position);
        onListItemClick(mActivity, itemData);
    }

    /**
     * dataType 1 opens the public account chat straight from its PublicInfo; dataType 2 first asks
     * the server for the merchant's group with type "3" and opens the service provider chat with
     * the returned gid; any other type does nothing.
     */
    public void onListItemClick(final Context context, PublicListItemData itemData) {
        switch (itemData.dataType) {
            case 1:
                PublicInfo publicInfo = itemData.getDataAsPublic();
                ActivityNav.publicAccount().startPublicChatActivity(context,
                        publicInfo.merchantId, publicInfo.chatGroupId, publicInfo.publicName, mPageInfo);
                break;
            case 2:
                final MerchantInfo merchantInfo = itemData.getDataAsMerchant();

                // The blocking dialog is dismissed in each of onSuccess, onFailure and onError.
                mBlockDialog.show();
                GroupWebService.getInstance().getGroup(true, merchantInfo.merchantId, "3",
                        new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                            @Override
                            public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyParams, GetGroupTask.ResJO resJO) {

                                mBlockDialog.dismiss();
                                ActivityNav.chat()
                                        .startServiceProviderChat(context, merchantInfo.merchantId,
                                                resJO.result.gid, merchantInfo.merchantType, merchantInfo.merchantName, mPageInfo);
                            }

                            @Override
                            public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyParams, GetGroupTask.ResJO resJO) {
                                mBlockDialog.dismiss();
                                ToastUtils.showFailure(mActivity, resJO);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                mBlockDialog.dismiss();
                                ToastUtils.showError(mActivity);
                            }
                        });
                break;
        }
    }

    /**
     * Rebuilds the side index from mPublicList. The first starred row maps to "☆", the first row
     * of each new first letter after the starred block maps to that letter, and the first
     * non-letter row maps to "#". Letters are detected only when they differ from the previous
     * row's letter, so rows with the same letter must be adjacent.
     */
    private void PoplulateSideview() {
        // Every key from AssortView.getAssort("☆") starts at -1, so keys with no rows stay in the
        // map and are skipped by updateContactList and the side bar.
        sideIndexList.clear();
        for (String str : AssortView.getAssort("☆")) {
            sideIndexList.put(str, -1);
        }

        boolean isTeShuAdded = false;
        boolean isStarAdded = false;
        String latter = "";
        for (int i = 0; i < mPublicList.size(); i++) {
            PublicListItemData listData = mPublicList.get(i);
            // Starred rows only sit at the head of the list, so only the first of them is recorded
            // for "☆".
            if (listData.isStarred && !isStarAdded) {
                // Removing before put moves the key to the end of the LinkedHashMap, so found keys
                // end up ordered by row position; updateContactList needs that order to compute
                // header offsets.
                sideIndexList.remove("☆");
                sideIndexList.put("☆", i);
                isStarAdded = true;
            } else if (!listData.isStarred) {
                // Upper case pre letter
                String latter_temp = PingYinUtil.converterToFirstSpell(listData.getDisplayName()).
                        toUpperCase(Locale.ENGLISH);

                if (!latter_temp.equals(latter)) {
                    latter = latter_temp;

                    // Add key and values
                    if (indexPattern.matcher(latter).matches()) {
                        // Same remove-then-put as for "☆", so this letter moves behind all keys
                        // found on earlier rows.
                        sideIndexList.remove(latter);
                        sideIndexList.put(latter, i);
                    } else {
                        // Only the first non-letter row is recorded for "#", even if non-letter
                        // rows are split by letter groups.
                        if (!isTeShuAdded) {
                            sideIndexList.remove("#");
                            sideIndexList.put("#", i);
                            isTeShuAdded = true;
                        }

                    }
                }
            }
        }
    }
}
