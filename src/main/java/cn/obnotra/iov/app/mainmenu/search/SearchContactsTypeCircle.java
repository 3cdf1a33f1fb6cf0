package cn.obnotra.iov.app.mainmenu.search;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;

/**
 * Search passes over circles: by the circle's name, or by a member person (remark, or nickname
 * split on whether the person has a remark) or member car (nickname, or plate split on whether the
 * car has a nickname). A member hit stores the matching UserInfo or CarInfo in the circle's
 * matchedSubObject. Hits sort by the circle's name.
 */
public enum SearchContactsTypeCircle implements SearchContactsType<CircleInfoForSearch> {
    NAME,
    PERSON_REMARK,
    PERSON_NICKNAME_WITHOUT_REMARK,
    PERSON_NICKNAME_WITH_REMARK,
    CAR_NICKNAME,
    CAR_PLATE_WITHOUT_NICKNAME,
    CAR_PLATE_WITH_NICKNAME;

    @Override
    public boolean isFind(CircleInfoForSearch object, String searchString) {
        if (object == null || !MyTextUtils.isNotBlank(searchString)) {
            return false;
        }
        object.matchedSubObject = null;
        switch (this) {
            case NAME:
                return object.groupName != null
                        && StringSearchUtils.matchByContain(object.groupName, searchString, true);
            case PERSON_REMARK:
            case PERSON_NICKNAME_WITHOUT_REMARK:
            case PERSON_NICKNAME_WITH_REMARK:
                if (object.users != null) {
                    for (UserInfo user : object.users) {
                        if (isUserFind(user, searchString)) {
                            object.matchedSubObject = user;
                            return true;
                        }
                    }
                }
                return false;
            default:
                if (object.cars != null) {
                    for (CarInfo car : object.cars) {
                        if (isCarFind(car, searchString)) {
                            object.matchedSubObject = car;
                            return true;
                        }
                    }
                }
                return false;
        }
    }

    private boolean isUserFind(UserInfo user, String searchString) {
        if (user == null) {
            return false;
        }
        switch (this) {
            case PERSON_REMARK:
                return user.getFriendRemark() != null
                        && StringSearchUtils.matchByContain(user.getFriendRemark(), searchString, true);
            case PERSON_NICKNAME_WITHOUT_REMARK:
                return user.getNickname() != null
                        && StringSearchUtils.matchByContain(user.getNickname(), searchString, true)
                        && MyTextUtils.isEmpty(user.getFriendRemark());
            case PERSON_NICKNAME_WITH_REMARK:
                return user.getNickname() != null
                        && StringSearchUtils.matchByContain(user.getNickname(), searchString, true)
                        && MyTextUtils.isNotEmpty(user.getFriendRemark());
            default:
                return false;
        }
    }

    private boolean isCarFind(CarInfo car, String searchString) {
        if (car == null) {
            return false;
        }
        switch (this) {
            case CAR_NICKNAME:
                return car.nickname != null
                        && StringSearchUtils.matchByContain(car.nickname, searchString, true);
            case CAR_PLATE_WITHOUT_NICKNAME:
                return car.plateNum != null
                        && StringSearchUtils.matchByContain(car.plateNum, searchString, true)
                        && MyTextUtils.isEmpty(car.nickname);
            case CAR_PLATE_WITH_NICKNAME:
                return car.plateNum != null
                        && StringSearchUtils.matchByContain(car.plateNum, searchString, true)
                        && MyTextUtils.isNotEmpty(car.nickname);
            default:
                return false;
        }
    }

    @Override
    public String getSortKey(CircleInfoForSearch object) {
        String sortKey = object == null ? null : object.groupName;
        return sortKey == null ? "" : sortKey;
    }
}
