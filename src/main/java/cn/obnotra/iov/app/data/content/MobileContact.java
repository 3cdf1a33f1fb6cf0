package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PinyinCompareUtils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A phone-book contact as matched by the server: whether the number belongs to a Kartor user and
 * whether that user is already a friend.
 */
public class MobileContact implements Serializable {
    private String contactName;
    private String contactPhone;
    private String contactKartor;
    private String avatarPath;
    private String userId;
    private boolean kartorUser;
    private boolean kartorFriend;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactKartor() {
        return contactKartor;
    }

    public void setContactKartor(String contactKartor) {
        this.contactKartor = contactKartor;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isKartorUser() {
        return kartorUser;
    }

    /**
     * The server flag: "1" when the number belongs to a Kartor user.
     */
    public void setKartorUser(String k) {
        this.kartorUser = "1".equals(k);
    }

    public boolean isKartorFriend() {
        return kartorFriend;
    }

    /**
     * The server flag: "1" when that user is already a friend.
     */
    public void setKartorFriend(String f) {
        this.kartorFriend = "1".equals(f);
    }

    /**
     * The name shown in the list: the contact name, or the phone when there is no name.
     */
    private String getDisplayName() {
        return MyTextUtils.isEmpty(contactName) ? contactPhone : contactName;
    }

    public static final class NickNameComparator implements Comparator<MobileContact> {
        @Override
        public int compare(MobileContact obj1, MobileContact obj2) {
            return PinyinCompareUtils.compare(obj1.getDisplayName(), obj2.getDisplayName());
        }
    }

    /**
     * Kartor users first, then the other contacts.
     */
    public static final class ContactSegmentor implements ListSortUtils.Segmentor<MobileContact, Boolean> {
        @Override
        public Boolean[] getSegmentKeyValues() {
            return new Boolean[]{true, false};
        }

        @Override
        public Boolean getSegmentKeyValue(MobileContact element) {
            return element.isKartorUser();
        }
    }
}
