/*
 * Shows a car's appearance image for two kinds of list entry: contacts (KartorContact or CarInfo)
 * and home cars (UserCarData). Every load goes through setCarBitMap. It uses the bind status ("1"
 * or "2") and the online status to choose between the normal image and the UNBOUND status image
 * from CarAppearanceImageLoader, or it clears the image. A contact result is shown only if its car
 * id still equals tempCarId, the car this view last asked for. That result is then stored in the
 * static tempData map, which all instances share. A later request with the same online status and
 * URL reuses the stored bitmap without loading it again.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.KartorContact;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.bean.UserCarData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CarHeadView extends ImageView {
    /**
     * Created in the constructor, recreated in setCarBitMap if it is null, and passed to every
     * load this view starts.
     */
    private CarAppearanceImageLoader.LoadContext mLoadContext;
    /**
     * Marks which kind of entry a load is for: contact results are id-checked and cached, home
     * results are shown directly.
     */
    private final String TYPE_CONTACT = "type_contact";
    private final String TYPE_HOME = "type_home";

    private String tempCarId;
    /**
     * Static, so cached bitmaps keyed by car id are shared by every CarHeadView; the code here
     * only adds or replaces entries.
     */
    private static Map<String, TempData> tempData = new HashMap<>();

    public CarHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 车辆相关信息在联系人所在列表
     *
     * @param kartorContact
     */
    public void setCarInfo(KartorContact kartorContact) {

        // A null contact, a null car list and an empty car list all clear the image.
        if (kartorContact != null && kartorContact.carInfos != null && kartorContact.carInfos.size() != 0) {
            CarInfo carInfo = getShowCarInfo(kartorContact.carInfos);
            setCarInfo(carInfo);
        } else {
            setImageBitmap(null);
        }
    }

    /**
     * 车辆相关信息在home列表
     *
     * @param info
     * @param <T>
     */
    public <T extends UserCarData> void setCarInfo(T info) {
        // A null info leaves the current image as it is, unlike the other overloads, which clear
        // it. bind and onlined become strings so they can be compared with "1" and "2" in
        // setCarBitMap, and outline is used as the image URL.
        if (info != null)
            setCarBitMap(TYPE_HOME, info.cid, String.valueOf(info.bind), String.valueOf(info.onlined), info.outline);
    }

    public void setCarInfo(CarInfo carInfo) {
        if (carInfo == null) {
            setImageBitmap(null);
        } else {
            // An unbound car is treated as offline. This writes into the caller's CarInfo, and it
            // makes the cache check below match entries stored with "0" by setUnBoundImageBitmap.
            if (!carInfo.isCarDeviceBound()) {
                carInfo.carDeviceOnlineStatus = "0";
            }

            // With a blank URL the image is cleared before any cache lookup, and tempCarId keeps
            // its earlier value.
            if(MyTextUtils.isBlank(carInfo.appearanceImageUrl)){
                setImageBitmap(null);
                return ;
            }
            // Recorded before any load so that a callback for a different car id is ignored when
            // it arrives.
            tempCarId = carInfo.carId;
            TempData temp = tempData.get(carInfo.carId);
            // Example: the cache holds temOnline "1" and URL u. A car still online "1" with URL u
            // shows the cached bitmap at once. If that car is now "0", the statuses differ and the
            // UNBOUND status image is loaded instead.
            if (temp != null && temp.isSimple(carInfo.carDeviceOnlineStatus, carInfo.appearanceImageUrl)) {
                setImageBitmap(temp.tempBitmap);
            } else {
                tempCarId = carInfo.carId;
                setCarBitMap(TYPE_CONTACT, carInfo.carId, carInfo.carDeviceBindStatus, carInfo.carDeviceOnlineStatus, carInfo.appearanceImageUrl);
            }
        }
    }

    // Prefer a bound and online car, then a bound car, then the first one
    private CarInfo getShowCarInfo(List<CarInfo> carInfos) {
        for (CarInfo carInfo : carInfos) {
            if ("1".equals(carInfo.carDeviceOnlineStatus) && "1".equals(carInfo.carDeviceBindStatus)) {
                return carInfo;
            }
        }

        for (CarInfo carInfo : carInfos) {
            if ("1".equals(carInfo.carDeviceBindStatus)) {
                return carInfo;
            }
        }

        // setCarInfo(KartorContact) only calls this with a non-empty list, so index 0 exists.
        return carInfos.get(0);
    }

    private void setCarBitMap(String type, String carId, String carBindStatus, String carOnlineStatus, String carUrl) {
        if (mLoadContext == null)
            mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();

        // A blank id or bind status clears the image, and so does any bind status other than "1"
        // or "2" (the default case).
        if (MyTextUtils.isBlank(carId) || MyTextUtils.isBlank(carBindStatus)) {
            setImageBitmap(null);
            return;
        }
        switch (carBindStatus) {
            case "1": {
                // Only a car that is bound ("1") and online gets the normal image. A bound but
                // offline car, and bind status "2", both get the UNBOUND status image.
                if ("1".equals(carOnlineStatus))
                    setImageBitmap(type, carId, carUrl);
                else
                    setUnBoundImageBitmap(type, carId, carUrl);
            }
            break;
            case "2": {
                setUnBoundImageBitmap(type, carId, carUrl);
            }
            break;
            default:
                setImageBitmap(null);
        }
    }

    private void setImageBitmap(String type, final String carId, final String carUrl) {
        CarAppearanceImageLoader.getInstance().loadImage(mLoadContext, carId, carUrl, new CarAppearanceImageLoader.ServerLoadListener() {
            @Override
            public void onComplete(String cid, Bitmap carBitmap) {
                if (TYPE_CONTACT.equals(type)) {
                    // Drops a result for a car this view no longer shows. Only accepted results
                    // are cached, with temOnline "1" to match the online status that led to this
                    // load.
                    if (cid.equals(tempCarId)) {
                        setImageBitmap(carBitmap);
                        TempData temp = new TempData();
                        temp.temOnline = "1";
                        temp.tempImageUrl = carUrl;
                        temp.tempBitmap = carBitmap;
                        tempData.put(cid, temp);
                    }
                } else if (TYPE_HOME.equals(type)) {
                    // Home entries are shown without the id check and are not cached.
                    setImageBitmap(carBitmap);
                }
            }
        });
    }

    private void setUnBoundImageBitmap(String type, final String carId, final String carUrl) {
        CarAppearanceImageLoader.getInstance().loadStatusImage(CarAppearanceImageLoader.ImageStatus.UNBOUND, mLoadContext, carId, carUrl, new CarAppearanceImageLoader.ServerLoadListener() {
            @Override
            public void onComplete(String cid, Bitmap carBitmap) {
                if (TYPE_CONTACT.equals(type)) {
                    if (cid.equals(tempCarId)) {
                        setImageBitmap(carBitmap);
                        TempData temp = new TempData();
                        // Cached as "0", matching both offline bound cars and unbound cars, which
                        // setCarInfo(CarInfo) forces to "0".
                        temp.temOnline = "0";
                        temp.tempImageUrl = carUrl;
                        temp.tempBitmap = carBitmap;
                        tempData.put(cid, temp);
                    }
                } else if (TYPE_HOME.equals(type)) {
                    setImageBitmap(carBitmap);
                }
            }
        });
    }

    public static class TempData {
        Bitmap tempBitmap;
        String tempImageUrl;
        String temOnline;

        boolean isSimple(String carOnlineStatus, String carUrl) {
            // True only when a bitmap exists and both the online status and the URL equal the
            // stored ones; the URL has already been checked as not blank by setCarInfo(CarInfo).
            if (tempBitmap != null && carOnlineStatus.equals(temOnline) && tempImageUrl.equals(carUrl))
                return true;
            else return false;
        }
    }
}
