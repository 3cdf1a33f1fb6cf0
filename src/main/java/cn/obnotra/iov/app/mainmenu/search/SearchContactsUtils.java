/*
 * Runs a contact search over cars, friends and circles and builds one flat, sectioned list for a
 * sticky-header adapter. Each category runs its search types in priority order through searchItem.
 * Items a type rejects go to rest, and swapSrcAndRest makes them the input of the next type, so
 * every item is reported at most once, under the first type that accepts it. Groups of hits are
 * pinyin-sorted and concatenated, and searchContacts then adds each non-empty category as a
 * section.
 */
package cn.obnotra.iov.app.mainmenu.search;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.ContactsDataForSearch;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.util.ListSortUtils;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;

public final class SearchContactsUtils {

    /**
     * Stateless comparator shared by every sort call.
     */
    private static final ContactForSearch.PinyinComparator sPinyinComparator =
            new ContactForSearch.PinyinComparator();

    /**
     * dataForSearch must be non-null. A category list that is null, empty or without hits adds no
     * section, so sections and sectionLastItemPositions hold one entry for each category with
     * hits, in car, friend, circle order.
     */
    public static SearchContactsResult searchContacts(String searchString, ContactsDataForSearch dataForSearch) {
        SearchContactsResult result = new SearchContactsResult();

        ArrayList<ContactForSearch> resultData = new ArrayList<>();
        ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();
        ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();

        if (dataForSearch.cars != null) {
            ArrayList<ContactForSearch> carData = searchCarsData(searchString, dataForSearch.cars);

            if (carData != null && carData.size() > 0) {
                // The section starts at the current size, which is the index its first hit will
                // get. Example: 3 car hits and then 2 friend hits give sections at 0 and 3 and
                // last positions 2 and 4.
                sections.add(new SimpleSectionedListAdapter.Section(resultData.size(), "车"));

                resultData.addAll(carData);

                sectionLastItemPositions.add(resultData.size() - 1);
            }
        }

        if (dataForSearch.users != null) {
            ArrayList<ContactForSearch> userData = searchFriendsData(searchString, dataForSearch.users);

            if (userData != null && userData.size() > 0) {
                sections.add(new SimpleSectionedListAdapter.Section(resultData.size(), "联系人"));

                resultData.addAll(userData);

                sectionLastItemPositions.add(resultData.size() - 1);
            }
        }

        if (dataForSearch.circles != null) {
            ArrayList<ContactForSearch> circleData = searchCirclesData(searchString, dataForSearch.circles);

            if (circleData != null && circleData.size() > 0) {
                sections.add(new SimpleSectionedListAdapter.Section(resultData.size(), "圈子"));

                resultData.addAll(circleData);

                sectionLastItemPositions.add(resultData.size() - 1);
            }
        }

        result.data = resultData;
        result.sectionLastItemPositions = sectionLastItemPositions;
        result.sections = sections.toArray(new SimpleSectionedListAdapter.Section[0]);

        return result;
    }

    private static ArrayList<ContactForSearch> searchCarsData(String searchString, ArrayList<CarInfo> data) {
        ArrayList<ContactForSearch> resultData = new ArrayList<>();

        {
            // src is the caller's list itself, so the swaps below clear and refill
            // dataForSearch.cars. Afterwards it holds only the cars that the first two passes did
            // not match.
            ArrayList<CarInfo> src = data;
            ArrayList<CarInfo> rest = new ArrayList<>();
            ArrayList<ContactForSearch> dest = new ArrayList<>();

            // NICKNAME runs first, so a car whose nickname and plate both match is reported once,
            // as a nickname hit.
            searchItem(searchString, src, rest, dest, SearchContactsTypeCar.NICKNAME);
            swapSrcAndRest(src, rest);
            searchItem(searchString, src, rest, dest, SearchContactsTypeCar.PLATE_WITHOUT_NICKNAME);

            // These two passes are sorted as one group. Plate hits on cars that have a nickname
            // are sorted separately and appended after it.
            ListSortUtils.sort(dest, sPinyinComparator);
            resultData.addAll(dest);

            ArrayList<ContactForSearch> destWithNickname = new ArrayList<>();
            swapSrcAndRest(src, rest);
            searchItem(searchString, src, rest, destWithNickname, SearchContactsTypeCar.PLATE_WITH_NICKNAME);
            ListSortUtils.sort(destWithNickname, sPinyinComparator);
            resultData.addAll(destWithNickname);
        }

        return resultData;
    }

