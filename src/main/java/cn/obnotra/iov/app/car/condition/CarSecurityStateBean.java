package cn.obnotra.iov.app.car.condition;

/**
 * One row of the security event list. mCarSecurityStateType is one of the row types of
 * CarSecurityStateListAdapter; times are epoch seconds, drivingTime the trip's duration in seconds
 * and drivingDistance the trip's distance, already formatted.
 */
public class CarSecurityStateBean {
    public int mCarSecurityStateType;
    public long correntTime;
    public String correntEvent;
    public double lat;
    public double lng;
    public long drivingTime;
    public String drivingDistance;
}
