/*
 * Wraps a Baidu SDK map and location client for the rest of the app: it restores the last saved
 * position, forwards touch and marker-click events to app listeners, draws a single polyline, adds
 * and removes app markers, shows one info window and moves the camera to a point or a range.
 * init(fragment) must run first, since almost every method needs the map it fetches and either
 * does nothing or throws without it. Location fixes from LocationClient and heading changes from
 * the orientation sensor both feed the current-position fields, which setLocationData pushes to
 * the map's location layer. mMapMarkerMap ties each SDK Marker to the KartorMapMarker it was built
 * from, and onDestroy nulls the map so later null-checked calls do nothing.
 */
package cn.obnotra.iov.app.map;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapLineOptions;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.map.entity.MapRange;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaiduMapManager {


    // UI相关
    private Context mContext;
    // 定位相关
    private LocationClient mLocClient;
    /**
     * One listener instance, so onDestroy unregisters the same object that showDeviceLocation
     * registered.
     */
    private MyLocationListener myListener = new MyLocationListener();
    private MySensorEventListener mSensorEventListener;

    /**
     * Set by MyLocationListener on every fix, right after mFreshDeviceLocation, with the same
     * coordinates; null before the first fix.
     */
    private KartorMapLatLng mFirstDeviceLocation;
    private KartorMapLatLng mFreshDeviceLocation;

    /**
     * Heading in degrees from the orientation sensor, combined with the last fix in
     * setLocationData.
     */
    private float mXDirection;
    /**
     * These stay 0.0 until the first fix; setLocationData relies on that to skip drawing the
     * location layer.
     */
    private double mCurrentLatitude;
    private double mCurrentLongitude;
    private float mCurrentAccracy;

    private InfoWindow mInfoWindow;
    /**
     * The one polyline kept on the map; drawLine removes the previous one before adding a new one.
     */
    private Overlay mLineOverlay;

    private MapView mMapView;
    private BaiduMap mBaiduMap;

    private KartorMapStrategy.OnDeviceLocationLoadedListener mDeviceLocationCallback;
    private KartorMapStrategy.OnMapViewTouchListener mOnMapViewTouchListener;

    // 是否首次定位
    private boolean isFirstLoc = true;
    /**
     * Read on the first fix only: true centres the map there, false leaves the camera where it is.
     */
    private boolean mShouldDisplayInMapCenterFirst = true;

    /**
     * Keys are SDK markers added here, values the non-null KartorMapMarker each was built from;
     * used for click lookup, clearing by type and replacement in updateOverlayItem.
     */
    private Map<Marker, KartorMapMarker> mMapMarkerMap = new HashMap<Marker, KartorMapMarker>();

    public BaiduMapManager(Context context){
    	this.mContext = context;
    }

	public void init(MapFragment fragment) {

        mMapView = fragment.getMapView();
        // 设置地图Fragment可调用相应的地图控制功能。
        mBaiduMap = mMapView.getMap();



        // The saved position is used only when either coordinate is above 1, so (0, 0) leaves the
        // map status unchanged; otherwise the camera opens there at zoom 17.
        KartorMapLatLng kartorMapLatLng = SharedPreferencesUtils.getLastLoc(mContext);

        if(kartorMapLatLng.lat > 1 || kartorMapLatLng.lng > 1){
	        LatLng lastLatLng = new LatLng(kartorMapLatLng.lat, kartorMapLatLng.lng);
	        MapStatus umapStatus = new MapStatus.Builder()
	            .target(lastLatLng)
	            .zoom(17)
	            .build();
	        MapStatusUpdate umapStatusUpdate = MapStatusUpdateFactory.newMapStatus(umapStatus);
	        mBaiduMap.setMapStatus(umapStatusUpdate);
        }

        // 是否允许旋转、俯仰手势
        setRotateGesturesEnabled(false);
        // These helpers check mBaiduMap, so they only take effect because the map was fetched
        // above.
        setOverlookingGesturesEnabled(false);
        // 是否显示缩放控件
        showZoomControls(false);


        // The app listener is read at touch time, so setOnMapViewTouchListener may be called
        // before or after init; with none set, touches are ignored.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener(){

			@Override
			public void onTouch(MotionEvent event) {

				if(mOnMapViewTouchListener != null){
                	mOnMapViewTouchListener.onTouch(event);
                }

			}
        });

        BitmapDescriptor currentBitmapDescriptor = KartorMapUtils.getBitmapFromAsset(mContext, "navi_map_gps_locked.png");

        // NORMAL mode leaves the camera alone on location updates; the true flag lets the icon
        // show the direction set in setLocationData.
        MyLocationConfiguration locationConfig = new MyLocationConfiguration(
        		MyLocationConfiguration.LocationMode.NORMAL, true, currentBitmapDescriptor
        		);

        mBaiduMap.setMyLocationConfigeration(locationConfig);


        // Only creates the sensor listener; onResume starts it and onPause stops it.
        initSensorListener();
    }

    private void initSensorListener() {
    	// 方向传感器监听
        mSensorEventListener = new MySensorEventListener(mContext);
        mSensorEventListener
                .setOnOrientationListener(new MySensorEventListener.OnOrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        // Each heading change redraws the location layer with the last fix, so the
                        // arrow turns even when no new fix arrives.
                        mXDirection = x;
                        setLocationData();
                    }
                });
    }

    public Point getTargetScreen(){

    	// No null check: calling this before init or after onDestroy throws a
    	// NullPointerException.
    	return mBaiduMap.getMapStatus().targetScreen;

    }

    /**
     * Sets the on-screen point at which the map target is drawn; a null point is ignored.
     */
    public void setTargetScreen(Point point){

    	if(point != null){

    		MapStatus mapStatus = new MapStatus.Builder()
    		.targetScreen(point)
    		.build();

    		//定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
    		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
    		mBaiduMap.setMapStatus(mMapStatusUpdate);

    	}
    }

    /**
     * Each call creates and starts a new LocationClient that asks for a fix every 1000 ms in
     * high-accuracy mode with GPS on, in bd09ll coordinates; fixes arrive in MyLocationListener.
     */
    public void showDeviceLocation(boolean shouldDisplayInMapCenterFirst){

    	mShouldDisplayInMapCenterFirst = shouldDisplayInMapCenterFirst;

    	// The location layer is enabled only if init has already fetched the map.
    	if(mBaiduMap != null) {
    		mBaiduMap.setMyLocationEnabled(true);
    	}

    	// 定位初始化
        mLocClient = new LocationClient(mContext);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();

    }

    public KartorMapLatLng getFirstDeviceLocation(){
    	return mFirstDeviceLocation;
    }



    /**
     * Returns (0, 0) when the map has no projection yet or the conversion gives null; like
     * getTargetScreen, it needs init to have run.
     */
    public KartorMapLatLng fromScreenLocation(Point point){

    	LatLng fromScreenLoc = null;
		Projection projection = mBaiduMap.getProjection();

		if(projection != null){
			fromScreenLoc = projection.fromScreenLocation(point);
		}


		if(fromScreenLoc != null){
			return new KartorMapLatLng(fromScreenLoc.latitude, fromScreenLoc.longitude);
		}else{
			return new KartorMapLatLng(0,0);
		}

    }



    private void setLocationData() {
    	// Skips the update while both coordinates are within 0.000001 of zero, which holds until
    	// the first fix since the fields start at 0.0.
    	if(Math.abs(mCurrentLatitude)>0.000001 || Math.abs(mCurrentLongitude)>0.000001) {
	         MyLocationData locData = new MyLocationData.Builder()
	            .accuracy(mCurrentAccracy)
	                    // 此处设置开发者获取到的方向信息，顺时针0-360
	                    .direction(mXDirection)
	                    .latitude(mCurrentLatitude)
	                    .longitude(mCurrentLongitude)
	                    .build();
	         mBaiduMap.setMyLocationData(locData);
    	}
    }


    public KartorMapLatLng getFreshDeviceLocation(){
    	return mFreshDeviceLocation;
    }

    /**
     * Stops the sensor before pausing the view; onResume resumes the view first, then starts the
     * sensor.
     */
    public void onPause(){
    	if(mSensorEventListener != null){
    		mSensorEventListener.stop();
    	}

        if (mMapView != null) {
        	mMapView.onPause();
        }
    }

    public void onResume(){


        if (mMapView != null) {
        	mMapView.onResume();
        }
        if(mSensorEventListener != null){
        	mSensorEventListener.start();
        }

    }

    /**
     * Forgets the marker mapping and stops location updates; nulling mBaiduMap turns the
     * null-checked methods into no-ops and makes MyLocationListener drop late fixes.
     */
    public void onDestroy(){

    	if(mMapMarkerMap!=null){
    		mMapMarkerMap.clear();
    	}

        if (mLocClient != null) {
	       mLocClient.unRegisterLocationListener(myListener);
	       mLocClient.stop();
        }

        if (mBaiduMap != null) {
	       mBaiduMap = null;
        }

    }



    /**
     * Keeps the reference after removing, so the next drawLine removes it again before adding its
     * own line.
     */
    public void clearLine(){
    	if(mLineOverlay != null){
			mLineOverlay.remove();
		}
    }

    // 画线
    public void drawLine(KartorMapLineOptions mapLineOptions){

    	// Null options, a null list or an empty list draw nothing and leave any existing line in
    	// place.
    	if(mapLineOptions == null || mapLineOptions.points == null || mapLineOptions.points.size()<1){
    		return;
    	}



    	// Lists above 10000 points are cut to their first 9999 (the subList end is exclusive),
    	// e.g. 12000 points become 9999, changing the caller's list in place; a list of exactly
    	// 10000 is kept.
    	if(mapLineOptions.points.size()>10000){
    		List<KartorMapLatLng> tempList = new ArrayList<KartorMapLatLng>(mapLineOptions.points.subList(0, 9999));
    		mapLineOptions.points.clear();
    		mapLineOptions.points.addAll(tempList);
    	}

    	// A single point is added twice so the polyline gets two points; this also changes the
    	// caller's list.
    	if(mapLineOptions.points.size()==1){
    		KartorMapLatLng lat = mapLineOptions.points.get(0);
			mapLineOptions.points.add(lat);
    	}

    	List<LatLng> points = new ArrayList<LatLng>();


    	for (KartorMapLatLng coord : mapLineOptions.points) {
			LatLng p = new LatLng(coord.lat, coord.lng);
        	points.add(p);
		}

    	OverlayOptions ooPolyline = new PolylineOptions()
        .width(mapLineOptions.with)
        .color(mapLineOptions.color)
        .points(points)
        .dottedLine(mapLineOptions.isDottedLine)
        ;


        // Only one line exists at a time: the previous overlay is removed before the new one is
        // added. Without a map nothing is drawn and the old reference stays.
        if(mBaiduMap !=null){

        	if(mLineOverlay !=null){
        		mLineOverlay.remove();
        	}

        	mLineOverlay = mBaiduMap.addOverlay(ooPolyline);

        }

    }



    /**
     * Null entries and entries without a position are skipped; the icon comes from the bitmap
     * first, then the view, then the resource id.
     */
    public void addOverlayItem(KartorMapMarker... kartorMapMarker) {
        if (kartorMapMarker == null) {
            return;
        }

        for (KartorMapMarker marker : kartorMapMarker) {
            if(marker == null || marker.getLatLng() == null){
                continue;
            }


            LatLng llA = new LatLng(marker.getLatLng().lat, marker.getLatLng().lng);

            // 构建Marker图标
            BitmapDescriptor bd = null;

            if(marker.getMarkerBitmap() != null){
            	bd = BitmapDescriptorFactory.fromBitmap(marker.getMarkerBitmap());
            } else if(marker.getMarkerView() != null){
            	bd = BitmapDescriptorFactory.fromView(marker.getMarkerView());
            } else{
            	bd = BitmapDescriptorFactory.fromResource(marker.getMarkerSrcId());
            }

            // 构建MarkerOption，用于在地图上添加Marker
            MarkerOptions oo = new MarkerOptions()
                    .position(llA)
                    .zIndex(marker.getZIndex())
                    .title(marker.getTitle())
                    .extraInfo(marker.getExtraInfo())
                    .rotate(marker.getRotate())
                    .anchor(marker.getAnchorX(), marker.getAnchorY())
                    .flat(marker.isFlat())
                    .perspective(marker.isPerspective());

            if(bd != null){
            	oo.icon(bd);
            }

            // 在地图上添加Marker，并显示
            if(mBaiduMap != null){
            	// The mapping is recorded only when the map exists, so markers added after
            	// onDestroy are neither shown nor tracked.
            	Marker baiduMarker = (Marker) mBaiduMap.addOverlay(oo);
            	mMapMarkerMap.put(baiduMarker, marker);
            }
        }
    }

    /**
     * Replaces markers: every SDK marker built from one of the same KartorMapMarker instances is
     * removed first, then each is added again with its current fields, exactly as addOverlayItem
     * builds them.
     */
    public void updateOverlayItem(KartorMapMarker... kartorMapMarker){
        if (kartorMapMarker == null) {
            return;
        }

        reSetMarkers(kartorMapMarker);

        for (KartorMapMarker marker : kartorMapMarker) {
            if(marker == null || marker.getLatLng() == null){
                continue;
            }

            LatLng llA = new LatLng(marker.getLatLng().lat, marker.getLatLng().lng);

            // 构建Marker图标
            BitmapDescriptor bd = null;

            if(marker.getMarkerBitmap() != null){
            	bd = BitmapDescriptorFactory.fromBitmap(marker.getMarkerBitmap());
            } else if(marker.getMarkerView() != null){
            	bd = BitmapDescriptorFactory.fromView(marker.getMarkerView());
            } else{
            	bd = BitmapDescriptorFactory.fromResource(marker.getMarkerSrcId());
            }

            // 构建MarkerOption，用于在地图上添加Marker
            MarkerOptions oo = new MarkerOptions()
                    .position(llA)
                    .zIndex(marker.getZIndex())
                    .title(marker.getTitle())
                    .extraInfo(marker.getExtraInfo())
                    .rotate(marker.getRotate())
                    .anchor(marker.getAnchorX(), marker.getAnchorY())
                    .flat(marker.isFlat())
                    .perspective(marker.isPerspective());

            if(bd != null){
            	oo.icon(bd);
            }

            // 在地图上添加Marker，并显示
            if(mBaiduMap != null){
            	Marker baiduMarker = (Marker) mBaiduMap.addOverlay(oo);
            	mMapMarkerMap.put(baiduMarker, marker);
            }
        }



    }



    // 重新设置点位,删除重复的点
    private void reSetMarkers(KartorMapMarker... kartorMapMarker){
    	// Matches by identity (==), not equals, so only the exact objects passed are replaced;
    	// removals happen after the scan so the map is not changed while its key set is iterated.
    	List<Marker> tempBaiduMarkers = new ArrayList<Marker>();
    	for(Marker baiduMarker : mMapMarkerMap.keySet()){

    		for(KartorMapMarker kMarker : kartorMapMarker){

    			if(mMapMarkerMap.get(baiduMarker) == kMarker){
    				tempBaiduMarkers.add(baiduMarker);
    			}

    		}

    	}

    	for(Marker baiduMarker : tempBaiduMarkers){
			mMapMarkerMap.remove(baiduMarker);
			if (baiduMarker!=null) {
				baiduMarker.remove();
			}
    	}
    }

    /**
     * Must be called after init, since without a map no listener is set. The app listener gets
     * null for a marker that was not added through this class.
     */
    public void setOnMarkerClickListener(final KartorMapStrategy.OnMarkerClickListener listener){


        if(mBaiduMap != null){
        	mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

    			@Override
    			public boolean onMarkerClick(Marker marker) {
    				if(listener != null && marker != null){
    					listener.onMarkerClick(mMapMarkerMap.get(marker));
    				}
    				return false;
    			}
    		});
        }

    }



    /**
     * A null view or position does nothing. Any shown window is hidden at once and the new one
     * appears after 300 ms; new Handler() binds to the calling thread's looper, so this must be
     * called from a thread that has one.
     */
    public void showPopUpInfoWindow(View view,KartorMapLatLng latLng,int yOffset){
        if(view == null || latLng == null){
            return;
        }

        LatLng ll = new LatLng(latLng.lat, latLng.lng);

        hindPopUpInfoWindow();

        mInfoWindow = new InfoWindow(view, ll, yOffset);

        // 显示InfoWindow
        new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				try {

					// mInfoWindow is read when this runs, so two calls within 300 ms both show the
					// later window; the map is checked again because it may be destroyed by then.
					if(mBaiduMap !=null ){
						mBaiduMap.showInfoWindow(mInfoWindow);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

        }, 300);

    }

    /**
     * Hides only once showPopUpInfoWindow has created a window; mInfoWindow is never reset, so
     * later calls still reach hideInfoWindow.
     */
    public void hindPopUpInfoWindow(){
        if(mBaiduMap != null && mInfoWindow!=null){
            mBaiduMap.hideInfoWindow();
        }

    }

    // 是否显示实时交通图层
    public void setTrafficEnabled(boolean isTrafficOn){

        if (mBaiduMap != null) {
	        mBaiduMap.setTrafficEnabled(isTrafficOn);
        }
    }

    // 放大缩小地图
    public void zoomTo(float level) {

        // The zoom change is animated, and dropped if the map is gone.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(level);

        if (mBaiduMap != null) {
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    // 移动中心点
    public void setCenter(KartorMapLatLng latLng) {
        if (mBaiduMap != null && latLng != null) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                    .newLatLng(new LatLng(latLng.lat, latLng.lng));

            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        if (mBaiduMap != null) {
        	mBaiduMap.getUiSettings().setRotateGesturesEnabled(enabled);
        }
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        if (mBaiduMap != null) {
        	mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(enabled);
        }
    }

    public void showZoomControls(boolean isShow) {
        if (mMapView != null) {
        	mMapView.showZoomControls(isShow);
        }
    }

    public void showScaleControl(boolean isShow) {
        if (mMapView != null) {
	        mMapView.showScaleControl(isShow);
        }
    }

    /**
     * Removes every tracked SDK marker from the map and empties the mapping; markers not added
     * through this class stay.
     */
    public void clearKartorMapMarkers(){
    	if(mMapMarkerMap!=null && mMapMarkerMap.keySet().size()>0){
    		for(Marker marker : mMapMarkerMap.keySet()){
    			if(marker!=null){
    				marker.remove();
    			}
    		}
    		mMapMarkerMap.clear();
    	}
    }

    /**
     * Removes only tracked markers whose KartorMapMarker type equals the given string; a null type
     * does nothing. Values are never null, since only non-null markers are stored, so getType() is
     * called directly.
     */
    public void clearKartorMapMarkers(String type){

    	if(type != null){

    		List<Marker> tempBaiduMarkers = new ArrayList<Marker>();

    		if(mMapMarkerMap!=null && mMapMarkerMap.keySet().size()>0){
        		for(Object object : mMapMarkerMap.keySet()){
        			if(object instanceof Marker){
	        			Marker marker = (Marker) object;
	        			if(type.equals(mMapMarkerMap.get(marker).getType())){
	        				tempBaiduMarkers.add(marker);
	        			}

        			}
        		}
        	}

	    	// Removal happens after the scan so the key set is not modified while it is being
	    	// iterated.
	    	for(Marker baiduMarker : tempBaiduMarkers){
				mMapMarkerMap.remove(baiduMarker);
				if (baiduMarker!=null) {
					baiduMarker.remove();
				}
	    	}
    	}
    }

    /**
     * With either corner missing it only moves to the centre, if one is given; with no corners and
     * no centre the camera stays. Any exception is printed and swallowed.
     */
    public void frameMap(MapRange mapRange){

    	if(mapRange == null){
    		return;
    	}

    	try {


    		if(mapRange.northeastLatLng != null
        			&& mapRange.southwestLatLng != null){
    			LatLng northeastLatLng = new LatLng(mapRange.northeastLatLng.lat, mapRange.northeastLatLng.lng);
        		LatLng southwestLatLng = new LatLng(mapRange.southwestLatLng.lat, mapRange.southwestLatLng.lng);

        		LatLngBounds latLngBounds = new LatLngBounds.Builder()
                .include(northeastLatLng)
                .include(southwestLatLng)
                .build();

        		// Declared final so the delayed Runnable below can use it.
        		final MapStatusUpdate rangeUpdate = MapStatusUpdateFactory.newLatLngBounds(latLngBounds);

        		MapStatusUpdate centerUpdate = null;
        		if(mapRange.centerLatLng != null){
        			LatLng centerLatLng = new LatLng(mapRange.centerLatLng.lat, mapRange.centerLatLng.lng);

        			centerUpdate = MapStatusUpdateFactory.newLatLng(centerLatLng);
        		}


        		if(mBaiduMap != null){
                	// Moves to the center first when one is given, then fits the bounds 200 ms later. The delayed
                	// step checks the map again, since it may be destroyed by then.
                	if(centerUpdate != null){
                		mBaiduMap.animateMapStatus(centerUpdate);
                	}
                	new Handler().postDelayed(new Runnable() {

            			@Override
            			public void run() {
            				if(mBaiduMap != null){
            					mBaiduMap.animateMapStatus(rangeUpdate);
            				}
            			}
                	}, 200);
                }

    		}



    		if(mapRange.northeastLatLng == null
        			|| mapRange.southwestLatLng == null){

    			if(mapRange.centerLatLng != null){
            		LatLng centerLatLng = new LatLng(mapRange.centerLatLng.lat, mapRange.centerLatLng.lng);

                	MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(centerLatLng);

                	if(mBaiduMap != null){
                    	mBaiduMap.animateMapStatus(mapStatusUpdate);
                    }

            	}
    		}

    	} catch (Exception e) {
			e.printStackTrace();
		}

    }

    /**
     * Only one callback is kept; a new one replaces the last.
     */
    public void addDeviceLocationCallback(KartorMapStrategy.OnDeviceLocationLoadedListener callback) {
        mDeviceLocationCallback = callback;
    }

    public void setOnMapViewTouchListener(KartorMapStrategy.OnMapViewTouchListener onMapViewTouchListener){
    	mOnMapViewTouchListener = onMapViewTouchListener;
    }


    /**
     * Runs for each fix from the client started in showDeviceLocation.
     */
    public class MyLocationListener implements BDLocationListener{
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null ||mBaiduMap == null) {
                return;
            }

            mCurrentLatitude = location.getLatitude();
            mCurrentLongitude = location.getLongitude();
            mCurrentAccracy = location.getRadius();



            setLocationData();

            mFreshDeviceLocation = new KartorMapLatLng(location.getLatitude(), location.getLongitude());

            // isFirstLoc is cleared on the first fix whether or not the map is centred, so later
            // fixes never move the camera.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                if(mShouldDisplayInMapCenterFirst){
                	mBaiduMap.animateMapStatus(u);
                }

            }

            mFirstDeviceLocation = new KartorMapLatLng(location.getLatitude(), location.getLongitude());

            // Called on every fix with the newest position, after the map's location layer has
            // been updated.
            if (mDeviceLocationCallback != null) {
                mDeviceLocationCallback.onDeviceLocationLoaded(mFreshDeviceLocation);
            }

        }
    }
}
