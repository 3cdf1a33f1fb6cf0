package cn.obnotra.iov.app.mainmenu.search;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;

/**
 * Search passes over my cars, run by SearchContactsUtils in declaration order. A plate match is
 * split on whether the car has a nickname, which is then the title the hit shows and sorts by.
 */
public enum SearchContactsTypeCar implements SearchContactsType<CarInfo> {
    NICKNAME,
    PLATE_WITHOUT_NICKNAME,
    PLATE_WITH_NICKNAME;

    @Override
    public boolean isFind(CarInfo object, String searchString) {
        if (object == null || !MyTextUtils.isNotBlank(searchString)) {
            return false;
        }
        switch (this) {
            case NICKNAME:
                return object.nickname != null
                        && StringSearchUtils.matchByContain(object.nickname, searchString, true);
            case PLATE_WITHOUT_NICKNAME:
                return object.plateNum != null
                        && StringSearchUtils.matchByContain(object.plateNum, searchString, true)
                        && MyTextUtils.isEmpty(object.nickname);
            case PLATE_WITH_NICKNAME:
                return object.plateNum != null
                        && StringSearchUtils.matchByContain(object.plateNum, searchString, true)
                        && MyTextUtils.isNotEmpty(object.nickname);
            default:
                return false;
        }
    }

    @Override
    public String getSortKey(CarInfo object) {
        String sortKey = "";
        if (object != null) {
            switch (this) {
                case NICKNAME:
                case PLATE_WITH_NICKNAME:
                    sortKey = object.nickname;
                    break;
                case PLATE_WITHOUT_NICKNAME:
                    sortKey = object.plateNum;
                    break;
            }
        }
        return sortKey == null ? "" : sortKey;
    }
}
