/*
 * Serializable holder for one shared track: its map points, share and car ids, trip figures, and
 * share start, end and remaining times. Serialization succeeds only if every KartorMapLatLng in
 * the list is also serializable.
 */
package cn.obnotra.iov.app.car.dynamic;

import cn.obnotra.iov.app.map.entity.KartorMapLatLng;

import java.io.Serializable;
import java.util.ArrayList;

public class TrackShareData implements Serializable {

    // 轨迹数据
    public ArrayList<KartorMapLatLng> geoPointList;

    // 分享id
    public String shareId;
    // 车id
    public String carId;
    public String outline;
    public String hfuel;
    // 轨迹时间
    public int duration;
    // 轨迹里程
    public String mile;
    // 分享结束时间
    public long shareEndTime;
    // 分享剩余时间
    public long surplusTime;
    // 分享剩余时间的记录时间
    public long surplusTimeNoteTime;
    // 分享开始时间
    public long shareStartTime;

    /**
     * The no-argument constructor leaves every field null or zero. Callers assign the public
     * fields directly.
     */
    public TrackShareData(){}
}
