/*
 * Follows a car on the map after an illegal-start or tow alert. The start point comes from the
 * intent's alert data and is converted from WGS84 to Baidu coordinates. While the screen is
 * resumed, the code asks the server for journey points newer than the last one received, every 3
 * seconds. New points are added to mTractPionts, the track line is redrawn, a rotated car marker
 * is moved, and the time and distance labels are updated. Polling ends when the server reports the
 * journey finished, or when the screen pauses. onResume starts a new poll chain, and
 * mPollGeneration makes callbacks from older chains do nothing.
 */
package cn.obnotra.iov.app.car.condition;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.KartorMapStrategy;
import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapLineOptions;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarJourneyByStarttimeTask;
import cn.cstonline.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;

public class CarConditionIllegalFireTowActivity extends BaseDetectActivity {
    @InjectView(R.id.divide_line)
    View mDivideLine;
    @InjectView(R.id.summary_descript)
    TextView mSummaryDescript;
    @InjectView(R.id.parameter_title_01)
    TextView mParameterTitle01;
    @InjectView(R.id.parameter_value_01)
    TextView mParameterValue01;
    @InjectView(R.id.parameter_title_02)
    TextView mParameterTitle02;
    @InjectView(R.id.parameter_value_02)
    TextView mParameterValue02;

