/*
 * Wraps a map strategy, created by the factories around a new BaiduMapStrategy, behind one object.
 * Overlay, marker, popup and listener calls go to the strategy. Camera, traffic, gesture, scale
 * and location queries go to the controller that the strategy hands back at construction. The
 * static startBaiduNavi works on its own: it converts two points to Mercator and makes sure a
 * folder exists on external storage. It then initialises the navigation manager and, on success,
 * launches the navigator on the main thread while a blocking dialog is shown.
 */
package cn.obnotra.iov.app.map;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Point;
import android.os.Environment;
import android.view.View;

import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapLineOptions;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.map.entity.MapRange;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ThreadHelper;
import cn.obnotra.iov.app.ui.BlockDialog;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.map.MapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 封装地图接口,屏蔽具体地图SDK调用情况
 *
 *
 */
public class KartorMap {
    /**
     * Name of the folder that initDirs creates under the external storage root; it is also passed
     * to the navigation manager's init as the app folder name.
     */
    private static final String APP_FOLDER_NAME = "kartor";

    /**
     * Receives overlay, popup and listener calls; it is kept for the whole life of this instance.
     */
    private KartorMapStrategy mKartorMapStrategy;
    /**
     * Taken from the strategy once, in the constructor, so both fields always refer to the same
     * underlying map.
     */
    private KartorMapController mKartorMapController;

    /**
     * Private, so instances come only from the create factories, each of which supplies a fresh
     * strategy.
     */
    private KartorMap(KartorMapStrategy kartorMapStrategy){
        mKartorMapStrategy = kartorMapStrategy;
        mKartorMapController = kartorMapStrategy.getController();
    }

    /**
     * 用于加载当前Activity界面的Fragment
     *@param fm
     * @return 地图工具实例
     */
    public static KartorMap create(FragmentManager fm){
        return new KartorMap(new BaiduMapStrategy(fm));
    }

    /**
     * 用于加载嵌套Fragment界面的Fragment
     *@param fm
     * @param containerViewId
     * @return 地图工具实例
     */
    public static KartorMap create(FragmentManager fm,int containerViewId){
        return new KartorMap(new BaiduMapStrategy(fm,containerViewId));
    }

    /**
     * 用于加载嵌套Fragment界面的Fragment
     *@param parentFragment
     * @param containerViewId
     * @return 地图工具实例
     */
    public static KartorMap create(Fragment parentFragment,int containerViewId){
        return new KartorMap(new BaiduMapStrategy(parentFragment,containerViewId));
    }

    /**
     * 地图清空连线操作
     */
    public void clearLine(){
        mKartorMapStrategy.clearLine();
    }
    /**
     * 地图连线操作
     *@param mapLineOptions
     */
    public void drawLine(KartorMapLineOptions mapLineOptions){
        mKartorMapStrategy.drawLine(mapLineOptions);
    }

    /**
     * 地图添加Marker
     *@param mapMarkers
     */
    public void addOverlayItem(KartorMapMarker... mapMarkers) {
        mKartorMapStrategy.addOverlayItem(mapMarkers);
    }

    /**
     * 地图更新Marker
     *@param mapMarkers
     */
    public void updateOverlayItem(KartorMapMarker... mapMarkers) {
        mKartorMapStrategy.updateOverlayItem(mapMarkers);
    }

    /**
     * 地图添加MarkerS
     *@param mapMarkers
     */
    public void addKartorMapMarkers(List<KartorMapMarker> mapMarkers){
        // A null list throws here; null entries are skipped, and each marker is passed to
        // addOverlayItem one at a time.
        for (KartorMapMarker kartorMapMarker : mapMarkers) {
            if (kartorMapMarker != null){
                addOverlayItem(kartorMapMarker);
            }
        }
    }
    /**
     * 地图显示设备当前位置
     */
    public void showDeviceLocation(boolean shouldDisplayInMapCenterFirst) {
        mKartorMapStrategy.showDeviceLocation(shouldDisplayInMapCenterFirst);
    }

