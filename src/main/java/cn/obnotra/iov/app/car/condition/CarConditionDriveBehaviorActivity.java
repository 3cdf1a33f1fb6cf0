/*
 * Shows one trip's driving events on a map, together with the car's track fetched from the server
 * for the same time window. onCreate reads the detection type, car id and event data from the
 * intent. It turns each event into a Behavior with a Baidu-converted position, an icon and a text,
 * then requests the track points. When the request ends, or at once if offline, drawTrackLine adds
 * start and end markers and the polyline, and drawBehaviorPoint adds one marker per event. Every
 * marker is kept in mKartorMapMarkers so a tap can reset the popup state across all of them.
 */
package cn.obnotra.iov.app.car.condition;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.GetTrackPointsTask;
import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.KartorMapStrategy;
import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapLineOptions;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class CarConditionDriveBehaviorActivity extends BaseDetectActivity {

    /**
     * Prompt under the map; onCreate sets its text from mState.
     */
    @InjectView(R.id.car_checked_item_prompt_tv)
    TextView mResultPromptTv;
    /**
     * One entry per intent event, in event order, filled in onCreate and read by
     * drawBehaviorPoint.
     */
    private ArrayList<Behavior> behaviors = new ArrayList<>();
    private String mCarId;
    private View mPopView;
    private TextView mAddressTextView;
    /**
     * Converted track points. This stays null until a response arrives with a non-null result, and
     * both drawTrackLine and the flag passed to drawBehaviorPoint depend on it.
     */
    private ArrayList<KartorMapLatLng> trackLine;
    private String mState;
    private GetCarConditionTask.NoticeSafeAndCareDrivingData mData;
    /**
     * Every marker added to the map, start, end and behavior alike, so
     * resetMarkerInfoWindowShowState can see them all.
     */
    private ArrayList<KartorMapMarker> mKartorMapMarkers = new ArrayList<>();
    private KartorMap mKartorMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_checked_item_map_activity);
        ButterKnife.inject(this);
        setHeaderTitle(IntentExtra.getDetectionTitle(getIntent()));
        setHeaderLeftTextBtn();
        setPageInfoStatic();
        setDetectTitle(IntentExtra.getDetectionDes(getIntent()));

        // A single popup view is reused for every behavior marker; only its text view is rewritten
        // before each show.
        mPopView = getLayoutInflater().inflate(R.layout.track_action_pop_view, null);
        mAddressTextView = (TextView) mPopView.findViewById(R.id.pop_up_info_tv);
        mKartorMap = KartorMap.create(getFragmentManager(), R.id.mapFragment);
        // Only BEHAVIOR markers react. Passing the negation of the marker's show flag makes taps
        // toggle: the first tap shows the popup 10 dp above the point, and the next tap hides it.
        mKartorMap.setOnMarkerClickListener(new KartorMapStrategy.OnMarkerClickListener() {
            @Override
            public void onMarkerClick(KartorMapMarker marker) {
                if ("BEHAVIOR".equals(marker.getType())) {
                    setPopView(mPopView, marker, ViewUtils.dip2px(mActivity, -10.0f), !marker.isHasInfoWindowShowed());
                }
            }
        });

        // Any value other than the two checked states leaves the prompt text as the layout sets
        // it.
        mState = IntentExtra.getDetectionType(getIntent());
        mCarId = IntentExtra.getCarId(getIntent());
        mData = IntentExtra.getNoticeSafeAndCareDrivingData(getIntent());
        if ("notice_safe_driving".equals(mState)) {
            mResultPromptTv.setText("良好的驾驶习惯，能保证驾乘人员的生命安全。");
        } else if ("notice_care_driving".equals(mState)) {
            mResultPromptTv.setText("良好的驾驶习惯，可以减少车辆损耗，避免不必要的汽车故障，降低维护费用。");
        }

        // Without event data no track is requested and nothing is drawn on the map.
        if (mData != null) {
            for (GetCarConditionTask.NoticeSafeAndCareDrivingData.Item item : mData.events) {
                behaviors.add(getBehavior(item.lat, item.lng, item.type, item.time));
            }
            // The track is requested for the same start and end times as the events.
            getCarTrack(mData.starttime, mData.endtime, mCarId);
        }
    }

    /**
     * Shows the popup with the marker's title, or hides it and resets the show flags of the
     * markers in mKartorMapMarkers. The marker's flag is then set to isShow so the next tap
     * inverts it. A null marker does nothing.
     */
    private void setPopView(View popView, KartorMapMarker marker, int markerOffsetY, boolean isShow) {
        if (marker != null) {
            if (isShow) {
                mAddressTextView.setText(marker.getTitle());
                mKartorMap.showPopUpInfoWindow(popView, marker.getLatLng(), markerOffsetY);
            } else {
                mKartorMap.hindPopUpInfoWindow();
                KartorMapUtils.resetMarkerInfoWindowShowState(mKartorMapMarkers, marker);
            }
            marker.setHasInfoWindowShowed(isShow);
        }
    }

    /**
     * The event type is passed as a string and the time as HH:MM text. The icon and the
     * description are set only when the listener gets both non-null; otherwise they stay null, and
     * the marker later gets a null bitmap and title.
     */
    private Behavior getBehavior(double lat, double lng, int type, long time) {
        final Behavior behavior = new Behavior();

        // Event positions are converted from WGS84 to Baidu the same way as the track points, so
        // markers and line share one coordinate system.
        behavior.mLatLng = KartorMapUtils.coordinateFromWgs84ToBaidu(new KartorMapLatLng(lat, lng));
        CarData.getInstance(mActivity).getCarAction(String.valueOf(type), TimeUtils.getHHMM(time), new CarData.CarActionListener() {
            @Override
            public void getAction(String action, Bitmap bitmap) {
                if (action != null && bitmap != null) {
                    behavior.mBitmap = bitmap;
                    behavior.mShowDes = action;
                }

            }
        });

        return behavior;
    }


    private void getCarTrack(long start, long end, String carId) {

        // Offline, only the event markers are drawn, and the map is framed to them.
        if (!AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
            drawBehaviorPoint(false);
        } else {
            // Success, failure and error all end in drawBehaviorPoint, so the event markers are
            // drawn whatever the server returns.
            AppServerCarService.getInstance().getCarTrackPoints(true,
                    carId, start, end,
                    new BaseTaskCallback<GetTrackPointsTask.ResJO, GetTrackPointsTask.ResJO>() {
                        @Override
                        public void onSuccess(GetTrackPointsTask.ResJO payload) {
                            // An empty result still creates an empty trackLine. drawTrackLine then
                            // draws nothing, and the flag below is false, so the map is framed to
                            // the events instead.
                            if (MyObjectUtils.isAllNotNull(payload, payload.result)) {
                                trackLine = new ArrayList<>();
                                KartorMapLatLng kartorMapLatLng;
                                for (GetTrackPointsTask.ResJO.TrackPoint item : payload.result) {
                                    kartorMapLatLng = new KartorMapLatLng(item.lat, item.lng);
                                    kartorMapLatLng = KartorMapUtils.coordinateFromWgs84ToBaidu(kartorMapLatLng);
                                    trackLine.add(kartorMapLatLng);
                                }

                                drawTrackLine();
                            }
                            // The flag is true only if at least one point exists; in that case
                            // drawTrackLine has already framed the map to the track.
                            drawBehaviorPoint(trackLine != null && !trackLine.isEmpty());
                        }

                        @Override
                        public void onFailure(GetTrackPointsTask.ResJO payload) {
                            drawBehaviorPoint(false);
                        }

                        @Override
                        public void onError(Throwable error) {
                            drawBehaviorPoint(false);
                        }
                    });
        }
    }

    /**
     * The A marker goes on the first point and the B marker on the last, with the line between
     * them. With a single point both markers sit on the same spot.
     */
    private void drawTrackLine() {
        if (trackLine != null && !trackLine.isEmpty()) {
            //添加起点标记
            KartorMapMarker startMarker = new KartorMapMarker();
            startMarker.setLatLng(trackLine.get(0));
            startMarker.setMarkerSrcId(R.drawable.a_icon);
            startMarker.setType("A_MARKER");
            mKartorMap.addOverlayItem(startMarker);
            mKartorMapMarkers.add(startMarker);

            mKartorMap.drawLine(new KartorMapLineOptions().points(trackLine));

            //添加终点标记
            KartorMapMarker carMarker = new KartorMapMarker();
            carMarker.setLatLng(trackLine.get(trackLine.size() - 1));
            carMarker.setMarkerSrcId(R.drawable.b_icon);
            carMarker.setType("B_MARKER");
            mKartorMap.addOverlayItem(carMarker);
            mKartorMapMarkers.add(carMarker);

            // Framing to the bounds of the whole track runs 100 ms later through a Handler on the
            // current thread's looper, not at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mKartorMap.frameMap(KartorMapUtils.getMapRange(trackLine));
                }
            }, 100);
        }
    }

    /**
     * Each behavior becomes a BEHAVIOR marker titled with its description, and its position is
     * collected. The map is framed to those positions only when no track was drawn.
     */
    private void drawBehaviorPoint(boolean isHaveTrackLine) {
        final ArrayList<KartorMapLatLng> list = new ArrayList<>();

        for (Behavior behavior : behaviors) {
            //添加驾驶行为的气泡
            list.add(behavior.mLatLng);
            KartorMapMarker newMarker = new KartorMapMarker();
            newMarker.setLatLng(behavior.mLatLng);
            newMarker.setMarkerBitmap(behavior.mBitmap);
            newMarker.setType("BEHAVIOR");
            newMarker.setTitle(behavior.mShowDes);
            // An anchor Y of 0.5 centres the icon vertically on the event point.
            newMarker.setAnchorY(0.5f);
            mKartorMap.addOverlayItem(newMarker);
            mKartorMapMarkers.add(newMarker);
        }

        if (!isHaveTrackLine) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mKartorMap.frameMap(KartorMapUtils.getMapRange(list));
                }
            }, 100);
        }
    }

    /**
     * Data for one driving event: its converted position, the marker icon and the text shown in
     * the popup.
     */
    public static class Behavior {
        Bitmap mBitmap;
        KartorMapLatLng mLatLng;
        String mShowDes;
    }
}
