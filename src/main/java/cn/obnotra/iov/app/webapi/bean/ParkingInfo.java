package cn.obnotra.iov.app.webapi.bean;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 停车场
 */
public class ParkingInfo implements Serializable {
    /**
     * 停车场 id
     */
    public String park;
    public String name;
    public String adress;
    public double lat;
    public double lng;
    /**
     * 与查询位置的距离 (米)
     */
    public int distence;
    /**
     * 剩余车位, 总车位
     */
    public int left;
    public int total;
    /**
     * 剩余车位不多于此数时语音提醒
     */
    public int remind;

    /**
     * Nearest first.
     */
    public static class ParkingInfoComparator implements Comparator<ParkingInfo> {
        @Override
        public int compare(ParkingInfo lhs, ParkingInfo rhs) {
            return lhs.distence < rhs.distence ? -1 : (lhs.distence == rhs.distence ? 0 : 1);
        }
    }
}
