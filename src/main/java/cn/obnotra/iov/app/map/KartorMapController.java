/*
 * Passes each camera, traffic, gesture, scale and location call straight to the BaiduMapManager
 * given at construction, and returns that manager's results unchanged. KartorMap obtains this
 * controller from its strategy and routes all of its view-state methods through it. Only
 * showScaleControl checks the manager for null.
 */
package cn.obnotra.iov.app.map;

import android.graphics.Point;

import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.MapRange;

/**
 * 封装地图接口,屏蔽具体地图SDK调用情况
 *
 *
 */
public class KartorMapController {
    private BaiduMapManager mBaiduMapManager;

    /**
     * The manager may be null, but every method except showScaleControl then throws on use.
     */
    public KartorMapController(BaiduMapManager baiduMapManager){
        mBaiduMapManager = baiduMapManager;
    }

    /**
     * 设置地图路况图开/关
     * 
     * @param isTrafficOn
     */
    public void setTrafficEnabled(boolean isTrafficOn) {
        mBaiduMapManager.setTrafficEnabled(isTrafficOn);
    }

    /**
     * 清空地图所有覆盖物
     */
    public void clearKartorMapMarkers(){
        mBaiduMapManager.clearKartorMapMarkers();
    }

    /**
     * 根据类型清空地图覆盖物
     * 
     * @param type
     *          覆盖物类型
     */
    public void clearKartorMapMarkers(String type){
        mBaiduMapManager.clearKartorMapMarkers(type);
    }

    /**
     * 
     * 移动地图到一个区域(地图中心,东北角,西南角)
     *
     * @param mapRange 地图移动控制
     */
    public  void frameMap(MapRange mapRange){
        mBaiduMapManager.frameMap(mapRange);
    }

    /**
     * 地图缩放框架
     * 
     * @param zoom
     *            缩放级别
     */
    public void zoomTo(float zoom) {
        mBaiduMapManager.zoomTo(zoom);
    }

    /**
     * 地图移动到指定点
     * 
     * @param latLng
     *            经纬度
     */
    public void setCenter(KartorMapLatLng latLng) {
        mBaiduMapManager.setCenter(latLng);
    }

    /**
     * 设置地图沿Target轴和Up轴的拖动手势
     */
    public void setRotateGesturesEnabled(boolean aBoolean) {
        mBaiduMapManager.setRotateGesturesEnabled(aBoolean);
    }

    /**
     * 地图倾角
     */
    public void setOverlookingGesturesEnabled(boolean aBoolean) {
        mBaiduMapManager.setOverlookingGesturesEnabled(aBoolean);
    }

    /**
     * 地图比例尺显示/隐藏
     * 
     * @param isShow
     */
    public void showScaleControl(boolean isShow) {
        // The only guarded call: with a null manager, the scale-control request is silently
        // ignored.
        if (mBaiduMapManager != null) {
            mBaiduMapManager.showScaleControl(isShow);
        }
    }

    /**
     * 返回第一次定位地址
     * 
     * @return mFirstLatLng
     */
    public KartorMapLatLng getFirstDeviceLocation() {
        return mBaiduMapManager.getFirstDeviceLocation();
    }

    /**
     * 返回最新定位地址
     *
     * @return mFreshLatLng
     */
    public KartorMapLatLng getFreshDeviceLocation() {
        return mBaiduMapManager.getFreshDeviceLocation();
    }
    
    /**
     * 获取地图中心点
     * @return
     */
    public Point getTargetScreen() {
        // Returns the manager's point unchanged; KartorMap exposes it as getTargetScreen.
        return mBaiduMapManager.getTargetScreen();
    }

    /**
     * 重新设置中心点
     */
    public void setTargetScreen(Point targetScreen) {
        mBaiduMapManager.setTargetScreen(targetScreen);
    }

    /**
     * 根据输入的实际坐标从地图中心点进行转换
     * @param point
     * @return 经纬度
     */
    public KartorMapLatLng fromScreenLocation(Point point) {
       // Converts a screen point to a lat/lng through the manager; the result depends on the
       // manager's current view state.
       return mBaiduMapManager.fromScreenLocation(point);
    }

}
