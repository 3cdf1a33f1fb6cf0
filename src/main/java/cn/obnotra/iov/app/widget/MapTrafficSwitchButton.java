/*
 * An image button that switches the map traffic layer and keeps its state in SharedPreferences.
 * Each constructor runs init, which reads the saved setting (not in the layout editor), decodes
 * the on and off icons and applies the state. A click, or setFunctionOn, saves the new value and
 * reads it back as the current state. It then updates the icon and, once setMapManager has
 * supplied a KartorMap, the map's traffic layer.
 */
package cn.obnotra.iov.app.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import cn.obnotra.iov.app.map.KartorMap;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.cstonline.kartor3.R;

public class MapTrafficSwitchButton extends ImageButton implements View.OnClickListener {

    private Context mContext;
    private KartorMap mKartorMap;
    /**
     * The caller's listener, run after the toggle; this view itself stays the listener registered
     * with the superclass.
     */
    private View.OnClickListener mOuterOnClickListener;
    private Bitmap mOpenBitmap;
    private Bitmap mCloseBitmap;
    private boolean mIsFunctionOn;

    public MapTrafficSwitchButton(Context context) {
        super(context);
        init(context);
    }

    public MapTrafficSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapTrafficSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MapTrafficSwitchButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // In the layout editor the setting is not read, so mIsFunctionOn stays false and the off
        // icon shows.
        if (!isInEditMode()) {
            mIsFunctionOn = getFunctionSetting();
        }

        mOpenBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map_road_condition_ico_on);
        mCloseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map_road_condition_ico_off);

        setBackgroundResource(0);
        setPadding(0, 0, 0, 0);
        // Calls super directly: the override below would also store this as the outer listener,
        // and onClick would then call itself without end.
        super.setOnClickListener(this);
        updateView();
        // mKartorMap is still null during construction, so this has no effect until setMapManager
        // is called.
        updateMapManager();
    }

    @Override
    public void onClick(View view) {
        switchFunctionStatus(!mIsFunctionOn);

        if (mOuterOnClickListener != null) {
            mOuterOnClickListener.onClick(view);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Keeps this view registered so the toggle always runs first, and then hands the click to
        // the caller's listener.
        super.setOnClickListener(this);
        mOuterOnClickListener = l;
    }

    private boolean switchFunctionStatus(boolean expectedFunctionOn) {
        setFunctionSetting(expectedFunctionOn);
        // Reads back the stored value so the state follows what was actually saved; the return
        // value reports whether that equals the request.
        mIsFunctionOn = getFunctionSetting();
        updateView();
        updateMapManager();
        return mIsFunctionOn == expectedFunctionOn;
    }

    private void updateView() {
        setImageBitmap(mIsFunctionOn ? mOpenBitmap : mCloseBitmap);
    }

    private void updateMapManager() {
        if (mKartorMap != null) {
            mKartorMap.setTrafficEnabled(mIsFunctionOn);
        }
    }

    public boolean setFunctionOn(boolean expectedFunctionOn) {
        return switchFunctionStatus(expectedFunctionOn);
    }

    public boolean isFunctionOn() {
        return mIsFunctionOn;
    }

    public void setMapManager(KartorMap kartorMap) {
        mKartorMap = kartorMap;
        // Applies the current state to the new map right away, since init ran before any map was
        // set.
        updateMapManager();
    }

    private boolean getFunctionSetting() {
        return SharedPreferencesUtils.getMapTrafficSet(mContext);
    }

    private void setFunctionSetting(boolean isFunctionOn) {
        SharedPreferencesUtils.saveMapTrafficSet(mContext, isFunctionOn);
    }

}
