/*
 * Holds one entry of a contact list, either a friend or one of the user's own cars, and works out
 * the label shown for it from contactType. The nested comparator sorts contacts by that label
 * through a pinyin comparison. The segmentor groups them by contactType and gives its segment keys
 * in the order my-car, then friend.
 */
package cn.obnotra.iov.app.data.content;

import android.graphics.Bitmap;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PinyinCompareUtils;
import cn.cstonline.kartor3.R;

import java.util.Comparator;
import java.util.List;

public class KartorContact {
    public static final int CONTACT_TYPE_FRIEND = 1;
    public static final int CONTACT_TYPE_MY_CAR = 2;
    //好友信息
    public String contactId;//用户id（用于目前转车场景显示数据，与friend_id没有实质关系，仅仅复用）
    public String mobileNum;
    public String nickname;
    public String friendRemark;
    public Bitmap outline;
    public String kartorNum;
    public String avatarPath;
    //车辆信息
    public String plateNum;
    public List<CarInfo> carInfos;

    //数据源类型 （自身或好友）
    public int contactType;
    public CarInfo carInfo;

    /**
     * For a friend, a non-empty remark wins over the nickname. For a car, the nickname is used,
     * then the plate number, then a localized placeholder. Any other contactType, including the
     * default 0, returns the empty string.
     */
    public String getContactListDisplayName() {
        String displayName = "";
        switch (contactType){
            case CONTACT_TYPE_FRIEND:
                displayName = !MyTextUtils.isEmpty(friendRemark)?friendRemark:nickname;
                break;
            case CONTACT_TYPE_MY_CAR:
                //用户车辆昵称无值时，使用车牌号
                displayName = MyTextUtils.isNotEmpty(nickname) ? nickname : plateNum;
                // The double negation means the placeholder is used only when both the nickname
                // and the plate number are empty.
                if (!MyTextUtils.isNotEmpty(displayName)){
                    displayName = AppHelper.getInstance().getContext().getString(R.string.user_car_no_display_name_string);
                }
                break;
        }
        return displayName;
    }

    public static final class DisplayNamePinyinComparator implements Comparator<KartorContact> {
        @Override
        public int compare(KartorContact obj1, KartorContact obj2) {
            // Labels are worked out again on every comparison, so a sort calls
            // getContactListDisplayName twice per compare.
            String lhs = obj1.getContactListDisplayName();
            String rhs = obj2.getContactListDisplayName();
            return PinyinCompareUtils.compare(lhs, rhs);
        }
    }
    public static final class ContactTypeSegmentor<T extends KartorContact> implements ListSortUtils.Segmentor<T, Integer> {
        @Override
        public Integer getSegmentKeyValue(T element) {
            return element.contactType;
        }

        @Override
        public Integer[] getSegmentKeyValues() {
            // The order of this array is the order of the segment keys: CONTACT_TYPE_MY_CAR (2)
            // comes before CONTACT_TYPE_FRIEND (1).
            return new Integer[]{
                    CONTACT_TYPE_MY_CAR,
                    CONTACT_TYPE_FRIEND
            };
        }
    }
}
