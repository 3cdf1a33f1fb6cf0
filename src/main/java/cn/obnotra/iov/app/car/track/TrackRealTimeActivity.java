/*
 * Loads the recorded points of one car between a start and end time and draws them on the map.
 * init sends the request; on success the first point fills the start address and time, and the end
 * text shows a driving notice. drawTrack then draws the line, the start marker and a car marker at
 * the last usable point, rotated by that point's heading, and posts a message to the handler so
 * the map is framed around the drawn points. The two markers are built in initMap and reused, with
 * their position and icon changed in place.
 */
package cn.obnotra.iov.app.car.track;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.GetTrackPointsTask;
import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapLineOptions;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.cstonline.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

public class TrackRealTimeActivity extends BaseTrackActionActivity {
    /**
     * Converted points of the current track, shared by drawTrack and the framing handler.
     */
    private List<KartorMapLatLng> linePoints = new ArrayList<KartorMapLatLng>();
    private KartorMapMarker mAOverLay;
    private KartorMapMarker mCarOverLay;
    /**
     * Replaced with a new load context on each car marker update.
     */
    private CarAppearanceImageLoader.LoadContext mLoadContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void init() {
        super.init();
        // The request uses the time range prepared by the base class.
        requestData(mStartTime, mEndTime);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initMap() {
        super.initMap();
        mAOverLay = new KartorMapMarker();
        // A vertical anchor of 0.5 centres each icon on its point.
        mAOverLay.setAnchorY(0.5f);
        mAOverLay.setZIndex(1);
        mAOverLay.setTitle(mAOverLay.toString());//相当于id
        mCarOverLay = new KartorMapMarker();
        mCarOverLay.setAnchorY(0.5f);
        mCarOverLay.setZIndex(1);
        mCarOverLay.setTitle(mCarOverLay.toString());//相当于id
    }

    /**
     * 轨迹数据返回成功
     *
     * @param result
     */
    private void successData(List<GetTrackPointsTask.ResJO.TrackPoint> result) {
        // A null or empty list only shows a toast and leaves the map as it is.
        if (result == null || result.size() < 1) {
            ToastUtils.show(mActivity, "没有查到相应轨迹");
            return;
        } else {
            // The end point is passed as null, so the header always shows the driving notice
            // instead of an end address.
            setHeadView(result.get(0), null);
            drawTrack(result);
        }
    }

    /**
     * 在地图上绘制轨迹
     *
     * @param pointList 轨迹点列表
     */
    private void drawTrack(List<GetTrackPointsTask.ResJO.TrackPoint> pointList) {
        // Cleared first so a repeated draw does not append to the earlier track.
        linePoints.clear();
        int size = pointList.size();
        double carHead = 0;
        for (GetTrackPointsTask.ResJO.TrackPoint point : pointList) {
            // Points with a zero latitude or longitude are dropped from the line and from the
            // heading.
            if (point.lat != 0 && point.lng != 0) {
                KartorMapLatLng gp = new KartorMapLatLng(point.lat, point.lng);
                // The point is changed in place; the return value is not used.
                KartorMapUtils.coordinateFromWgs84ToBaidu(gp);
                linePoints.add(gp);
                // Overwritten on each kept point, so it ends as the heading of the last kept one:
                // with headings 90, 180 and 270 where the middle point has a zero coordinate,
                // carHead ends at 270.
                carHead = point.head;
            }
        }
        mKartorMap.drawLine(new KartorMapLineOptions().points(linePoints));//绘制轨迹
        // 所有点都无效时没有可显示的起点和车辆位置
        if (linePoints.isEmpty()) {
            return;
        }
        drawStart(linePoints);
        // The position and the heading both come from the last kept point.
        drawCarIcon(linePoints.get(linePoints.size()-1),
                carHead);
        // Framing goes through the handler, so it runs in a later message after this drawing pass
        // returns.
        mHandler.sendEmptyMessage(1);
    }

    /**
     * 加载起始图标
     *
     * @param pointList
     */
    private void drawStart(List<KartorMapLatLng> pointList) {
        // drawTrack calls this only after its emptiness check, so get(0) always has a point there.
        if (pointList == null) {
            return;
        }
        KartorMapLatLng point;
        if ((point = pointList.get(0)) != null) {
            mAOverLay.setLatLng(point);
            mAOverLay.setMarkerDrawable(myBeginIcon);
            mKartorMap.updateOverlayItem(mAOverLay);//显示开始
        }
    }

    /**
     * Sets a car icon rotated by the heading on the given marker. A bitmap the loader returns at
     * once is used; if it returns null, the default car icon is used. When the server load later
     * completes with a bitmap, the listener replaces the marker's icon with that image rotated by
     * the same heading.
     */
    private void SetCarMarker(final KartorMapMarker carOverLay,final  double direction) {
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
        Bitmap carBitmap = CarAppearanceImageLoader.getInstance().loadImage(mLoadContext,
                mCid, new CarAppearanceImageLoader.ServerLoadListener() {
                    @Override
                    public void onComplete(String carId, Bitmap bitmap) {
                        if(bitmap != null) {
                            carOverLay.setMarkerDrawable(ImageUtils
                                    .rotateImage(mActivity, bitmap,(float) direction));
                        }
                    }
                });
        Drawable endCarMaker;
        if(carBitmap == null) {
            endCarMaker= ImageUtils
                    .rotateImage(mActivity.getResources(), R.drawable.default_car_icon, (float) direction);
        }else {
            endCarMaker = ImageUtils.rotateImage(mActivity, carBitmap, (float) direction);
        }
         carOverLay.setMarkerDrawable(endCarMaker);
    }


    /**
     * 加载结束图标
     *
     * @param geoPoint
     */
    private void drawCarIcon(KartorMapLatLng geoPoint,double direction) {
        // The position and icon are set before updateOverlayItem, so the marker first shows with
        // both in place.
        mCarOverLay.setLatLng(geoPoint);
        //设置结束点汽车位置图标旋转角度
        SetCarMarker(mCarOverLay,direction);
        mKartorMap.updateOverlayItem(mCarOverLay);//显示终点

    }

    /**
     * 设置头部起始信息相关内容
     *
     * @param startPoint
     */
    private void setHeadView(GetTrackPointsTask.ResJO.TrackPoint startPoint,
                             GetTrackPointsTask.ResJO.TrackPoint endPoint) {

        if (startPoint != null) {
            setBeginAddressAndTime(startPoint);
        }
        if (endPoint != null) {
            setEndAddressAndTime(endPoint);
        } else {
            // The end text shows a driving notice when no end point is given.
            mEndPlaceTv.setText("正在行驶...");
        }
    }

    /**
     * 设置起始点地址和时间
     *
     * @param point
     */
    private void setBeginAddressAndTime(GetTrackPointsTask.ResJO.TrackPoint point) {
        AddressLoader.getInstance().displayAddress(point.lat, point.lng, CoordinateType.WGS84_LL_STREET, mBeginPlaceTv);
        // The 1000L makes the product a long: 3,000,000 seconds gives 3,000,000,000 milliseconds,
        // beyond the int limit of 2,147,483,647.
        mBeginTimeTv.setText("(" + TimeUtils.getHM(point.time * 1000L) + ")");
    }

    /**
     * 设置结束点地址和时间
     *
     * @param point
     */
    private void setEndAddressAndTime(GetTrackPointsTask.ResJO.TrackPoint point) {
        AddressLoader.getInstance().displayAddress(point.lat, point.lng, CoordinateType.WGS84_LL_STREET, mEndPlaceTv);
        mEndTimeTv.setText("(" + TimeUtils.getHM(point.time * 1000L) + ")");
    }

    /**
     * 获取轨迹数据
     */
    private void requestData(long stratTime, long endTime) {
        // Without a car id no request is sent and the map stays empty.
        if (MyTextUtils.isBlank(mCid)) {
            return;
        }
        AppServerCarService.getInstance().
                getCarTrackPoints(true, mCid,stratTime, endTime,
                        new BaseTaskCallback<GetTrackPointsTask.ResJO, GetTrackPointsTask.ResJO>() {
                            @Override
                            public void onSuccess(GetTrackPointsTask.ResJO result) {
                                // A null response shows the no-track toast here; an empty point
                                // list gets the same toast from successData.
                                if (result != null) {
                                    successData(result.result);
                                } else {
                                    ToastUtils.show(mActivity, "没有查到相应轨迹");
                                }
                            }

                            @Override
                            public void onFailure(GetTrackPointsTask.ResJO failureResult) {
                                ToastUtils.showFailure(mActivity, failureResult);
                            }

                            @Override
                            public void onError(Throwable error) {
                                ToastUtils.showError(mActivity);
                            }
                        });
    }


    /**
     * Created with the activity, so it handles messages on that thread; only message 1, sent by
     * drawTrack, is handled.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Fits the view to the range of all points kept by the last drawTrack.
                mKartorMap.frameMap(KartorMapUtils.getMapRange(linePoints));
            }
        }
    };

}
