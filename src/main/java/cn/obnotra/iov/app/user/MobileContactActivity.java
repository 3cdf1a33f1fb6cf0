/*
 * Shows the signed-in user's phone-book contacts that the server reports as not yet friends, lets
 * the user filter them by name or phone, and opens a page for the tapped contact.
 * loadContactsDatas fetches the list, and its success callback turns each server item into a
 * MobileContact. It then drops contacts already marked as friends and keeps the rest in
 * mResultList. updateListAdapter copies either that full list or the search hits into
 * mContactList, which the adapter reads by reference, then sorts and refreshes it. The text
 * watcher filters mResultList again on every edit, and ViewTipModule shows the load state and
 * calls loadContactsDatas again on retry.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetContactsListTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class MobileContactActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.edit_clear_btn)
    ImageButton mClearBtn;
    @InjectView(R.id.search_input)
    EditText mEditInput;
    @InjectView(R.id.friend_add_main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.friend_add_data_layout)
    LinearLayout mDataLayout;
    @InjectView(R.id.friend_add_listView)
    ListView mListView;

    ViewTipModule mViewTipModule;

    /**
     * Same list object the adapter was built with, so it must only be changed in place
     * (clear/addAll); assigning a new list here would leave the adapter drawing the old one.
     */
    private ArrayList<MobileContact> mContactList = new ArrayList<>();
    /**
     * Unfiltered source for searching: every filter pass starts from this list, not from the rows
     * on screen, so deleting characters widens the results again.
     */
    private ArrayList<MobileContact> mResultList = new ArrayList<>();
    private MobileContactListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_add_activity);
        ButterKnife.inject(mActivity);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the front, so a contact whose friend flag
        // changed on a page opened from here is filtered out on return.
        loadContactsDatas();
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("通讯录好友");
        setPageInfoStatic();

        mEditInput.setHint("姓名/手机号");
        mListView.setOnItemClickListener(this);
        listAdapter = new MobileContactListAdapter(mActivity, mContactList);
        mListView.setAdapter(listAdapter);

        loadContactsDatas();

        // The retry callback reuses the same load path, so a retry also re-applies the current
        // search text.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadContactsDatas();
            }
        });

        mEditInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input of only spaces counts as empty: the clear button hides and the full list
                // returns; otherwise the untrimmed text is passed to the filter.
                if (MyTextUtils.isEmpty(s.toString().trim())) {
                    ViewUtils.gone(mClearBtn);
                    updateListAdapter(mResultList);

                } else {
                    ViewUtils.visible(mClearBtn);
                    updateListAdapter(getContactData(s.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Touching the list hides the soft keyboard; returning false leaves the event unconsumed
        // so scrolling and item clicks still work.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity, mEditInput.getWindowToken());
                return false;
            }
        });
    }


    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        // Emptying the field fires onTextChanged, which hides this button and restores the full
        // list.
        mEditInput.setText("");
    }

    private void loadContactsDatas() {
        UserWebService.getInstance().getContactsList(true, new MyAppServerGetTaskCallback<GetContactsListTask.QueryParams, GetContactsListTask.ResJO>() {
            @Override
            public void onSuccess(GetContactsListTask.QueryParams queryParams, Void aVoid, GetContactsListTask.ResJO res) {
                mViewTipModule.showSuccessState();

                // With a null or empty result only the no-data state is shown; mResultList and the
                // rows already on screen are left as they were.
                if (res.result != null && res.result.size() > 0) {
                    ArrayList<MobileContact> contactsList = new ArrayList<>();
                    for (int i = 0; i < res.result.size(); i++) {
                        GetContactsListTask.ResJO.ResultItem item = res.result.get(i);
                        MobileContact contact = new MobileContact();
                        contact.setContactName(item.name);
                        contact.setContactPhone(item.phone);
                        contact.setContactKartor(item.kartor);
                        contact.setKartorUser(item.k);
                        contact.setKartorFriend(item.f);
                        contact.setAvatarPath(item.path);
                        contact.setUserId(item.uid);
                        contactsList.add(contact);
                    }

                    // The old list is emptied before the field is pointed at the new filtered
                    // list.
                    mResultList.clear();
                    mResultList = getMobileContactList(contactsList);

                    // Re-applies whatever the user has typed, so a reload does not drop an active
                    // search.
                    String searchContent = mEditInput.getText().toString().trim();
                    if (MyTextUtils.isEmpty(searchContent)) {
                        updateListAdapter(mResultList);
                    } else {
                        updateListAdapter(getContactData(searchContent));
                    }

                } else {
                    mViewTipModule.showNoDataState("暂无通讯录好友");
                }

            }

            @Override
            public void onFailure(GetContactsListTask.QueryParams queryParams, Void aVoid, GetContactsListTask.ResJO res) {
                mViewTipModule.showFailState();
                ToastUtils.showFailure(mActivity, res);
            }

            @Override
            public void onError(Throwable tr) {
                mViewTipModule.showFailState();
                ToastUtils.showError(mActivity);
            }
        });
    }

    /**
     * Copies the given contacts into the adapter's list and sorts them with the contact comparator
     * and segmentor, so the order is rebuilt on every keystroke as well as on every load.
     */
    private void updateListAdapter(ArrayList<MobileContact> contactList) {
        mContactList.clear();
        mContactList.addAll(contactList);
        ListSortUtils.sort(mContactList, new MobileContact.NickNameComparator(),
                new MobileContact.ContactSegmentor());
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast holds because the adapter's getItem returns MobileContact; app users open the
        // friend home page by user id and name, and other contacts open the contact page with the
        // whole object.
        MobileContact contact = (MobileContact) parent.getItemAtPosition(position);
        if (contact.isKartorUser()) {
            ActivityNav.user().startFriendHomeNotFromPublic(mActivity,
                    contact.getUserId(), contact.getContactName(), mPageInfo);
        } else {
            ActivityNav.user().startMobileContactHome(mActivity, contact, mPageInfo);
        }

    }

    /**
     * Keeps the server order and drops contacts flagged as friends; for example, three contacts of
     * which one is a friend yield a two-item list.
     */
    private ArrayList<MobileContact> getMobileContactList(ArrayList<MobileContact> contactList) {
        ArrayList<MobileContact> mContactsList = new ArrayList<>();
        // 查找未成为好友的通讯录中的用户
        for (MobileContact contact : contactList) {
            if (!contact.isKartorFriend()) {
                mContactsList.add(contact);
            }
        }
        return mContactsList;
    }

    private ArrayList<MobileContact> getContactData(String inputContent) {
        ArrayList<MobileContact> contacts = new ArrayList<>();
        for (MobileContact contact : mResultList) {
            // A contact stays if its name or its phone matches the input, with a different last
            // flag for each field; for example, typing digits can match a phone even when the name
            // does not.
            if (StringSearchUtils.matchByContain(contact.getContactName(), inputContent, true)
                    || StringSearchUtils.matchByContain(contact.getContactPhone(), inputContent, false)) {
                contacts.add(contact);
            }
        }
        return contacts;
    }

}