    private String mCarId;
    /**
     * Alert data from the intent: lat/lng in WGS84 and time in seconds. The time is multiplied by
     * 1000 for display and is also sent as the fixed journey start on every request.
     */
    private GetCarConditionTask.IllegalFireTowCrashOpenDoorData mData;
    private String mState;
    private KartorMap mKartorMap;
    /**
     * Start point in Baidu coordinates. It is always the first element of mTractPionts.
     */
    private KartorMapLatLng mFirstPosition;
    private TextView mAddressTextView;
    /**
     * Holds the start marker and, once points arrive, the car marker. setPopView passes it to
     * resetMarkerInfoWindowShowState.
     */
    private ArrayList<KartorMapMarker> mKartorMapMarkers =
            new ArrayList<KartorMapMarker>();
    /**
     * Created the first time a batch of points arrives, then reused, so the map shows a single car
     * marker.
     */
    private KartorMapMarker mCarMarker;
    /**
     * Track points in Baidu coordinates, in the order received. The last element is the car's
     * current position. The list only grows while polling runs.
     */
    private ArrayList<KartorMapLatLng> mTractPionts = new ArrayList<KartorMapLatLng>();
    private View mPopView;
    /**
     * The first batch of points fits the whole track in view; each later batch only recenters on
     * the car.
     */
    private boolean isFirstTrack = true;
    /**
     * Time of the last point received. Zero means no point yet, so the next request starts at the
     * alert time.
     */
    private long mPointstart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_car_safe_state);
        ButterKnife.inject(this);

        setHeaderTitle(IntentExtra.getDetectionTitle(getIntent()));
        setHeaderLeftTextBtn();
        setPageInfoStatic();
        setDetectTitle(IntentExtra.getDetectionDes(getIntent()));
        setSummaryDescript("为了你的车辆安全，请尽快核实，并拨打报警电话。");

        mKartorMap = KartorMap.create(getFragmentManager(), R.id.baidu_map_fragment);
        mCarId = IntentExtra.getCarId(getIntent());
        mState = IntentExtra.getDetectionType(getIntent());
        mData = IntentExtra.getIllegalFireTowCrashOpenDoorData(getIntent());
        // With no alert data there is no start point and no polling; only the labels are shown.
        if (mData != null) {
            KartorMapLatLng startPoint = new KartorMapLatLng(mData.lat, mData.lng);
            // Track points from the server are converted the same way, so the line starts exactly
            // at this marker.
            mFirstPosition = KartorMapUtils.coordinateFromWgs84ToBaidu(startPoint);
            mTractPionts.add(mFirstPosition);
        }
        initView();
    }

    // 处理轨迹
    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        if (mData != null) {
            // onResume runs again after each pause. This check stops a second start marker being
            // added when the screen comes back.
            if (mKartorMapMarkers.isEmpty()) {
                showStartPoint(mData.time, mFirstPosition);
            }
            getCarTrackForOneByOne();
        }
    }

    /**
     * This flag only stops the next request from being scheduled. A request that is already posted
     * or in flight is dropped because mPollGeneration changes on pause.
     */
    private boolean isPause;
    /**
     * Each scheduled runnable and each request keeps the value it saw when created. For example, a
     * pause moves the value from 0 to 1, and resume starts a new chain with 1. A runnable still
     * holding 0 then returns without requesting, so only one chain polls at a time.
     */
    private int mPollGeneration;

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        mPollGeneration++;
    }

    private void initView() {
        // Inflated without a parent because it is shown as a map info window, not as part of the
        // layout.
        mPopView = getLayoutInflater().inflate(
                R.layout.track_action_pop_view, null);
        mAddressTextView = (TextView) mPopView
                .findViewById(R.id.pop_up_info_tv);

        if (mState != null) {
            // Only these two detection types relabel the parameters; any other type keeps the
            // layout's default titles.
            switch (mState) {
                case "deal_illegal_fire":
                    mParameterTitle01.setText("行驶时间");
                    mParameterTitle02.setText("行驶距离");
                    break;
                case "deal_tow":
                    mParameterTitle01.setText("拖吊时间");
                    mParameterTitle02.setText("拖吊距离");
                    break;
                default:
                    break;
            }
        }
        // Shows zero until the first server response replaces these values.
        setDriveLongTime(0);
        setDriveLongDistance(0);
    }

    private void setDriveLongTime(int durring) {
        if (mParameterValue01 != null) {
            String time = TimeUtils.getDurationHHMM(durring);
            mParameterValue01.setText(time);
        }
    }

    private void setDriveLongDistance(double mile) {
        if (mParameterValue02 != null) {
            // Appends the double's own text form, so 0 shows as "0.0km" and 12.5 as "12.5km".
            mParameterValue02.setText(mile + "km");
        }
    }

    private void setSummaryDescript(String text) {
        // A null text hides both the description and its divider line.
        if (mSummaryDescript != null && mDivideLine != null) {
            if (text != null) {
                mSummaryDescript.setText(text);
                mSummaryDescript.setVisibility(View.VISIBLE);
                mDivideLine.setVisibility(View.VISIBLE);
            } else {
                mSummaryDescript.setVisibility(View.GONE);
                mDivideLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 标出起点
     *
     * @param startTime
     * @param startPoint
     */
    private void showStartPoint(long startTime, KartorMapLatLng startPoint) {
        if (startPoint != null) {
            final KartorMapMarker startMarker = new KartorMapMarker();
            startMarker.setLatLng(startPoint);
            startMarker.setMarkerSrcId(R.drawable.a_icon);
            startMarker.setType("START_MARKER");
            startMarker.setHasInfoWindowShowed(false);
            mKartorMap.addOverlayItem(startMarker);
            mKartorMapMarkers.add(startMarker);

            showAddressPopView(startTime, startMarker, startPoint.lat,
                    startPoint.lng);
            // Replaces any earlier marker click listener on the map. Only clicks on the
            // START_MARKER type toggle the popup: the currently shown flag is negated, so each
            // click alternates between show and hide.
            mKartorMap
                    .setOnMarkerClickListener(new KartorMapStrategy.OnMarkerClickListener() {
                        @Override
                        public void onMarkerClick(KartorMapMarker kartorMapMarker) {
                            if ("START_MARKER"
                                    .equals(kartorMapMarker.getType())) {
                                setPopView(mPopView, startMarker, ViewUtils
                                                .dip2px(mActivity, -30),
                                        !kartorMapMarker.isHasInfoWindowShowed());
                            }
                        }
                    });
            mKartorMap.setCenter(startPoint);
        }
    }

    /**
     * 设置出发地址
     *
     * @param startTime
     * @param startMarker
     * @param lat
     * @param lng
     */
    private void showAddressPopView(long startTime,
                                    KartorMapMarker startMarker, double lat, double lng) {
        // The alert time is in seconds and is turned into milliseconds for formatting. The address
        // is appended after the time once geocoding completes. If geocoding fails or is cancelled,
        // only the time stays in the popup.
        mAddressTextView.setText(TimeUtils
                .getHM(startTime * 1000));
        // BD09_LL is used because the point was already converted to Baidu coordinates in
        // onCreate.
        AddressLoader.getInstance().loadAddress(lat, lng, CoordinateType.BD09_LL,
                new AddressLoadingListener() {
                    @Override
                    public void onLoadingStarted(double latitude, double longitude,
                                                 CoordinateType coordinateType, TextAware textAware) {

                    }

                    @Override
                    public void onLoadingFailed(double latitude, double longitude,
                                                CoordinateType coordinateType, TextAware textAware,
                                                FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(double latitude, double longitude,
                                                  CoordinateType coordinateType, TextAware textAware,
                                                  CharSequence address) {
                        mAddressTextView.append(" " + address);
                    }

                    @Override
                    public void onLoadingCancelled(double latitude, double longitude,
                                                   CoordinateType coordinateType, TextAware textAware) {

                    }
                });
    }

    /**
     * 更新汽车位置及轨迹线
     *
     * @param head 方向
     */
    private void updateTrackAndCar(float head) {
        // Needs a non-empty list. That holds because this is only reached when mData is set, and
        // onCreate then added the start point.
        KartorMapLatLng curPoint = mTractPionts.get(mTractPionts.size() - 1);
        if (mCarMarker == null) {
            mCarMarker = new KartorMapMarker();
            mKartorMapMarkers.add(mCarMarker);
        }
        mCarMarker.setLatLng(curPoint);
        // Centres the car image vertically on its point.
        mCarMarker.setAnchorY(0.5f);
        mCarMarker
                .setMarkerDrawable(getCarShape(mCarId, head));
        mKartorMap.updateOverlayItem(mCarMarker);
        // Redraws the line through every point gathered so far, not just the new batch.
        mKartorMap
                .drawLine(new KartorMapLineOptions().points(mTractPionts));

        if (isFirstTrack) {

            // The framing runs 100 ms later and reads mTractPionts at that moment, so it covers
            // every point present by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mKartorMap.frameMap(KartorMapUtils.getMapRange(mTractPionts));
                }
            }, 100);
            isFirstTrack = false;
        } else {
            mKartorMap.setCenter(curPoint);
        }
    }

    /**
     * 生成汽车旋转后的图片
     *
     * @param carId 车的外观ID
     * @param head  车方向
     * @return 返回汽车旋转后的图片
     */
    private Drawable getCarShape(String carId, float head) {
        Drawable carShape;
        CarAppearanceImageLoader.LoadContext loadContext =
                CarAppearanceImageLoader.getInstance().createLoadContext();
        Bitmap bitmap = CarAppearanceImageLoader.getInstance().loadImage(
                loadContext, carId);
        // With no appearance image for this car id, the default car icon is rotated by the same
        // heading.
        if (bitmap == null) {// 如果汽车外观为null，就用默认样式
            carShape = ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, head);
        } else {
            carShape = ImageUtils.rotateImage(mActivity, bitmap, head);
        }
        return carShape;
    }

    private void setPopView(View popView, KartorMapMarker kartorMapMarker,
                            int yOffset, boolean isShow) {
        if (kartorMapMarker != null) {
            // Records the new shown state on the marker so the next click flips it. On hide, the
            // marker list and this marker are also passed to resetMarkerInfoWindowShowState.
            if (isShow) {
                mKartorMap.showPopUpInfoWindow(popView,
                        kartorMapMarker.getLatLng(), yOffset);
            } else {
                mKartorMap.hindPopUpInfoWindow();
                KartorMapUtils.resetMarkerInfoWindowShowState(
                        mKartorMapMarkers, kartorMapMarker);
            }
            kartorMapMarker.setHasInfoWindowShowed(isShow);
        }
    }

    private void getCarTrackForOneByOne() {
        // Nothing is scheduled while paused. onResume starts the chain again.
        if (!isPause) {
            final int generation = mPollGeneration;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (generation != mPollGeneration) {
                        return;
                    }
                    // The journey start stays at the alert time, while the point cursor moves
                    // forward. For example, alert time 1000 sends 1000 first; if that batch's last
                    // point has time 1030, the next request sends 1030.
                    getCarTrack(
                            mCarId,
                            mData.time,
                            mPointstart == 0 ? mData.time :
                                    mPointstart);
                }
            }, 3000);
        }
    }

    private void getCarTrack(String carId, long traceStart, long pointstart) {
        int forward = 1;
        final int generation = mPollGeneration;
        CarWebService.getInstance().getCarJourneyByStarttime(true, carId,
                traceStart, pointstart, forward,
                new MyAppServerGetTaskCallback<GetCarJourneyByStarttimeTask.QueryParams, GetCarJourneyByStarttimeTask.ResJO>() {

                    @Override
                    public void onSuccess(GetCarJourneyByStarttimeTask.QueryParams params, Void _void, GetCarJourneyByStarttimeTask.ResJO responseObject) {
                        // The reply belongs to a poll chain from before a pause, so it neither
                        // touches the map nor schedules another poll.
                        if (generation != mPollGeneration) {
                            return;
                        }
                        // If the response or its result is null, nothing is updated and no further
                        // poll is scheduled.
                        if (MyObjectUtils.isAllNotNull(responseObject, responseObject.result)) {
                            // Duration and mileage replace the labels; they are not added to
                            // earlier values.
                            setDriveLongTime(responseObject.result.duration);
                            setDriveLongDistance(responseObject.result.mile);
                            if (responseObject.result.points != null && !responseObject.result.points.isEmpty()) {
                                // After the loop, head and mPointstart hold the values of the last
                                // non-null point in the batch, and the car marker is drawn once
                                // per batch.
                                float head = 0;
                                for (GetCarJourneyByStarttimeTask.ResJO.Result.Point point :
                                        responseObject.result.points) {
                                    if (point != null) {
                                        KartorMapLatLng gPoint = new KartorMapLatLng(
                                                point.lat, point.lng);
                                        if (mTractPionts != null) {
                                            mTractPionts.add(KartorMapUtils
                                                    .coordinateFromWgs84ToBaidu(gPoint));
                                        }
                                        head = point.head;
                                        mPointstart = point.time;
                                    }
                                }
                                updateTrackAndCar(head);
                            }
                            // The server's end flag stops polling; otherwise the next request
                            // follows 3 seconds later.
                            if (!responseObject.result.end) {
                                getCarTrackForOneByOne();
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetCarJourneyByStarttimeTask.QueryParams params, Void _void, GetCarJourneyByStarttimeTask.ResJO responseJson) {
                        // Failures and errors retry after the same 3-second delay, unless the
                        // chain is stale.
                        if (generation == mPollGeneration) {
                            getCarTrackForOneByOne();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (generation == mPollGeneration) {
                            getCarTrackForOneByOne();
                        }
                    }
                });
    }
}
