/*
 * Builds contact lists for one user from stored contacts, each shaped for a different screen: the
 * full list, a share list limited to one contact type, and add-member lists that mark contacts
 * already present with contactStatus "1". Each method returning an ArrayList returns an empty list
 * rather than null when nothing is stored. Group membership comes from DbHelperGroup, and car
 * binding state from AppHelper's car data.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.ContactsDataForSearch;
import cn.obnotra.iov.app.data.content.GroupMember;
import cn.obnotra.iov.app.data.content.KartorContact;
import cn.obnotra.iov.app.data.content.KartorContactForAddMember;
import cn.obnotra.iov.app.data.database.DbHelperContact;
import cn.obnotra.iov.app.data.database.DbHelperGroup;

import java.util.ArrayList;
import java.util.HashMap;

public final class ContactData {

    /**
     * 获取联系人。
     */
    public ArrayList<KartorContact> getKartorContactList(String userId) {
        ArrayList<KartorContact> contactList = DbHelperContact.getKartorContactList(userId, KartorContact.class);
        if (contactList == null) {
            contactList = new ArrayList<>();
        }
        return contactList;
    }

    /**
     * 获取联系人(分享专用)。
     *
     * @return KartorContactForAddMember 联系人对象
     */
    public ArrayList<KartorContactForAddMember> getKartorContactListForShare(String userId) {
        ArrayList<KartorContactForAddMember> contactList = DbHelperContact.getKartorContactList(userId, KartorContactForAddMember.class);
        ArrayList<KartorContactForAddMember> mContactList = null;
        if (contactList != null && contactList.size() >= 1) {
            mContactList = new ArrayList<KartorContactForAddMember>();
            for (KartorContactForAddMember contact : contactList) {
                if (null == contact) { continue; }
                if (contact.contactType == 1) {
                    mContactList.add(contact);
                }
            }
            if (contactList.size() <= 0) {
                mContactList = contactList;
            }
        } else {
            mContactList = new ArrayList<KartorContactForAddMember>();
        }
        return mContactList;
    }

    /**
     * 获取联系人，车辆只返回已绑定设备的。
     *
     * @return KartorContactForAddMember 联系人对象
     */
    public ArrayList<KartorContactForAddMember> getKartorContactListForAddMemberOnTeam(String userId, String itemId) {
        String myUserId = userId;
        ArrayList<KartorContactForAddMember> contactList = DbHelperContact.getKartorContactList(userId, KartorContactForAddMember.class);
        ArrayList<KartorContactForAddMember> newContactList;
        if (contactList != null && contactList.size() >= 1) {
            newContactList = new ArrayList<KartorContactForAddMember>();
            for (KartorContactForAddMember contact : contactList) {
                if (null == contact) { continue; }
                if (2 == contact.contactType) {
                    CarInfo carInfo = AppHelper.getInstance().getCarData().getCarInfo(myUserId, contact.contactId);
                    if (carInfo == null || !carInfo.isCarDeviceBound()) {
                        continue;
                    }
                }
                // Marks the contact matching itemId without removing it, so the caller can show it
                // as already chosen.
                if (null != contact.contactId && contact.contactId.equals(itemId)) {
                    contact.contactStatus = "1";
                }
                newContactList.add(contact);
            }
        } else {
            newContactList = new ArrayList<KartorContactForAddMember>();
        }
        return newContactList;
    }

    /**
     * Marks, on the contact objects read from the database, every contact whose id is a member of
     * groupId; contacts are never removed, and with no members the list comes back unmarked.
     */
    public ArrayList<KartorContactForAddMember> getKartorContactListForAddMember(String myUserId, String groupId) {
        ArrayList<KartorContactForAddMember> contactList = DbHelperContact.getKartorContactList(myUserId, KartorContactForAddMember.class);
        if (contactList != null && contactList.size() >= 1) {
            ArrayList<GroupMember> memberList = DbHelperGroup.getGroupMemberList(myUserId, groupId);
            if (memberList != null && memberList.size() >= 1) {
                // Keyed by memberId so each contact check is a single lookup; members with null
                // ids are skipped.
                HashMap<String, GroupMember> memberMap = new HashMap<>(memberList.size());
                for (GroupMember gm : memberList) {
                    if (null == gm) { continue; }
                    if (null == gm.memberId) { continue; }
                    memberMap.put(gm.memberId, gm);
                }
                for (KartorContactForAddMember km : contactList) {
                    if (null == km) { continue; }
                    if (null == km.contactId) { continue; }
                    if (memberMap.containsKey(km.contactId)) {
                        km.contactStatus = "1";
                    }
                }
            }
        } else {
            contactList = new ArrayList<KartorContactForAddMember>();
        }
        return contactList;
    }

    public ContactsDataForSearch getContactsDataForSearch(String myUserId) {
        return DbHelperContact.getContactsDataForSearch(myUserId);
    }

    private final Context mContext;

    private ContactData(Context context) {
        mContext = context;
    }

    private static volatile ContactData sInstance;

    /**
     * Creates the single instance on the first call and keeps the application context, so the
     * context passed on later calls is ignored.
     */
    public static synchronized ContactData getInstance(Context context) {
        if (sInstance == null) {
            // 注意：建议使用ApplicationContext，获取Context的类对ApplicationContext要足够重视。
            sInstance = new ContactData(context.getApplicationContext());
        }
        return (sInstance);
    }

}
