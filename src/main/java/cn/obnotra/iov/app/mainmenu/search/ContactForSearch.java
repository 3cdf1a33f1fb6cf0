/*
 * Wraps one search hit: the matched item, the search type that accepted it, and an optional
 * sub-object that the getters cast to car or user. The type object supplies the sort key. The
 * isType/getType/getData methods let a caller branch on the kind of hit and cast to match.
 */
package cn.obnotra.iov.app.mainmenu.search;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.util.PinyinCompareUtils;

import java.util.Comparator;

public class ContactForSearch {

    private final SearchContactsType mSearchContactsType;

    private final Object mData;
    /**
     * searchItem leaves this null for every item that is not a CircleInfoForSearch. The two
     * getters only cast it, so the wrong kind throws ClassCastException.
     */
    private Object mMatchedSubObject;

    public ContactForSearch(SearchContactsType searchContactsType, Object data, Object matchedSubObject) {
        mSearchContactsType = searchContactsType;
        mData = data;
        mMatchedSubObject = matchedSubObject;
    }

    public CarInfo getMatchedSubObjectAsCar() {
        return (CarInfo) mMatchedSubObject;
    }

    public UserInfo getMatchedSubObjectAsUser() {
        return (UserInfo) mMatchedSubObject;
    }

    /**
     * The type object chooses which field to sort on. Null becomes the empty string, so the
     * comparator never receives null.
     */
    public String getSortKey() {
        String sortKey = mSearchContactsType.getSortKey(mData);
        if (sortKey == null) {
            sortKey = "";
        }
        return sortKey;
    }

    /**
     * Orders hits by sort key through PinyinCompareUtils. SearchContactsUtils shares one static
     * instance of it.
     */
    public static final class PinyinComparator implements Comparator<ContactForSearch> {

        @Override
        public int compare(ContactForSearch obj1, ContactForSearch obj2) {
            String lhs = obj1.getSortKey();
            String rhs = obj2.getSortKey();
            return PinyinCompareUtils.compare(lhs, rhs);
        }
    }

    //Car
    public boolean isTypeCar() {
        return mSearchContactsType instanceof SearchContactsTypeCar;
    }

    /**
     * Call this only after isTypeCar returns true, or the cast throws ClassCastException. The
     * Friend and Circle getters follow the same rule.
     */
    public SearchContactsTypeCar getTypeCar() {
        return (SearchContactsTypeCar) mSearchContactsType;
    }

    public CarInfo getDataAsCar() {
        return (CarInfo) mData;
    }
    //Car end

    //Friend
    public boolean isTypeFriend() {
        return mSearchContactsType instanceof SearchContactsTypeFriend;
    }

    public SearchContactsTypeFriend getTypeFriend() {
        return (SearchContactsTypeFriend) mSearchContactsType;
    }

    public UserInfo getDataAsFriend() {
        return (UserInfo) mData;
    }
    //Friend end

    //Circle
    public boolean isTypeCircle() {
        return mSearchContactsType instanceof SearchContactsTypeCircle;
    }

    public SearchContactsTypeCircle getTypeCircle() {
        return (SearchContactsTypeCircle) mSearchContactsType;
    }

    public CircleInfoForSearch getDataAsCircle() {
        return (CircleInfoForSearch) mData;
    }
    //Circle end
}
