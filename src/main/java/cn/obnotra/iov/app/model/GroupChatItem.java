/*
 * Plain record of a group chat entry plus two sort helpers: a segmentor that buckets items by
 * their groupType string into the fixed keys "1" and "6", and a comparator that puts the newest
 * lastUpdateTime first.
 */
package cn.obnotra.iov.app.model;

import cn.obnotra.iov.app.util.ListSortUtils;

import java.util.Comparator;

public class GroupChatItem {
    public String groupId;
    public String groupType;
    public String avatarPath;
    public String name;
    public long lastUpdateTime;

    public static final class GroupTypeSegmentor<DATA extends GroupChatItem> implements ListSortUtils.Segmentor<DATA, String> {

        @Override
        public String[] getSegmentKeyValues() {
            return new String[]{"1", "6"};
        }

        @Override
        public String getSegmentKeyValue(DATA element) {
            return element.groupType;
        }
    }

    public static final class LastUpdateTimeDescComparator implements Comparator<GroupChatItem> {

        @Override
        public int compare(GroupChatItem obj1, GroupChatItem obj2) {
            long date1 = obj1.lastUpdateTime;
            long date2 = obj2.lastUpdateTime;
            // Compares instead of subtracting, so large gaps between timestamps cannot overflow an
            // int; e.g. 200 vs 100 gives -1, so 200 sorts first.
            return (date1 > date2 ? -1 : (date1 < date2 ? 1 : 0));
        }
    }
}
