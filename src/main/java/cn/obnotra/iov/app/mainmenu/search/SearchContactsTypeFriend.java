/*
 * Defines the friend search passes. Each constant decides whether a user matches the search string
 * on one field, and whether that user has a friend remark, and it names the field the hit sorts
 * by. SearchContactsUtils runs the constants in a fixed order and removes matched users before the
 * next pass, so each user is reported under the first constant that accepts it.
 */
package cn.obnotra.iov.app.mainmenu.search;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;

public enum SearchContactsTypeFriend implements SearchContactsType<UserInfo> {
    REMARK,
    NICKNAME_WITHOUT_REMARK,
    NICKNAME_WITH_REMARK,
    KARTOR_WITH_REMARK,
    MOBILE_WITH_REMARK,
    KARTOR_WITHOUT_REMARK,
    MOBILE_WITHOUT_REMARK;

    @Override
    public boolean isFind(UserInfo object, String searchString) {
        boolean isFind = false;
        // A null user, or a search string that MyTextUtils finds blank, matches nothing before any
        // constant is checked.
        if (object == null) {
            return isFind;
        } else if (!MyTextUtils.isNotBlank(searchString)) {
            return isFind;
        }

        // Each WITH/WITHOUT_REMARK pair applies the same field test and splits on whether the
        // remark is empty, so for any user at most one constant of a pair accepts. Example: a
        // friend with remark Bob whose nickname matches is rejected by NICKNAME_WITHOUT_REMARK and
        // accepted by NICKNAME_WITH_REMARK, then sorted under Bob.
        switch (this) {
            case REMARK:
                isFind = object.getFriendRemark() != null &&
                        StringSearchUtils.matchByContain(object.getFriendRemark(), searchString, true);
                break;
            case NICKNAME_WITHOUT_REMARK:
                isFind = object.getNickname() != null &&
                        StringSearchUtils.matchByContain(object.getNickname(), searchString, true) &&
                        MyTextUtils.isEmpty(object.getFriendRemark());
                break;
            case NICKNAME_WITH_REMARK:
                isFind = object.getNickname() != null &&
                        StringSearchUtils.matchByContain(object.getNickname(), searchString, true) &&
                        MyTextUtils.isNotEmpty(object.getFriendRemark());
                break;

            case KARTOR_WITH_REMARK:
                isFind = object.getKartorNum() != null &&
                        StringSearchUtils.matchByContain(object.getKartorNum(), searchString, true) &&
                        MyTextUtils.isNotEmpty(object.getFriendRemark());
                break;
            case MOBILE_WITH_REMARK:
                // Mobile matches also require isMyContactsFriend. They pass false as the last
                // matchByContain argument, where the other fields pass true.
                isFind = object.getMobileNum() != null &&
                        object.isMyContactsFriend() &&
                        StringSearchUtils.matchByContain(object.getMobileNum(), searchString, false) &&
                        MyTextUtils.isNotEmpty(object.getFriendRemark());
                break;

            case KARTOR_WITHOUT_REMARK:
                isFind = object.getKartorNum() != null &&
                        StringSearchUtils.matchByContain(object.getKartorNum(), searchString, true) &&
                        MyTextUtils.isEmpty(object.getFriendRemark());
                break;
            case MOBILE_WITHOUT_REMARK:
                isFind = object.getMobileNum() != null &&
                        object.isMyContactsFriend() &&
                        StringSearchUtils.matchByContain(object.getMobileNum(), searchString, false) &&
                        MyTextUtils.isEmpty(object.getFriendRemark());
                break;
        }

        return isFind;
    }

    @Override
    public String getSortKey(UserInfo object) {
        // Constants whose match needs a remark sort by the remark, and the others sort by
        // nickname, so a hit sorts by its remark whenever it has one. A null user or a null field
        // yields the empty string.
        String sortKey = "";
        if (object != null) {
            switch (this) {
                case REMARK:
                    sortKey = object.getFriendRemark();
                    break;
                case NICKNAME_WITHOUT_REMARK:
                    sortKey = object.getNickname();
                    break;
                case NICKNAME_WITH_REMARK:
                    sortKey = object.getFriendRemark();
                    break;

                case KARTOR_WITH_REMARK:
                    sortKey = object.getFriendRemark();
                    break;
                case MOBILE_WITH_REMARK:
                    sortKey = object.getFriendRemark();
                    break;

                case KARTOR_WITHOUT_REMARK:
                    sortKey = object.getNickname();
                    break;
                case MOBILE_WITHOUT_REMARK:
                    sortKey = object.getNickname();
                    break;
            }
        }
        if (sortKey == null) {
            sortKey = "";
        }
        return sortKey;
    }
}
