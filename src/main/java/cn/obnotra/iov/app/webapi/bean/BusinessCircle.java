package cn.obnotra.iov.app.webapi.bean;

/**
 * 商圈: 停车场按商圈 (regid) 查询. distance is not sent by the server; the parking screen fills it
 * from lat,lng and the user's position.
 */
public class BusinessCircle {
    public String regid;
    public String name;
    public double lat;
    public double lng;
    public double distance;
}
