package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.util.PinyinCompareUtils;

import java.util.Comparator;

/**
 * One row of the followed list: a public account (dataType 1, data is a PublicInfo) or a
 * merchant (dataType 2, data is a MerchantInfo). isStarred marks the merchant copies shown in
 * the starred block.
 */
public class PublicListItemData {
    public static final int DATA_TYPE_PUBLIC = 1;
    public static final int DATA_TYPE_MERCHANT = 2;

    public final int dataType;
    public boolean isStarred;
    private final Object mData;

    public PublicListItemData(int dataType, Object data) {
        this.dataType = dataType;
        mData = data;
    }

    public Object getData() {
        return mData;
    }

    public PublicInfo getDataAsPublic() {
        return (PublicInfo) mData;
    }

    public MerchantInfo getDataAsMerchant() {
        return (MerchantInfo) mData;
    }

    public String getDisplayName() {
        switch (dataType) {
            case DATA_TYPE_PUBLIC:
                return getDataAsPublic().publicName;
            case DATA_TYPE_MERCHANT:
                return getDataAsMerchant().merchantName;
            default:
                return "";
        }
    }

    public String getDisplayPic() {
        switch (dataType) {
            case DATA_TYPE_PUBLIC:
                return getDataAsPublic().merchantLogo;
            case DATA_TYPE_MERCHANT:
                return getDataAsMerchant().merchantLogo;
            default:
                return "";
        }
    }

    public static final class DisplayNamePinyinComparator implements Comparator<PublicListItemData> {
        @Override
        public int compare(PublicListItemData obj1, PublicListItemData obj2) {
            return PinyinCompareUtils.compare(obj1.getDisplayName(), obj2.getDisplayName());
        }
    }
}
