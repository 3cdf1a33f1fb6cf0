package cn.obnotra.iov.app.car;

import cn.obnotra.iov.app.util.ListSortUtils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * One violation record as the violation lists show it. date holds epoch milliseconds as text;
 * type 1 means the violation has been handled.
 */
public class BreakRuleEntity implements Serializable {

    private String id;
    private String date;
    private String score;
    private String money;
    private String address;
    private String content;
    private int type;

    public boolean hasHandle() {
        return type == 1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Newest first. A date that is missing or not a number counts as 0.
     */
    public static final class DateDescComparator implements Comparator<BreakRuleEntity> {
        @Override
        public int compare(BreakRuleEntity lhs, BreakRuleEntity rhs) {
            long date1 = parseDate(lhs.date);
            long date2 = parseDate(rhs.date);
            return (date1 > date2 ? -1 : (date1 < date2 ? 1 : 0));
        }

        private static long parseDate(String date) {
            try {
                return Long.parseLong(date);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /**
     * Unhandled violations first, then handled ones.
     */
    public static final class TypeSegmentor implements ListSortUtils.Segmentor<BreakRuleEntity, Boolean> {
        @Override
        public Boolean[] getSegmentKeyValues() {
            return new Boolean[]{false, true};
        }

        @Override
        public Boolean getSegmentKeyValue(BreakRuleEntity element) {
            return element.hasHandle();
        }
    }
}
