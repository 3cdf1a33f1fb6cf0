package cn.obnotra.iov.app.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.chat.CircleAddFriendListAdapter;
import cn.obnotra.iov.app.data.content.KartorContact;
import cn.obnotra.iov.app.data.content.KartorContactForAddMember;
import cn.obnotra.iov.app.mainmenu.FocusCirclesActivity;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

/**
 * 分享页的“创建新的聊天”：勾选好友后，一位好友直接发给他，多位好友先建圈子再发；也可以选一个已有的圈子。
 * 宿主必须是 SelectSharingPlatformActivity，确认和移除本页都交给它。
 */
public class NewChatFragment extends BaseFragment {

    private ArrayList<KartorContactForAddMember> mContactList;
    private CircleAddFriendListAdapter mAdapter;
    private TextView mConfirmBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_new_chat_fragment, container, false);
        mContactList = getAppHelper().getContactData().getKartorContactListForShare(getUserId());
        ListSortUtils.sort(mContactList, new KartorContact.DisplayNamePinyinComparator());

        ListView listView = (ListView) view.findViewById(R.id.friend_lv);
        mAdapter = new CircleAddFriendListAdapter(mActivity, mContactList, new ArrayList<Integer>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                KartorContactForAddMember contact = mAdapter.getItem(position);
                contact.contactStatus = "3".equals(contact.contactStatus) ? "2" : "3";
                mAdapter.notifyDataSetChanged();
                int count = getSelectedContacts().size();
                mConfirmBtn.setText(count > 0 ? "确定(" + count + ")" : "确定");
            }
        });

        mConfirmBtn = (TextView) view.findViewById(R.id.confirm_btn);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareActivity().removeFragment();
            }
        });
        view.findViewById(R.id.share_select_circle_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 结果由分享页的 onActivityResult 处理
                Intent intent = new Intent(mActivity, FocusCirclesActivity.class);
                IntentExtra.setIsSelectCircle(intent, true);
                IntentExtra.setPageInfo(intent, getShareActivity().getPageInfo());
                mActivity.startActivityForResult(intent, ActivityRequestCode.REQUEST_SELECT_CIRCLE);
            }
        });
        return view;
    }

    private SelectSharingPlatformActivity getShareActivity() {
        return (SelectSharingPlatformActivity) mActivity;
    }

    private ArrayList<KartorContactForAddMember> getSelectedContacts() {
        ArrayList<KartorContactForAddMember> selected = new ArrayList<>();
        for (KartorContactForAddMember contact : mContactList) {
            if ("3".equals(contact.contactStatus)) {
                selected.add(contact);
            }
        }
        return selected;
    }

    private void onConfirmClick() {
        ArrayList<KartorContactForAddMember> selected = getSelectedContacts();
        if (selected.isEmpty()) {
            ToastUtils.show(mActivity, "请选择好友");
            return;
        }
        ArrayList<RequestMembers> idList = new ArrayList<>();
        for (KartorContactForAddMember contact : selected) {
            RequestMembers member = new RequestMembers();
            member.mid = contact.contactId;
            member.mtype = contact.contactType;
            idList.add(member);
        }
        if (selected.size() == 1) {
            getShareActivity().setDialogUtils(idList, "确定发送给",
                    selected.get(0).getContactListDisplayName(), false);
        } else {
            getShareActivity().setDialogUtils(idList, null, "是否创建圈子并发送", true);
        }
    }
}