    /**
     * 根据参数显示指定泡泡窗口
     * @param contentView 泡泡子布局视图 
     * @param mapLatLng 泡泡出现位置
     * @param yOffset 位置偏离值
     */
    public void showPopUpInfoWindow(View contentView, KartorMapLatLng mapLatLng, int yOffset){
        mKartorMapStrategy.showPopUpInfoWindow(contentView, mapLatLng, yOffset);
    }

    /**
     * 隐藏当前泡泡窗口
     */
    public void hindPopUpInfoWindow(){
        mKartorMapStrategy.hindPopUpInfoWindow();
    }

    /**
     * 设置地图位置监听器
     */
    public void addDeviceLocationListener(KartorMapStrategy.OnDeviceLocationLoadedListener listener){
        mKartorMapStrategy.addDeviceLocationListener(listener);
    }

    /**
     * 设置地图Marker点击监听器
     */
    public void setOnMarkerClickListener(KartorMapStrategy.OnMarkerClickListener listener){
        mKartorMapStrategy.setOnMarkerClickListener(listener);
    }
    /**
     * 设置地图触屏监听器
     */
    public void setOnMapViewTouchListener(KartorMapStrategy.OnMapViewTouchListener listener){
        mKartorMapStrategy.setOnMapViewTouchListener(listener);
    }

    /**
     * 设置地图路况图开/关
     *
     * @param isTrafficOn
     */
    public void setTrafficEnabled(boolean isTrafficOn) {
        mKartorMapController.setTrafficEnabled(isTrafficOn);
    }

    /**
     * 清空地图所有覆盖物
     */
    public void clearKartorMapMarkers(){
        mKartorMapController.clearKartorMapMarkers();
    }

    /**
     * 根据类型清空地图覆盖物
     *
     * @param type
     *          覆盖物类型
     */
    public void clearKartorMapMarkers(String type){
        mKartorMapController.clearKartorMapMarkers(type);
    }

    /**
     * 
     * 移动地图到一个区域(地图中心,东北角,西南角)
     *
     * @param mapRange 地图移动控制
     */
    public  void frameMap(MapRange mapRange){
        mKartorMapController.frameMap(mapRange);
    }

    /**
     * 地图缩放框架
     */
    public void zoomTo(float level) {
        mKartorMapController.zoomTo(level);
    }

    /**
     * 地图移动到指定点
     */
    public void setCenter(KartorMapLatLng latLng) {
        mKartorMapController.setCenter(latLng);
    }

    /**
     * 设置地图沿Target轴和Up轴的拖动手势
     *
     * @param aBoolean
     */
    public void setRotateGesturesEnabled(Boolean aBoolean) {
        mKartorMapController.setRotateGesturesEnabled(aBoolean);
    }

    /**
     * 地图倾角
     *
     * @param aBoolean
     */
    public void setOverlookingGesturesEnabled(boolean aBoolean) {
        mKartorMapController.setOverlookingGesturesEnabled(aBoolean);
    }

    /**
     * 地图比例尺显示/隐藏
     *
     * @param isShow
     */
    public void showScaleControl(boolean isShow) {
        mKartorMapController.showScaleControl(isShow);
    }

    /**
     * 返回第一次定位地址
     *
     * @return mFirstLatLng
     */
    public KartorMapLatLng getFirstDeviceLocation() {
        return mKartorMapController.getFirstDeviceLocation();
    }

    /**
     * 返回最新定位地址
     *
     * @return mFreshLatLng
     */
    public KartorMapLatLng getFreshDeviceLocation() {
        return mKartorMapController.getFreshDeviceLocation();
    }
    
    /**
     * Returns whatever screen point the controller reports; setTargetScreen below replaces it.
     */
    public Point getTargetScreen() {
        return mKartorMapController.getTargetScreen();
    }

    /**
     * 重新设置中心点
     *
     * @param targetScreen
     */
    public void setTargetScreen(Point targetScreen) {
        mKartorMapController.setTargetScreen(targetScreen);
    }