    private static ArrayList<ContactForSearch> searchFriendsData(String searchString, ArrayList<UserInfo> data) {
        ArrayList<ContactForSearch> resultData = new ArrayList<>();

        ArrayList<ContactForSearch> dest;

        {
            ArrayList<UserInfo> src = data;
            ArrayList<UserInfo> rest = new ArrayList<>();

            dest = new ArrayList<>();
            // Passes run in this order, so a friend whose remark matches is reported as a remark
            // hit even if other fields match too.
            searchItem(searchString, src, rest, dest, SearchContactsTypeFriend.REMARK);
            swapSrcAndRest(src, rest);
            searchItem(searchString, src, rest, dest, SearchContactsTypeFriend.NICKNAME_WITHOUT_REMARK);
            ListSortUtils.sort(dest, sPinyinComparator);
            resultData.addAll(dest);

            // Every later pass feeds this second group, including the kartor and mobile hits on
            // friends without a remark. It is sorted and appended after the first group.
            ArrayList<ContactForSearch> destWithRemark = new ArrayList<>();

            swapSrcAndRest(src, rest);
            searchItem(searchString, src, rest, destWithRemark, SearchContactsTypeFriend.NICKNAME_WITH_REMARK);

            swapSrcAndRest(src, rest);
            searchItem(searchString, src, rest, destWithRemark, SearchContactsTypeFriend.KARTOR_WITH_REMARK);

            swapSrcAndRest(src, rest);
            searchItem(searchString, src, rest, destWithRemark, SearchContactsTypeFriend.MOBILE_WITH_REMARK);

            swapSrcAndRest(src, rest);
            searchItem(searchString, src, rest, destWithRemark, SearchContactsTypeFriend.KARTOR_WITHOUT_REMARK);

            swapSrcAndRest(src, rest);
            searchItem(searchString, src, rest, destWithRemark, SearchContactsTypeFriend.MOBILE_WITHOUT_REMARK);

            ListSortUtils.sort(destWithRemark, sPinyinComparator);
            resultData.addAll(destWithRemark);
        }

        return resultData;
    }

    private static ArrayList<ContactForSearch> searchCirclesData(String searchString, ArrayList<CircleInfoForSearch> data) {
        ArrayList<ContactForSearch> resultData = new ArrayList<>();

        // Members are searched first, then circle names; circle-name matches are placed before member matches
        {
            ArrayList<CircleInfoForSearch> src = data;
            ArrayList<CircleInfoForSearch> rest = new ArrayList<>();
            ArrayList<ContactForSearch> destForMemberSearch = new ArrayList<>();

            searchItem(searchString, src, rest, destForMemberSearch, SearchContactsTypeCircle.PERSON_REMARK);

            swapSrcAndRest(src, rest);
            searchItem(searchString, src, rest, destForMemberSearch, SearchContactsTypeCircle.PERSON_NICKNAME_WITHOUT_REMARK);

            swapSrcAndRest(src, rest);
            searchItem(searchString, src, rest, destForMemberSearch, SearchContactsTypeCircle.PERSON_NICKNAME_WITH_REMARK);

            swapSrcAndRest(src, rest);
            searchItem(searchString, src, rest, destForMemberSearch, SearchContactsTypeCircle.CAR_NICKNAME);

            swapSrcAndRest(src, rest);
            searchItem(searchString, src, rest, destForMemberSearch, SearchContactsTypeCircle.CAR_PLATE_WITHOUT_NICKNAME);

            swapSrcAndRest(src, rest);
            searchItem(searchString, src, rest, destForMemberSearch, SearchContactsTypeCircle.CAR_PLATE_WITH_NICKNAME);

            ListSortUtils.sort(destForMemberSearch, sPinyinComparator);

            ArrayList<ContactForSearch> destForCircleSearch = new ArrayList<>();
            // NAME runs last, so a circle already matched through a member or car is not tested
            // against its name again.
            swapSrcAndRest(src, rest);
            searchItem(searchString, src, rest, destForCircleSearch, SearchContactsTypeCircle.NAME);
            ListSortUtils.sort(destForCircleSearch, sPinyinComparator);

            resultData.addAll(destForCircleSearch);
            resultData.addAll(destForMemberSearch);
        }

        return resultData;
    }

    /**
     * Splits src: each item that isFind accepts is wrapped into dest with the matching type, and
     * the others are appended to rest in their original order. The element type must be what the
     * given type's isFind expects, or the call throws ClassCastException.
     */
    private static void searchItem(
            String searchString,
            ArrayList src,
            ArrayList rest,
            ArrayList<ContactForSearch> dest,
            SearchContactsType searchContactsType) {
        for (final Object object : src) {

            if (src == null) {

            } else if (searchContactsType.isFind(object, searchString)) {
                Object matchedSubObject = null;
                // Only circle items carry a sub-object. It is read right after isFind accepts the
                // circle, before the next item is tested.
                if (object instanceof CircleInfoForSearch) {
                    matchedSubObject = ((CircleInfoForSearch) object).matchedSubObject;
                }
                final ContactForSearch contactForSearch = new ContactForSearch(
                        searchContactsType,
                        object,
                        matchedSubObject);
                dest.add(contactForSearch);
            } else {
                rest.add(object);
            }
        }
    }

    /**
     * Moves rest into src for the next pass and empties rest. src is changed in place, which is
     * why the caller's input list changes.
     */
    private static void swapSrcAndRest(ArrayList src, ArrayList rest) {
        src.clear();
        src.addAll(rest);
        rest.clear();
    }
}
