/*
 * Lets the user pick a point on a map, or only shows a stored point, for either a car or a person.
 * Intent extras choose the mode, the icon type, the starting coordinates and the title. In edit
 * mode a fixed car or person image sits over the map while the user pans beneath it. View mode
 * draws a marker at the point and hides the edit overlay and the confirm button. Confirming
 * converts the centre of the overlay view back to map coordinates and returns them with the other
 * extras as RESULT_OK.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

public class PublicLocationActivity extends BaseActivity {
    public static final int LOCATION_TYPE_CAR = 0;
    public static final int LOCATION_TYPE_PERSON = 1;

    @InjectView(R.id.location_edit)
    View lin_edit;
    @InjectView(R.id.image_car)
    ImageView imageCar;
    @InjectView(R.id.image_person)
    View imagePerson;
    @InjectView(R.id.header_right_text)
    TextView txvRight;

    private KartorMap mKartorMap;
    private KartorMapMarker mKartorMapMarker;

    /**
     * Compared only with LOCATION_TYPE_CAR; any other value, including the -1 default, is treated
     * as a person.
     */
    private int LOCATION_TYPE = -1;
    private boolean isOperate = true;// 当前处于编辑模式还是展示模式
    private double lat = 0, lng = 0;//车辆位置经纬度
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderRightTextBtn("确定");
        init();
    }

    private void init() {
        initData();
        initMap();
        // Runs last because it reads the fields set by initData and calls into the map created by
        // initMap.
        setView(isOperate);
    }

    private void initData() {
        LOCATION_TYPE = IntentExtra.getPositionType(getIntent());
        isOperate = IntentExtra.getLocationOperate(getIntent());
        lat = IntentExtra.getPositionLat(getIntent());
        lng = IntentExtra.getPositionLng(getIntent());
        title = IntentExtra.getTitle(getIntent());

        setHeaderTitle(title);

        // A zero latitude or longitude counts as no position. Only in edit mode is it replaced by
        // the last saved location, so view mode centres on the zero value.
        if ((lat == 0 || lng == 0) && isOperate) {
            KartorMapLatLng location = SharedPreferencesUtils.getLastLoc(mActivity);
            lat = location.lat;
            lng = location.lng;
        }
    }

    private void initMap() {
        mKartorMap = KartorMap.create(getFragmentManager(), R.id.mapFragment);
    }

    private void setView(boolean isOperate) {
        if (isOperate) {
            startEditMode(new KartorMapLatLng(lat, lng));
        } else {
            startViewMode(new KartorMapLatLng(lat, lng));
        }
    }

    private void startViewMode(KartorMapLatLng point) {
        ViewUtils.invisible(lin_edit, txvRight);
        if (LOCATION_TYPE == LOCATION_TYPE_CAR) {
            drawIcon(point, R.drawable.position_mask_car);
        } else {
            drawIcon(point, R.drawable.position_mask_person);
        }
        mKartorMap.setCenter(point);
    }

    private void startEditMode(KartorMapLatLng point) {
        if (LOCATION_TYPE == LOCATION_TYPE_CAR) {
            ViewUtils.visible(imageCar);
            ViewUtils.invisible(imagePerson);
        } else {
            ViewUtils.visible(imagePerson);
            ViewUtils.invisible(imageCar);
        }

        mKartorMap.setCenter(point);
    }

    /**
     * @param drawableId person or car
     */
    private void drawIcon(KartorMapLatLng point, int drawableId) {
        // One marker is created lazily and reused, so every call passes the same marker object to
        // updateOverlayItem with a new point and drawable.
        if (mKartorMapMarker == null) {
            mKartorMapMarker = new KartorMapMarker();
        }
        Drawable markerDrawable = getResources().getDrawable(drawableId);
        mKartorMapMarker.setLatLng(point);
        mKartorMapMarker.setMarkerDrawable(markerDrawable);

        mKartorMap.updateOverlayItem(mKartorMapMarker);
    }

    @OnClick(R.id.header_right_text)
    public void goRight() {
        // This is the centre of the edit overlay in screen pixels: x 100 with width 50 gives 125.
        // width / 2 is integer division, so an odd width of 51 also adds 25.
        Point mapViewPoint = new Point((int) (lin_edit.getX() + lin_edit.getWidth() / 2),
                (int) (lin_edit.getY() + lin_edit.getHeight() / 2));
        KartorMapLatLng mapPoint = mKartorMap.fromScreenLocation(mapViewPoint);

        // The result is written into the launching intent, so any extras it already carried that
        // are not set here go back unchanged.
        Intent retData = getIntent();
        IntentExtra.setLocationOperate(retData, isOperate);
        IntentExtra.setPositionType(retData, LOCATION_TYPE);
        IntentExtra.setPositionLat(retData, mapPoint.lat);
        IntentExtra.setPositionLng(retData, mapPoint.lng);
        IntentExtra.setTitle(retData, title);
        setResult(RESULT_OK, getIntent());
        finish();
    }

}