    /**
     * 根据输入的实际坐标从地图中心点进行转换
     *
     * @param point
     * @return 经纬度
     */
    public KartorMapLatLng fromScreenLocation(Point point) {
       return mKartorMapController.fromScreenLocation(point);
    }
    
    /**
     * 使用百度导航
     * @param startLatLng
     *          起点位置
     * @param endLatLng
     *          终点位置
     */
    public static void startBaiduNavi(final Activity activity, final KartorMapLatLng startLatLng, final KartorMapLatLng endLatLng) {
        // Any null argument ends the call silently, before any dialog is shown.
        if (activity == null || startLatLng == null || endLatLng == null) {
            return;
        }
        // Degrees are scaled by 1E6 and truncated to int before the Mercator conversion, e.g. lng
        // 116.404 becomes 116404000 and lat 39.915 becomes 39915000.
        GeoPoint sGeoPoint = MapUtils.ll2mc(new GeoPoint((int) (startLatLng.lng * 1E6),
                (int) (startLatLng.lat * 1E6)));
        GeoPoint eGeoPoint = MapUtils.ll2mc(new GeoPoint((int) (endLatLng.lng * 1E6),
                (int) (endLatLng.lat * 1E6)));
        // The nodes hold the converted Mercator values, so the type must stay BD09_MC. Longitude is
        // read first for each node.
        final BNRoutePlanNode sNode = new BNRoutePlanNode(sGeoPoint.getLongitudeE6(), sGeoPoint.getLatitudeE6(), null, null,
                BNRoutePlanNode.CoordinateType.BD09_MC);
        final BNRoutePlanNode eNode = new BNRoutePlanNode(eGeoPoint.getLongitudeE6(), eGeoPoint.getLatitudeE6(), null, null,
                BNRoutePlanNode.CoordinateType.BD09_MC);

        if (sNode != null && eNode != null) {
            // initDirs returns the storage root path, not the folder; null means storage is
            // unavailable or the folder could not be made, and navigation is then skipped with no
            // feedback.
            String str = initDirs();
            if (str != null) {
                // Shown before init starts; it is dismissed in onJumpToNavigator,
                // onRoutePlanFailed or initFailed, so each of those paths must keep its dismiss
                // call.
                final BlockDialog blockDialog = new BlockDialog(activity, false);
                blockDialog.show();
                BaiduNaviManager.getInstance().init(activity, str, APP_FOLDER_NAME, null, new BaiduNaviManager.NaviInitListener() {
                    @Override
                    public void initSuccess() {
                        // Posting to the main handler keeps route launching and dialog handling on
                        // the UI thread, whatever thread the init callback arrives on.
                        ThreadHelper.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Start node first, then end node; the navigator reads the list in
                                // this order.
                                List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
                                list.add(sNode);
                                list.add(eNode);

                                // 是否开启语音播报
                               BNRouteGuideManager.getInstance().setVoiceModeInNavi(0);
                                BaiduNaviManager.getInstance().launchNavigator(activity, list, 1, true,
                                        new BaiduNaviManager.RoutePlanListener() {
                                            @Override
                                            public void onJumpToNavigator() {
                                                // The dialog is closed before the navigator screen
                                                // is opened through ActivityNav.
                                                blockDialog.dismiss();
                                                ActivityNav.chat().startMapNavigator(activity);
                                            }

                                            @Override
                                            public void onRoutePlanFailed() {
                                                // A failed route plan only closes the dialog; the
                                                // user gets no message.
                                                blockDialog.dismiss();
                                            }
                                        });
                            }
                        });
                    }

                    @Override
                    public void initStart() {
                    }

                    @Override
                    public void initFailed() {
                        // Dismissal is posted to the main thread for the same reason as in
                        // initSuccess.
                        ThreadHelper.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                blockDialog.dismiss();
                            }
                        });
                    }
                }, null);
            }
        }

    }

    /**
     * Returns null only when storage is not mounted or mkdir throws; a mkdir that returns false
     * still yields the root path.
     */
    private static String initDirs() {
        String mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return null;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return mSDCardPath;
    }

    private static String getSdcardDir() {
        // Only the mounted state counts; any other state, such as read-only, gives null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }
}
