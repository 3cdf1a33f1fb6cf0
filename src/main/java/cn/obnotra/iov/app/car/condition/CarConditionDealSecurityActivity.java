/*
 * Shows one car security event on a map. onCreate reads the event record, car id and detection
 * labels from the intent, then builds the header, the info rows and the map overlays.
 * updateCarState places a status cursor, a popup marker with the door and light diagram, and a
 * rotated car icon at the event point, each converted from WGS84 to map coordinates. When event
 * data is present, a web request fetches the journey that ends at the event time, and its callback
 * draws that journey as a line ending at the event point. The nested CarSecurityViewUtils owns one
 * inflated diagram view, which it repaints red or green from the event's door, trunk and light
 * flags.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapLineOptions;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarJourneyByEndtimeTask;
import cn.cstonline.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;

public class CarConditionDealSecurityActivity extends BaseDetectActivity {
    @InjectView(R.id.summary_descript)
    TextView mSummaryDescript;
    @InjectView(R.id.divide_line)
    View mDivideLine;
    @InjectView(R.id.parameter_title_01)
    TextView mParameterTitle01;
    @InjectView(R.id.parameter_value_01)
    TextView mParameterValue01;
    @InjectView(R.id.parameter_title_02)
    TextView mParameterTitle02;
    @InjectView(R.id.parameter_value_02)
    TextView mParameterValue02;

    /**
     * Created lazily in updateCarState the first time there is data; showSecurityView relies on it
     * already being set, so it must run after that creation.
     */
    private CarSecurityViewUtils mCarSecurityViewUtils;
    /**
     * Event record from the intent. A null value leaves out the info rows, the overlays and the
     * track request. updateTrack also reads it, but it is only reached through the track request,
     * which starts only when this is non-null.
     */
    private GetCarConditionTask.DealSecurityData mData;
    private KartorMap mKartorMap;
    private String mCarId;
    private String mState;
    /**
     * Popup marker that holds the security diagram. It is built once, so its position stays at the
     * point given on the first showSecurityView call.
     */
    private KartorMapMarker popMarker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_car_safe_state);

        // Binds the @InjectView fields; this must come before initView and setSummaryDescript,
        // which read them.
        ButterKnife.inject(this);

        setHeaderTitle(IntentExtra.getDetectionTitle(getIntent()));
        setHeaderLeftTextBtn();
        setPageInfoStatic();
        setDetectTitle(IntentExtra.getDetectionDes(getIntent()));

        // The map must exist before updateCarState, which adds overlays to it and hands it to
        // CarSecurityViewUtils.
        mKartorMap = KartorMap.create(getFragmentManager(), R.id.baidu_map_fragment);

        mCarId = IntentExtra.getCarId(getIntent());
        mData = IntentExtra.getDealSecurityData(getIntent());

        mState = IntentExtra.getDetectionType(getIntent());

        initView();
        updateCarState();

        if (mData != null) {
            getCarTrack(mData.time, mCarId);
        }

    }


    private void initView() {
        setSummaryDescript("\u8bf7\u5c3d\u5feb\u67e5\u770b\uff0c\u4ee5\u907f\u514d\u4e0d\u5fc5\u8981\u7684\u8d22\u4ea7\u635f\u5931\u3002");

        if (mData != null) {
            mParameterTitle01.setText("\u53d1\u751f\u65f6\u95f4");
            // The event time is multiplied by 1000 before formatting, so 1500000000 becomes
            // 1500000000000; the value is treated as seconds and passed on in milliseconds.
            mParameterValue01.setText(TimeUtils.getYYYYMMDDCNHM(mData.time * 1000L));
            mParameterTitle02.setText("\u53d1\u751f\u5730\u70b9");
            KartorMapLatLng point = new KartorMapLatLng(mData.lat, mData.lng);
            // Converted before the lookup because the loader is told the coordinates are BD09_LL;
            // the resolved address is written into the second value row.
            point = KartorMapUtils.coordinateFromWgs84ToBaidu(point);
            AddressLoader.getInstance().displayAddress(point.lat, point.lng,
                    CoordinateType.BD09_LL, mParameterValue02);
        }
    }

    private void setSummaryDescript(String descript) {
        // Returns silently if the views are not bound. A null text hides both the summary and its
        // divider rather than showing an empty row.
        if (mSummaryDescript == null || mDivideLine == null) {
            return;
        }
        if (descript != null) {
            mSummaryDescript.setText(descript);
            mSummaryDescript.setVisibility(View.VISIBLE);
            mDivideLine.setVisibility(View.VISIBLE);
        } else {
            mSummaryDescript.setVisibility(View.GONE);
            mDivideLine.setVisibility(View.GONE);
        }
    }

    private void updateCarState() {
        if (mData != null) {
            if (mCarSecurityViewUtils == null) {
                mCarSecurityViewUtils = new CarSecurityViewUtils(CarConditionDealSecurityActivity.this, mKartorMap);
            }

            Drawable drawable2;

            // 在线状态
            if (mData.acc == 1) {
                // An acc value of 1 picks the normal cursor; any other value, including 0, picks
                // the offline cursor.
                drawable2 = mActivity.getResources().getDrawable(R.drawable.car_cursor_ico);
            } else {
                drawable2 = mActivity.getResources().getDrawable(R.drawable.car_cursor_ico_off_line);
            }

            final KartorMapLatLng point = new KartorMapLatLng(mData.lat, mData.lng);
            KartorMapLatLng mapPoint = KartorMapUtils.coordinateFromWgs84ToBaidu(point);

            // Three overlays share the event point and are layered by z-index: this cursor at 0,
            // the popup diagram at 1, and the rotated car icon at 2 on top.
            KartorMapMarker cursorItem = new KartorMapMarker();
            cursorItem.setAnchorY(0.5f);
            cursorItem.setLatLng(mapPoint);
            cursorItem.setMarkerDrawable(drawable2);
            cursorItem.setZIndex(0);
            mKartorMap.addOverlayItem(cursorItem);

            showSecurityView(mapPoint, mData);

            final KartorMapMarker mKartorMapMarker = new KartorMapMarker();
            mKartorMapMarker.setLatLng(mapPoint);
            mKartorMapMarker.setAnchorY(0.5f);
            mKartorMapMarker.setMarkerDrawable(getCarShape(mCarId, (float) mData.head));
            mKartorMapMarker.setZIndex(2);
            mKartorMap.addOverlayItem(mKartorMapMarker);

            mKartorMap.setCenter(mapPoint);
        }
    }

    private void updateTrack(ArrayList<KartorMapLatLng> points) {
        if (points != null) {
            // The event location is appended after the server points so the drawn line ends where
            // the event happened; this modifies the list that was passed in.
            final KartorMapLatLng point = new KartorMapLatLng(mData.lat, mData.lng);
            KartorMapLatLng mapPoint = KartorMapUtils.coordinateFromWgs84ToBaidu(point);
            points.add(mapPoint);

            KartorMapMarker startDrawable = new KartorMapMarker();
            // The start marker goes on the first point. If the server returned no points, the list
            // holds only the event point, so the marker and the line both sit there.
            startDrawable.setLatLng(points.get(0));
            startDrawable.setMarkerSrcId(R.drawable.a_icon);
            mKartorMap.addOverlayItem(startDrawable);

            mKartorMap.drawLine(new KartorMapLineOptions().points(points));
        }
    }

    private void showSecurityView(KartorMapLatLng latLng, GetCarConditionTask.DealSecurityData data) {
        // Only the first call builds the marker and sets its position; later calls reuse it at its
        // old position and only refresh the diagram.
        if (popMarker == null) {
            popMarker = new KartorMapMarker();
            popMarker.setAnchorY(0.5f);
            popMarker.setLatLng(latLng);
            popMarker.setZIndex(1);
        }

        mCarSecurityViewUtils.setCarSecurity(data, popMarker);
    }

    private Drawable getCarShape(String carId, float head) {
        CarAppearanceImageLoader.LoadContext carLoaderContext =
                CarAppearanceImageLoader.getInstance().createLoadContext();
        Bitmap carIconBitmap = CarAppearanceImageLoader.getInstance().
                loadImage(carLoaderContext, carId);
        Drawable carIconDrawable;
        // Falls back to the default icon when the loader has no bitmap for this car; in both cases
        // the image is rotated by the heading passed in from the event data.
        if (carIconBitmap == null) {
            carIconDrawable = ImageUtils.rotateImage(
                    mActivity.getResources(), R.drawable.default_car_icon, head);
        } else {
            carIconDrawable = ImageUtils.rotateImage(
                    mActivity, carIconBitmap, head);
        }

        return carIconDrawable;
    }

    private void getCarTrack(long endTime, String carId) {
        // The track is requested with the event time as its end time. The failure and error
        // callbacks do nothing, so in those cases the map shows no track line.
        CarWebService.getInstance().getCarJourneyByEndtime(true, carId, endTime, 0,
                new MyAppServerGetTaskCallback<GetCarJourneyByEndtimeTask.QueryParams, GetCarJourneyByEndtimeTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarJourneyByEndtimeTask.QueryParams requestObject, Void extra,
                                          GetCarJourneyByEndtimeTask.ResJO responseObject) {

                        // Each point in the response is converted from WGS84 before drawing, which
                        // keeps the track in the same coordinates as the markers.
                        if (responseObject != null && responseObject.result != null
                                && responseObject.result.points != null) {
                            ArrayList<KartorMapLatLng> mPoints = new ArrayList<>();
                            for (GetCarJourneyByEndtimeTask.ResJO.Result.Point point : responseObject.result.points) {
                                KartorMapLatLng parserLatlng = new KartorMapLatLng(point.lat, point.lng);
                                mPoints.add(KartorMapUtils.coordinateFromWgs84ToBaidu(parserLatlng));
                            }
                            updateTrack(mPoints);
                        }
                    }

                    @Override
                    public void onFailure(GetCarJourneyByEndtimeTask.QueryParams requestObject, Void extra,
                                          GetCarJourneyByEndtimeTask.ResJO responseObject) {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }
                });
    }

    /**
     * Keeps one inflated diagram view and repaints its children on each update, so every marker
     * given to setCarSecurity shows the same view instance.
     */
    public static class CarSecurityViewUtils {
        private View mCarSecurityView; // 车的默认View布局
        private RelativeLayout mSecurityRedLayout;
        private TextView carLight;
        private TextView carLeftFrontDoor;
        private TextView carRightFrontDoor;
        private TextView carLeftBackDoor;
        private TextView carRightBackDoor;
        private TextView carTrunk;
        private Context mContext;
        private KartorMap mCarSecurityViewUtilsKartorMap;
        private ImageView mSecurityFrameImg;
        private ImageView mGrayCarBody; // 灰色车体
        private ImageView mGreenCarBody;//绿色车体

        public CarSecurityViewUtils(Context mContext, KartorMap kartorMap) {
            this.mCarSecurityViewUtilsKartorMap = kartorMap;
            this.mContext = mContext;
            // Inflated with no parent because the view is handed to a map marker rather than
            // placed in the activity layout.
            this.mCarSecurityView = LayoutInflater.from(mContext).inflate(R.layout.car_security_in_map_layout, null);
            mSecurityFrameImg = (ImageView) mCarSecurityView.findViewById(R.id.car_security_frame);
            mSecurityRedLayout = (RelativeLayout) mCarSecurityView.findViewById(R.id.car_security_red_body_view);

            // 车灯
            carLight = (TextView) mCarSecurityView.findViewById(R.id.condition_car_light);

            // 左前门
            carLeftFrontDoor = (TextView) mCarSecurityView.findViewById(R.id.condition_car_left_front_door);

            // 右前门
            carRightFrontDoor = (TextView) mCarSecurityView.findViewById(R.id.condition_car_right_front_door);

            // 左后门
            carLeftBackDoor = (TextView) mCarSecurityView.findViewById(R.id.condition_car_left_back_door);

            // 右后门
            carRightBackDoor = (TextView) mCarSecurityView.findViewById(R.id.condition_car_right_back_door);

            // 车尾后备箱
            carTrunk = (TextView) mCarSecurityView.findViewById(R.id.condition_car_back_door);

            mGrayCarBody = (ImageView) mCarSecurityView.findViewById(R.id.car_security_gray_body_view);
            mGreenCarBody = (ImageView) mCarSecurityView.findViewById(R.id.car_security_green_body_view);
        }


        /**
         * Green state checks only the light flag. A light value of 1 shows the red layout holding
         * the green light icon; otherwise that layout and the light are hidden, and the door views
         * keep their last backgrounds.
         */
        private void setsetSecurityGreenLayout(GetCarConditionTask.DealSecurityData mModel) {


            mSecurityFrameImg.setImageResource(R.drawable.car_security_frame_bg_green);
            ViewUtils.visible(mGreenCarBody);
            ViewUtils.gone(mGrayCarBody);
            int mCarLight = mModel.light;
            if (mCarLight == 1) {
                carLight.setBackgroundResource(R.drawable.car_light_green);
                ViewUtils.visible(mSecurityRedLayout, carLight);
            } else
                ViewUtils.gone(mSecurityRedLayout, carLight);

        }

        public void setCarSecurity(GetCarConditionTask.DealSecurityData data,
                                   KartorMapMarker overlayItem) {
            // The body is repainted before the view is attached to the marker, so the map update
            // picks up the new state.
            setCarBodyView(data);
            updateOverlayMaker(overlayItem);
        }

        private void updateOverlayMaker(KartorMapMarker kartorMapMarker) {
            // Re-attaches the shared view and asks the map to refresh the marker; the marker is
            // only updated here, not added.
            kartorMapMarker.setMarkerView(mCarSecurityView);
            mCarSecurityViewUtilsKartorMap.updateOverlayItem(kartorMapMarker);
        }

        private void setCarBodyView(GetCarConditionTask.DealSecurityData data) {
            if (isRedBody(data)) {
                setSecurityRedLayout(data);
            } else {
                setsetSecurityGreenLayout(data);
            }
        }

        /**
         * 设置车身为红色
         */
        private void setSecurityRedLayout(GetCarConditionTask.DealSecurityData mModel) {
            if (mModel == null)
                return;
            else {
                mSecurityFrameImg.setImageResource(R.drawable.car_security_frame_bg_red);
                ViewUtils.visible(mSecurityRedLayout);
                ViewUtils.gone(mGrayCarBody, mGreenCarBody);

                int mCarArm = mModel.lst;
                int mLeftFrontDoor = mModel.lfd;
                int mLeftBackDoor = mModel.lbd;
                int mRightFrontDoor = mModel.rfd;
                int mRightBackDoor = mModel.rbd;
                int mCarLight = mModel.light;
                int mTrunk = mModel.bd;

                // 设置布防状态下，车门车窗报警
                if (mModel.acc == 0 && mCarArm == 0) {
                    mLeftFrontDoor = 1;
                    mLeftBackDoor = 1;
                    mRightFrontDoor = 1;
                    mRightBackDoor = 1;
                }

                // 车灯
                if (mCarLight == 1) {
                    // A light value of 1 uses the red light icon here, unlike the green icon used
                    // in the green state.
                    carLight.setBackgroundResource(R.drawable.car_light_red);
                    ViewUtils.visible(carLight);
                } else
                    ViewUtils.gone(carLight);

                // 左前门
                carLeftFrontDoor.setBackgroundResource(mLeftFrontDoor == 1 ? R.drawable.car_left_front_door_open
                        : R.drawable.car_left_front_door_close);

                // 左后门
                carLeftBackDoor.setBackgroundResource(mLeftBackDoor == 1 ? R.drawable.car_left_back_door_open
                        : R.drawable.car_left_back_door_close);

                // 右前门
                carRightFrontDoor.setBackgroundResource(mRightFrontDoor == 1 ? R.drawable.car_right_front_door_open
                        : R.drawable.car_right_front_door_close);

                // 右后门
                carRightBackDoor.setBackgroundResource(mRightBackDoor == 1 ? R.drawable.car_right_back_door_open
                        : R.drawable.car_right_back_door_close);

                // 车尾后备箱
                carTrunk.setBackgroundResource(mTrunk == 1 ? R.drawable.car_back_door_open
                        : R.drawable.car_back_door_close);

            }
        }


        private boolean isRedBody(GetCarConditionTask.DealSecurityData mModel) {
            // Only a value of exactly 1 on a door or the trunk makes the body red. The light and
            // lst flags are ignored, and any other value, such as 2, counts as closed.
            if (mModel.lfd == 1 || mModel.lbd == 1 ||
                    mModel.rfd == 1 || mModel.rbd == 1 || mModel.bd == 1) {
                return true;
            }

            return false;
        }

    }


}
