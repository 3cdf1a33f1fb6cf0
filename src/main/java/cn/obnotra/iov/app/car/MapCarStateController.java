/*
 * Draws a car on a map and shows a popup with a running seconds counter while the car has no
 * network or no location. updateCarStateInfo turns a StateBean into a StateType and records
 * whether the type changed; updateCarState then redraws the car marker and a small cursor marker
 * and moves the popup. Only on a state change does it reset the popup text and the counter's start
 * value. The counter is a self-reposting runnable on a Handler that updates the popup once per
 * second until hindCarStateView or pause removes it. isHasSetDurationTime tracks whether a tick
 * chain is live, so that later updates do not start a second one.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.car.dynamic.CarDynamicActivity;
import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.map.entity.KartorMapLatLng;
import cn.obnotra.iov.app.map.entity.KartorMapMarker;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.cstonline.kartor3.R;

public class MapCarStateController {


    /**
     * Set as the car marker's type in initController.
     */
    public static final String CAR_MARKER = "CAR_MARKER";

    public static final class StateBean {
        public String acc;
        /**
         * Defaults of -1 mean a field left unset is not read as lost, because the checks look only
         * for an explicit 0.
         */
        public int gpsvalid = -1;
        public int gprs = -1;
        public int nogprsduration;
        public int invalidduration;
    }

    /**
     * Counter shown in the popup: each run adds one second, shows the value and schedules itself
     * again one second later.
     */
    class MyRunnable implements Runnable {

        private long mTime;

        public void setTime(long time) {
            mTime = time;
        }

        @Override
        public void run() {
            // Increments before showing, so setTime(5) first shows "6s"; a negative start such as
            // -3 becomes -2, is clamped and shows "0s".
            mTime++;

            if (mTime < 0) {
                mTime = 0;
            }
            // Marks the tick chain as live so that setCarStatePopView and updatePopView do not
            // post a second copy.
            isHasSetDurationTime = true;
            String timeStr = mTime + "s";

            // Any value from 1000 up shows the fixed text "999...s", although the count keeps
            // rising.
            if (mTime > 999) {
                timeStr = "999...s";
            }

            Log.i("CarDynamicActivity", "set time: " + mTime);
            mCarStateDurationTime.setText(timeStr);
            durationHandler.postDelayed(this, 1000);
        }
    }

    public enum StateType {
        NORMAL, NO_FIRE, NO_GPRS, NO_GPS, NO_SIGNAL
    }

    private StateType mCurrentStateType = StateType.NORMAL;
    private boolean hasStateChanged;
    private boolean mIsClickable;
    private MyRunnable mDurationTimeRunnable;
    /**
     * Seconds without signal taken from the latest StateBean; it becomes the counter's start value
     * only when the state has just changed.
     */
    private long mNoSignalTime;
    private boolean isHasSetDurationTime;

    private Drawable carCursorMarker;
    private Drawable carCursorMarkerOffLine;

    private KartorMap mKartorMap;
    private KartorMapMarker mCarCursorOverlayItem;//车辆光标
    private KartorMapMarker mCarOverlayItem;//车辆
    private KartorMapLatLng mCarGeoPoint;
    private Activity mActivity;

    private View mCarStatePopView = null;
    private TextView mCarStateDurationTime;
    private TextView mCarStateTv;
    private float mLastPointHead;
    private CarDynamicActivity mCarDynamicActivity;

    private CarAppearanceImageLoader.LoadContext mLoadContext;
    private String mCid;
    /**
     * Bound to the looper of the constructing thread; because each tick sets a TextView, the
     * controller must be created on the UI thread.
     */
    private Handler durationHandler = new Handler();

    public MapCarStateController(Activity activity, CarAppearanceImageLoader.LoadContext loadContext, String cid, KartorMap kartorMap, boolean isClickable) {
        this.mActivity = activity;
        this.mLoadContext = loadContext;
        this.mCid = cid;
        this.mKartorMap = kartorMap;
        this.mIsClickable = isClickable;


        if (mIsClickable) {
            // With clickable set, the activity must be a CarDynamicActivity or this cast throws;
            // otherwise the popup's click handler finds no activity and does nothing.
            mCarDynamicActivity = (CarDynamicActivity) mActivity;
        }

        initController();
    }

    public void setCurrentStateType(StateType currentStateType) {
        if (mCurrentStateType != currentStateType) {
            // hasStateChanged reflects only the latest call, so passing the same type twice in a
            // row clears it.
            hasStateChanged = true;
        } else {
            hasStateChanged = false;
        }
        mCurrentStateType = currentStateType;
    }

    public StateType getStateType() {
        return mCurrentStateType;
    }

    private void initController() {
        carCursorMarker = mActivity.getResources().getDrawable(R.drawable.car_cursor_ico);
        carCursorMarkerOffLine = mActivity.getResources().getDrawable(R.drawable.car_cursor_ico_off_line);

        mCarCursorOverlayItem = new KartorMapMarker();
        mCarCursorOverlayItem.setAnchorY(0.5f);

        mCarOverlayItem = new KartorMapMarker();
        mCarOverlayItem.setType(CAR_MARKER);
        mCarOverlayItem.setZIndex(2);
        mCarOverlayItem.setAnchorY(0.5f);

        // One popup view is inflated and reused; the state text and the counter are updated in
        // place each time it is shown.
        mCarStatePopView = mActivity.getLayoutInflater().inflate(R.layout.car_state_no_signal_view, null);

        RelativeLayout loadingLayout = (RelativeLayout) mCarStatePopView.findViewById(R.id.loading_layout);
        mCarStateDurationTime = (TextView) mCarStatePopView.findViewById(R.id.duration_time);
        mCarStateTv = (TextView) mCarStatePopView.findViewById(R.id.state_tv);

        loadingLayout.setClickable(mIsClickable);
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCarDynamicActivity != null) {
                    mCarDynamicActivity.setSecurityLayoutClick();
                }
            }
        });
    }

    public void updateCarStateInfo(StateBean stateBean) {

        if (stateBean != null) {
            // Checks run in priority order, so acc "0" with gprs 0 gives NO_FIRE and leaves
            // mNoSignalTime at its previous value.
            if ("0".equals(stateBean.acc)) {
                setCurrentStateType(StateType.NO_FIRE);
            } else if (stateBean.gprs == 0) {
                setCurrentStateType(StateType.NO_GPRS);
                mNoSignalTime = stateBean.nogprsduration;
            } else if (stateBean.gpsvalid == 0) {
                setCurrentStateType(StateType.NO_GPS);
                mNoSignalTime = stateBean.invalidduration;
            } else {
                setCurrentStateType(StateType.NORMAL);
            }

            Log.i("CarDynamicActivity", "type: " + mCurrentStateType + "\n" + "hasStateChanged: " + hasStateChanged + " mNoSignalTime: " + mNoSignalTime);
        }
    }

    public void updateCarState(KartorMapLatLng geoPoint, float head) {
        // Stored even when null so that setNoSignalCarView can redraw later at the last known
        // position.
        mCarGeoPoint = geoPoint;
        mLastPointHead = head;

        if (geoPoint != null && mCarOverlayItem != null) {

            Drawable endCarMaker = getCarMarker(head);
            mCarOverlayItem.setLatLng(geoPoint);
            mCarOverlayItem.setMarkerDrawable(endCarMaker);

            mKartorMap.updateOverlayItem(mCarOverlayItem);

            updateCarCursorOverlay(geoPoint);
            updatePopView(geoPoint);

            // The popup text and the counter start value are only reset on a state change.
            // Otherwise updatePopView moves the popup and restarts a counter stopped by pause.
            if (hasStateChanged) {
                //车辆状态--无网络或无GPS定位---弹框显示
                setCarState(geoPoint);
            }
        }
    }

    public void setNoSignalCarView() {
        // Assigned directly instead of through setCurrentStateType, so hasStateChanged keeps its
        // previous value. NO_SIGNAL matches neither popup state, so the redraw only swaps to the
        // offline cursor, and the hide call then removes the popup and stops the counter.
        mCurrentStateType = StateType.NO_SIGNAL;
        updateCarState(mCarGeoPoint, mLastPointHead);
        hindCarStateView();
    }

    private void updateCarCursorOverlay(KartorMapLatLng geoPoint) {
        //小光标
        mCarCursorOverlayItem.setLatLng(geoPoint);
        // Every state except NORMAL, NO_FIRE included, uses the offline cursor drawable.
        if (mCurrentStateType == StateType.NORMAL) {
            mCarCursorOverlayItem.setMarkerDrawable(carCursorMarker);
        } else {
            mCarCursorOverlayItem.setMarkerDrawable(carCursorMarkerOffLine);
        }
        mKartorMap.updateOverlayItem(mCarCursorOverlayItem);
    }

    private void setCarState(KartorMapLatLng geoPoint) {
        if (mCurrentStateType == StateType.NO_GPRS) {
            mCarStateTv.setText("无网络");
            setCarStatePopView(geoPoint);
        } else if (mCurrentStateType == StateType.NO_GPS) {
            mCarStateTv.setText("无法定位");
            setCarStatePopView(geoPoint);
        } else {
            // NORMAL, NO_FIRE and NO_SIGNAL all remove the popup and stop the counter.
            hindCarStateView();
        }
    }

    private void hindCarStateView() {
        mKartorMap.hindPopUpInfoWindow();

        if (mDurationTimeRunnable != null) {
            durationHandler.removeCallbacks(mDurationTimeRunnable);
        }
        // Cleared so that the next time a no-signal popup is shown, a new tick chain is posted.
        isHasSetDurationTime = false;
    }

    private void setCarStatePopView(KartorMapLatLng geoPoint) {
        // The runnable is created once and then reused, so its count survives pauses.
        if (mDurationTimeRunnable == null) {
            mDurationTimeRunnable = new MyRunnable();
        }
        // Without a state change the count continues from its last value instead of going back to
        // the server's duration.
        if (hasStateChanged) {
            mDurationTimeRunnable.setTime(mNoSignalTime);
        }

        // The flag is set only when the runnable first runs, not when it is posted here.
        if (!isHasSetDurationTime) {
            durationHandler.post(mDurationTimeRunnable);
        }
        mKartorMap.hindPopUpInfoWindow();
        // The popup is hidden and shown again so that it moves to the new position, offset by 26
        // dp converted to pixels.
        mKartorMap.showPopUpInfoWindow(mCarStatePopView, geoPoint, ViewUtils.dip2px(mActivity, 26));
    }

    private void updatePopView(KartorMapLatLng geoPoint) {
        if (geoPoint != null) {
            if (mCurrentStateType == StateType.NO_GPRS || mCurrentStateType == StateType.NO_GPS) {
                // Resumes a counter stopped by pause within the same state, continuing from the
                // last count; the flag is set before posting so that a repeat update does not post
                // twice.
                if (!hasStateChanged && !isHasSetDurationTime && mDurationTimeRunnable != null) {
                    isHasSetDurationTime = true;
                    durationHandler.post(mDurationTimeRunnable);
                }
                mKartorMap.hindPopUpInfoWindow();
                mKartorMap.showPopUpInfoWindow(mCarStatePopView, geoPoint, ViewUtils.dip2px(mActivity, 26));
            }
        }
    }

    private Drawable getCarMarker(float head) {
        Drawable endCarMaker;

        // The engine-off state draws the stop icon over the unavailable car image or, if none is
        // loaded, over the default car icon.
        if (mCurrentStateType == StateType.NO_FIRE) {
            //获取车辆图标（熄火时，获取的是不可用图）
            Bitmap carAppearance = CarAppearanceImageLoader.getInstance().loadStatusImage(CarAppearanceImageLoader.ImageStatus.UNAVAILABLE, mLoadContext, mCid);
            if (carAppearance == null) {
                endCarMaker = ImageUtils.carOverLay(mActivity, R.drawable.default_car_icon, R.drawable.car_stop_ico, head);
            } else {
                endCarMaker = ImageUtils.carOverLay(mActivity, carAppearance, R.drawable.car_stop_ico, head);
            }
        } else {

            // NO_GPRS, NO_GPS and NO_SIGNAL use the unavailable image rotated to the heading,
            // without the stop overlay.
            if (mCurrentStateType != StateType.NORMAL) {

                Bitmap carAppearance = CarAppearanceImageLoader.getInstance().loadStatusImage(CarAppearanceImageLoader.ImageStatus.UNAVAILABLE, mLoadContext, mCid);
                if (carAppearance == null) {
                    endCarMaker = ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, head);

                } else {
                    endCarMaker = ImageUtils.rotateImage(mActivity, carAppearance, head);
                }
            } else {
                //获取车辆图标（正常情况）
                Bitmap carAppearance = CarAppearanceImageLoader.getInstance().loadImage(mLoadContext, mCid);
                // When the loader returns no bitmap, the default car icon is rotated instead.
                if (carAppearance == null) {
                    endCarMaker = ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, head);
                } else {
                    endCarMaker = ImageUtils.rotateImage(mActivity, carAppearance, head);
                }
            }
        }

        return endCarMaker;
    }

    /**
     * Stops ticking and clears the flag; the count is kept, and the next updateCarState in NO_GPRS
     * or NO_GPS with no state change resumes it.
     */
    public void pause() {
        if (mDurationTimeRunnable != null) {
            durationHandler.removeCallbacks(mDurationTimeRunnable);
        }
        isHasSetDurationTime = false;
    }
}
