/*
 * Mutable holder for a map marker's position, rotation, title, type, extra bundle, icon, draw
 * order, anchor and flat and perspective flags. The icon can be given as a resource id, a bitmap,
 * a drawable or a view. Each setter stores only its own field, except setMarkerDrawable, which
 * extracts a bitmap into the same field setMarkerBitmap uses. No setter checks its value.
 */
package cn.obnotra.iov.app.map.entity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

public class KartorMapMarker
{

    private static final String EXTRAINFO_KEY_TYPE = "type";
    private KartorMapLatLng mLatLng;
    private float mRotate;
    private Bundle mExtraInfo;
    private String mTitle;
    private String mType;
    private int mMarkerSrcId;
    private Bitmap mMarkerBitmap;
    private View mMarkerView;
    /**
     * Stored flag for whether an info window has been shown for this marker. Nothing here changes
     * it except its setter.
     */
    private boolean mHasInfoWindowShowed;
    /**
     * Draw order, 0 unless set.
     */
    private int mZIndex;
    /**
     * Anchor defaults are 0.5 and 1.0. Read as fractions of the icon size, these pick its bottom
     * centre.
     */
    private float mAnchorX = 0.5f;
    private float mAnchorY = 1.0f;
    private boolean mFlat;
    /**
     * Perspective starts on, while flat starts off.
     */
    private boolean mPerspective = true;

    public int getMarkerSrcId()
    {
        return mMarkerSrcId;
    }

    public void setMarkerSrcId(int markerSrcId)
    {
        mMarkerSrcId = markerSrcId;
    }

    public Bitmap getMarkerBitmap()
    {
        return mMarkerBitmap;
    }

    public void setMarkerBitmap(Bitmap markerBitmap)
    {
        mMarkerBitmap = markerBitmap;
    }

    public void setMarkerDrawable(Drawable markerDrawable)
    {
        // Accepts only a BitmapDrawable. Any other Drawable type throws ClassCastException, and
        // null throws NullPointerException.
        mMarkerBitmap = ((BitmapDrawable) markerDrawable).getBitmap();
    }

    public View getMarkerView()
    {
        return mMarkerView;
    }

    public void setMarkerView(View markerView)
    {
        mMarkerView = markerView;
        // markerView must not be null, because destroyDrawingCache is called on it at once. This
        // drops any cached drawing, so a later snapshot of the view reflects its current content.
        mMarkerView.destroyDrawingCache();
    }

    public KartorMapLatLng getLatLng()
    {
        return mLatLng;
    }

    public void setLatLng(KartorMapLatLng latLng)
    {
        mLatLng = latLng;
    }

    public float getRotate()
    {
        return mRotate;
    }

    public void setRotate(float rotate)
    {
        mRotate = rotate;
    }

    public Bundle getExtraInfo()
    {
        return mExtraInfo;
    }

    public void setExtraInfo(Bundle extraInfo)
    {
        mExtraInfo = extraInfo;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(String title)
    {
        mTitle = title;
    }

    public String getType()
    {
        return mType;
    }

    public void setType(String type)
    {
        mType = type;
    }

    public boolean isHasInfoWindowShowed()
    {
        return mHasInfoWindowShowed;
    }

    public void setHasInfoWindowShowed(boolean hasInfoWindowShowed)
    {
        mHasInfoWindowShowed = hasInfoWindowShowed;
    }

    public int getZIndex()
    {
        return mZIndex;
    }

    public void setZIndex(int ZIndex)
    {
        mZIndex = ZIndex;
    }

    /**
     * Sets both anchor coordinates at once, the same as calling setAnchorX and then setAnchorY.
     */
    public void setAnchor(float anchorX, float anchorY ){
        this.mAnchorX = anchorX;
        this.mAnchorY = anchorY;
    }

    public void setAnchorX(float anchorX){
        this.mAnchorX = anchorX;
    }

    public void setAnchorY(float anchorY){
        this.mAnchorY = anchorY;
    }
    public float getAnchorX()
    {
        return mAnchorX;
    }

    public float getAnchorY()
    {
        return mAnchorY;
    }

    public boolean isFlat()
    {
        return mFlat;
    }

    public void setFlat(boolean flat)
    {
        mFlat = flat;
    }

    public boolean isPerspective()
    {
        return mPerspective;
    }

    public void setPerspective(boolean perspective)
    {
        mPerspective = perspective;
    }
}
