package cn.obnotra.iov.app.car.track;

import cn.obnotra.iov.app.map.KartorMapUtils;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

/**
 * Shows one driving event on the map when the server keeps no track around it: the base class
 * draws the event's marker and pop-up; this screen centres the map on it and shows where and when
 * it happened in the header.
 */
public class TrackActionViewActivity extends BaseTrackActionActivity {

    @Override
    protected void init() {
        super.init();
        ViewUtils.gone(mEndPlaceTv, mEndTimeTv);
        if (mDriveAction != null && mDriveAction.lat != 0 && mDriveAction.lng != 0) {
            AddressLoader.getInstance().displayAddress(mDriveAction.lat, mDriveAction.lng,
                    CoordinateType.WGS84_LL_STREET, mBeginPlaceTv);
            mBeginTimeTv.setText("(" + TimeUtils.getHM(mDriveAction.time * 1000L) + ")");
            KartorMapLatLng point = new KartorMapLatLng(mDriveAction.lat, mDriveAction.lng);
            KartorMapUtils.coordinateFromWgs84ToBaidu(point);
            mKartorMap.setCenter(point);
        }
    }
}
