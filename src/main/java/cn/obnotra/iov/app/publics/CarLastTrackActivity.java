/*
 * Shows a car's driving trace for a time range on a map. The car id, start and end times and title
 * come from the intent; initData must run before requestData because it sets them. The trace
 * points are fetched from the web service behind a blocking dialog. On success each point goes
 * through the WGS-84-to-Baidu helper, and the points are drawn as a line. A start icon marks the
 * first point and a car icon, rotated by the last point's heading, marks the last, and the map is
 * centred there. initMap must run before any response arrives, since drawing uses the map and both
 * markers.
 */
package cn.obnotra.iov.app.publics;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapLineOptions;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetTracePointsTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class CarLastTrackActivity extends BaseActivity {
    private KartorMapMarker mCarOverLay ;
    private String title;
    /**
     * These are unboxed when passed to requestData's long parameters, so a null time with a
     * non-blank car id would throw there.
     */
    private Long startTime, endTime;
    private CarAppearanceImageLoader.LoadContext mLoadContext;
    private String mCarId;
    private KartorMapMarker mAOverLay;
    private List<KartorMapLatLng> listGeo;
    private KartorMap mKartorMap;
    BlockDialog mBlockDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_track);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        mBlockDialog = new BlockDialog(this);
        init();
    }

    private void init() {
        initData();
        initMap();
        // Without a car id nothing is requested, so the map shows no track.
        if (!MyTextUtils.isBlank(mCarId)) {
            requestData(mCarId,startTime,endTime);
            mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
        }
    }

    private void initMap() {
        mKartorMap = KartorMap.create(getFragmentManager(), R.id.mapFragment);
        mAOverLay = new KartorMapMarker();
        mCarOverLay = new KartorMapMarker();
        mCarOverLay.setAnchorY(0.5F);
    }

    private void initData() {

        mCarId = IntentExtra.getCarId(getIntent());
        startTime = IntentExtra.getTraceStartTime(getIntent());
        endTime = IntentExtra.getTraceEndTime(getIntent());
        title = IntentExtra.getTitle(getIntent());
        setHeaderTitle(title);
    }

    /**
     * The dialog is dismissed on success, failure and error alike; a success whose body or result
     * is null draws nothing.
     */
    private void requestData(String carId,long start,long end) {
        mBlockDialog.show();
        CarWebService.getInstance().getTracePoints(true, carId, start, end,
                new MyAppServerGetTaskCallback<GetTracePointsTask.QueryParams, GetTracePointsTask.ResJO>() {
                    @Override
                    public void onSuccess(GetTracePointsTask.QueryParams params, Void aVoid, GetTracePointsTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        if (resJO != null && resJO.result != null) {
                            drawTrack(resJO.result);
                        }
                    }
                    @Override
                    public void onFailure(GetTracePointsTask.QueryParams params, Void aVoid, GetTracePointsTask.ResJO resJO) {

                        mBlockDialog.dismiss();
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                    }
                });
    }

    /**
     * An empty list returns early, so the get(0) and get(count - 1) calls below always have a
     * point.
     */
    private void drawTrack(List<GetTracePointsTask.ResJO.TracePoint> data) {

        int count = data.size();
        if (count == 0) {
            return;
        }

        // The list is kept across calls, so points from a later response are appended after
        // earlier ones, and the line is drawn from all of them.
        if (listGeo == null) {
            listGeo = new ArrayList<KartorMapLatLng>();
        }
        for (GetTracePointsTask.ResJO.TracePoint point : data) {
            KartorMapLatLng geo = new KartorMapLatLng(point.lat, point.lng);

            KartorMapUtils.coordinateFromWgs84ToBaidu(geo);
            listGeo.add(geo);
        }

        mKartorMap.drawLine(new KartorMapLineOptions().points(listGeo));
        drawStartPoint(listGeo.get(0));

        // The heading of the last raw point sets the car icon's rotation, while the first
        // converted point gets the start marker.
        drawCar(listGeo.get(count - 1), data.get(count - 1).head);


    }

    /**
     * Starts a car appearance load with a fresh load context, replacing the one made in init. A
     * bitmap returned right away is rotated and used; otherwise the default car icon is rotated by
     * the same angle. If the server load completes later, the listener swaps in the rotated loaded
     * image.
     */
    private void SetCarMarker(final KartorMapMarker carOverLay, final double direction) {
        if (carOverLay == null) {
            return;
        }
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
        Bitmap bitmap = CarAppearanceImageLoader.getInstance().loadImage(mLoadContext, mCarId, new CarAppearanceImageLoader.ServerLoadListener() {
            @Override
            public void onComplete(String carId, Bitmap loadedImage) {
                if (loadedImage != null) {
                    carOverLay.setMarkerDrawable(ImageUtils.rotateImage(mActivity, loadedImage,
                            (float)direction));
                }
            }
        });

        Drawable drawable ;
        if (bitmap == null) {
            drawable = ImageUtils.rotateImage(mActivity.getResources(),
                    R.drawable.default_car_icon,
                    (float)direction);
        } else {
            drawable = ImageUtils.rotateImage(mActivity, bitmap, (float) direction);
        }
        carOverLay.setMarkerDrawable(drawable);

    }
    
    private void drawCar(KartorMapLatLng geo, double direction){
        // A missing point or car id leaves the car marker off the map.
        if(geo == null || MyTextUtils.isBlank(mCarId)){
            return;	
        }
        mCarOverLay.setLatLng(geo);
        SetCarMarker(mCarOverLay, direction);
        // Position and drawable are set first so the overlay update shows both; the map then
        // centres on the car.
        mKartorMap.updateOverlayItem(mCarOverLay); 
        mKartorMap.setCenter(geo);
    }
    
    private void drawStartPoint(KartorMapLatLng latLng) {
        if (latLng == null) {
            return;
        }
        // The start marker always uses the a_icon drawable from the activity's resources.
        Drawable startDrawable =  mResources
                .getDrawable(R.drawable.a_icon);
        mAOverLay.setLatLng(latLng);
        mAOverLay.setMarkerDrawable(startDrawable);
        mKartorMap.updateOverlayItem(mAOverLay);
    }

}
