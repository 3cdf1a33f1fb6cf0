/*
 * Shows one driving-behaviour event, taken from the launching intent, as a marker on a map with a
 * popup showing the marker's title. onCreate sets the layout and header, then init runs initData
 * and initMap. initData reads the car id, trace times and drive action from the intent, and loads
 * the icons and the action type array. initMap creates the map, registers a marker click listener
 * and inflates the popup view. The marker is drawn only when the intent carries a drive action
 * with a non-blank id. Clicks on that marker toggle the popup through setPopView, which records
 * the shown state on the marker itself.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.task.GetTrackDriveActionTask;
import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.KartorMapStrategy;
import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

public class BaseTrackActionActivity extends BaseActivity {

    @InjectView(R.id.begin_place_tv)
    TextView mBeginPlaceTv;
    @InjectView(R.id.begin_time_tv)
    TextView mBeginTimeTv;
    @InjectView(R.id.end_place_tv)
    TextView mEndPlaceTv;
    @InjectView(R.id.end_time_tv)
    TextView mEndTimeTv;
    @InjectView(R.id.map_info)
    View mapInfo;
    @InjectView(R.id.trace_statistics_ll)
    LinearLayout traceStatisticsLayout;

    protected KartorMap mKartorMap;
    protected Drawable myBeginIcon;
    protected Drawable myEndIcon;
    protected Drawable myCarIcon;
    protected Bitmap myDefaultBitmap;
    protected View mPopView = null;
    protected String mCid;
    protected long mStartTime;
    protected long mEndTime;
    protected String[] actionTypes;
    protected GetTrackDriveActionTask.ResJO.DriveAction mDriveAction;
    protected boolean isAction = false;
    /**
     * Type tag set on the action marker; the click listener compares against it so only that
     * marker toggles the popup.
     */
    private String mActionOverLayType = "mActionOverLayType";
    protected KartorMapMarker mActionOverLay;
    protected TextView mAddressTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_real_time_activity);
        ButterKnife.inject(this);

        setHeaderLeftTextBtn();

        setHeaderTitle("驾驶行为");

        setPageInfoStatic();

        init();
    }

    /**
     * The order matters: drawing needs actionTypes from initData and mKartorMap from initMap, and
     * setPopView needs mAddressTv, which initMap sets.
     */
    protected void init() {
        initData();
        initMap();

        if (isAction) {
            drawDriveActionPoints(mDriveAction);

            // The popup opens here only if the marker already has a title, which is set inside the
            // getCarAction callback, so a null marker or a title not yet set leaves the popup
            // closed.
            if (mActionOverLay != null && MyTextUtils.isNotBlank(mActionOverLay.getTitle())) {
                setPopView(mActionOverLay, true);
            }
        }
    }

    protected void initData() {
        ViewUtils.gone(traceStatisticsLayout);

        actionTypes = mResources.getStringArray(R.array.TrackActionType);

        myDefaultBitmap = BitmapFactory.decodeResource(mResources, R.drawable.car_action_default);
        myBeginIcon = mResources.getDrawable(R.drawable.a_icon);
        myEndIcon = mResources.getDrawable(R.drawable.b_icon);
        myCarIcon = mResources.getDrawable(R.drawable.default_car_icon);

        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mStartTime = IntentExtra.getTraceStartTime(intent);
        mEndTime = IntentExtra.getTraceEndTime(intent);
        mDriveAction = IntentExtra.getDriveAction(intent);
        // isAction stays false for a missing action or a blank id, and then init draws nothing.
        if (mDriveAction != null && MyTextUtils.isNotBlank(mDriveAction.id)) {
            isAction = true;
        }
    }

    protected void initMap() {
        mKartorMap = KartorMap.create(getFragmentManager(), R.id.mapFragment);
        mKartorMap.showDeviceLocation(false);
        mKartorMap.setOnMarkerClickListener(new KartorMapStrategy.OnMarkerClickListener() {
            @Override
            public void onMarkerClick(KartorMapMarker item) {
                // Null items and markers of any other type are ignored; the second argument flips
                // the marker's recorded state, so one click shows the popup and the next hides it.
                if (item != null && mActionOverLayType.equals(item.getType())) {
                    setPopView(item, !item.isHasInfoWindowShowed());
                }
            }
        });

        // Inflated without a parent because the map shows it as an info window; mAddressTv is the
        // text view setPopView fills.
        mPopView = getLayoutInflater().inflate(R.layout.track_action_pop_view, null);
        mAddressTv = (TextView) mPopView.findViewById(R.id.pop_up_info_tv);
    }

    protected void drawDriveActionPoints(GetTrackDriveActionTask.ResJO.DriveAction driveAction) {
        if (driveAction != null) {
            // The 1000L factor treats time as seconds and makes the millisecond product a long, so
            // for example 3600 becomes 3600000.
            String time = TimeUtils.getHM(driveAction.time * 1000L);

            // A latitude or longitude of exactly zero is treated as having no position, and no
            // marker is drawn.
            if (driveAction.lng != 0 && driveAction.lat != 0) {
                final KartorMapLatLng geoPoint2 = new KartorMapLatLng(driveAction.lat, driveAction.lng);
                KartorMapUtils.coordinateFromWgs84ToBaidu(geoPoint2);
                // The marker is built once and reused, so a later call only moves it and replaces
                // its title and bitmap.
                if (mActionOverLay == null) {
                    mActionOverLay = new KartorMapMarker();
                    mActionOverLay.setAnchorY(0.5f);
                    mActionOverLay.setZIndex(2);
                    mActionOverLay.setType(mActionOverLayType);
                }
                mActionOverLay.setLatLng(geoPoint2);

                // Accepts events 1 through actionTypes.length; with five type strings, event 0 and
                // event 6 are skipped while 5 passes. actionTypes serves only as this bound.
                if (driveAction.event - 1 >= 0 && driveAction.event <= actionTypes.length) {
                    CarData.getInstance(mActivity).getCarAction(driveAction.event + "", time, new CarData.CarActionListener() {
                        @Override
                        public void getAction(String action, Bitmap icon) {
                            // The marker is added to the map only after both a name and an icon
                            // arrive, so a null result leaves it off the map.
                            if (action != null && icon != null) {
                                mActionOverLay.setTitle(action);
                                mActionOverLay.setMarkerBitmap(icon);
                                mKartorMap.addOverlayItem(mActionOverLay);
                            }
                        }
                    });
                }
            }
        }
    }

    protected void setPopView(KartorMapMarker item, boolean isShow) {
        if (item != null) {
            mAddressTv.setText(item.getTitle());

            if (isShow) {
                // ViewUtils.dip2px turns the -13 value into the offset passed along with the
                // marker position.
                mKartorMap.showPopUpInfoWindow(mPopView, item.getLatLng(), ViewUtils.dip2px(mActivity, -13.0f));
            } else {
                mKartorMap.hindPopUpInfoWindow();
            }

            // Stored on the marker so the click listener knows whether the next click should show
            // or hide the popup.
            item.setHasInfoWindowShowed(isShow);
        }
    }

}
