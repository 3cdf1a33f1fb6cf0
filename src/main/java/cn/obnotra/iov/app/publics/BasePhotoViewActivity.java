/*
 * Shows a full-screen, swipeable pager of photos whose paths arrive as a serialized PhotosData
 * intent extra, with the header's right text showing the 1-based position over the total. onCreate
 * sets the full-screen window flag, inflates the layout and injects toolsView, then initViews
 * builds the pager only when at least one path exists. The activity is both the pager's
 * touch-intercept listener and its page-change listener. It keeps a set of screen listeners that
 * it polls for left and right intercepts on each touch and notifies when a page is selected. A tap
 * on a photo toggles the header between shown and hidden.
 */
package cn.obnotra.iov.app.publics;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.photogallery.IPhotoViewActivity;
import cn.obnotra.iov.app.photogallery.PhotoPagerAdapter;
import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import java.io.Serializable;
import java.util.HashSet;

public class BasePhotoViewActivity extends BaseActivity implements PhotoViewPager.OnInterceptTouchListener,
        ViewPager.OnPageChangeListener, IPhotoViewActivity {
    /**
     * Key under which callers put a PhotosData object into the intent extras; initViews reads it
     * back with getSerializable.
     */
    public static final String INTENT_EXTRA_PHOTOS_DATA = "photosData";

    /**
     * The help flag lives in its own private preference file, and only the exact string "no" under
     * the key counts as already shown.
     */
    private static final String PREFERENCE_NAME_SHOW_HELP = "showHelp";
    private static final String PREFERENCE_KEY_NEED_SHOW_HELP = "needShowHelp";
    private static final String PREFERENCE_VALUE_NO = "no";

    /**
     * Filled by the generated injector from header_view; hiding and showing it is how the
     * full-screen toggle works.
     */
    @InjectView(R.id.header_view)
    ViewGroup toolsView;

    TextView mPhotosPager;
    ImageButton mBtnBack;
    Button mBtnSharePhoto;
    Button mBtnSetAs;
    Button mBtnSavePhoto;

    PhotoViewPager mViewPager;
    PhotoPagerAdapter mPhotoPagerAdapter;

    /**
     * True while the header is hidden; each photo tap flips it through setFullScreen.
     */
    private boolean mFullScreen;
    private boolean mHideTitleBar;
    /**
     * True whenever the pager's scroll state is anything but idle, so onPageSelected can tell a
     * swipe-driven selection.
     */
    private boolean mViewScrolling;

    /**
     * A HashSet keeps a listener added twice only once, and its iteration order is unspecified, so
     * listeners are polled in no fixed order.
     */
    HashSet<IPhotoViewActivity.OnScreenListener> mScreenListeners = new HashSet<IPhotoViewActivity.OnScreenListener>();

    /**
     * Returns true unless the stored value equals "no", so a missing key (null) also gives true; a
     * null context or any exception gives false.
     */
    private static final boolean checkNeedShowHelp(Context context) {
        boolean needShow = false;
        if (context != null) {
            try {
                SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME_SHOW_HELP,
                        Context.MODE_PRIVATE);

                String pInfo = preference.getString(PREFERENCE_KEY_NEED_SHOW_HELP, null);

                if (!PREFERENCE_VALUE_NO.equals(pInfo)) {
                    needShow = true;
                }
            } catch (Exception e) {
            }
        }
        return needShow;
    }

    /**
     * Clears the whole preference file, then synchronously commits "no", after which
     * checkNeedShowHelp returns false; exceptions are swallowed.
     */
    private static final void setNeedShowHelp(Context context) {
        if (context != null) {
            try {
                SharedPreferences mPreference = context.getSharedPreferences(PREFERENCE_NAME_SHOW_HELP,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mPreference.edit();
                editor.clear();
                editor.putString(PREFERENCE_KEY_NEED_SHOW_HELP, PREFERENCE_VALUE_NO).commit();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_view);
        // Must follow setContentView, because the required lookup of header_view searches the
        // inflated layout.
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderTitle("照片详情");
        setPageInfoStatic();

        initViews(mActivity);
    }

    private void initViews(Context ctx) {
        Bundle bundle = getIntent().getExtras();
        PhotosData pd = null;
        if (bundle != null) {
            pd = (PhotosData) bundle.getSerializable(INTENT_EXTRA_PHOTOS_DATA);
        }

        mPhotosPager = (TextView) findViewById(R.id.header_right_text);

        // With no paths the pager and adapter stay null and the title is not set, which is why
        // isFragmentActive checks both for null.
        if (pd != null && pd.filePath != null && pd.filePath.length > 0) {
            mViewPager = (PhotoViewPager) findViewById(R.id.viewpager);

            mViewPager.setPageMargin(calculateViewPagerPageMargin());

            mViewPager.setOnInterceptTouchListener(this);
            mViewPager.setOnPageChangeListener(this);
            mPhotoPagerAdapter = new PhotoPagerAdapter(getFragmentManager(), pd.filePath);
            mViewPager.setAdapter(mPhotoPagerAdapter);

            // An out-of-range index falls back to the first photo: with 5 paths, an index of 7 or
            // -1 opens position 0.
            int initialPosition = 0;
            if (pd.currentItemIndex >= 0 && pd.currentItemIndex < pd.filePath.length) {
                initialPosition = pd.currentItemIndex;
            }
            mViewPager.setCurrentItem(initialPosition);

            updateTitle();
        }
    }

    /**
     * Leaves a gap of 20% of the screen width between pages: a 1080 px wide screen gives
     * (int)(1080 * 20 * 0.01) = 216 px.
     */
    private int calculateViewPagerPageMargin() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        final int marginPercent = 20;
        return (int) (widthPixels * marginPercent * 0.01);
    }

    @Override
    public boolean isFragmentActive(Fragment fragment) {
        // True only when the fragment's adapter position equals the pager's current item, and
        // false before the pager is built.
        return mViewPager != null && mPhotoPagerAdapter != null && mViewPager.getCurrentItem() == mPhotoPagerAdapter.getItemPosition(fragment);
    }

    @Override
    public void onPhotoViewClick() {
        setFullScreen(!mFullScreen, true);
    }

    /**
     * The base show and hide methods only change toolsView's visibility; the scrolling and
     * animation flags are passed through for subclasses that override them.
     */
    private void setFullScreen(boolean fullScreen, boolean onScrolling) {
        mFullScreen = fullScreen;
        if (!mFullScreen) {
            showTitlebar(onScrolling, true);
        } else {
            hideTitlebar(onScrolling);
        }
    }

    protected void showTitlebar(boolean onScrollingEvent, boolean needTitleAnimation) {
        ViewUtils.visible(toolsView);
    }

    protected void hideTitlebar(boolean onScrollingEvent) {
        ViewUtils.gone(toolsView);
    }

    /**
     * Reads both the pager and its adapter, so it must only run after initViews has set them; item
     * index 2 of 5 shows "3/5", and negatives are clamped to 0.
     */
    private void updateTitle() {
        int cPosition = mViewPager.getCurrentItem();
        int cPosition1 = cPosition + 1;
        cPosition = cPosition1 < 0 ? 0 : cPosition1;

        int count = mViewPager.getAdapter().getCount();
        count = count < 0 ? 0 : count;

        setHeaderRightTextBtn("" + cPosition + "/" + count);
    }

    @Override
    public void addScreenListener(IPhotoViewActivity.OnScreenListener listener) {
        mScreenListeners.add(listener);
    }

    @Override
    public void removeScreenListener(IPhotoViewActivity.OnScreenListener listener) {
        mScreenListeners.remove(listener);
    }

    /**
     * A side is asked of each listener only until some listener claims it, while every listener
     * still gets onViewActivated. If listener A claims left and B claims right, the result is
     * BOTH; if none claims either side, it is NONE.
     */
    @Override
    public PhotoViewPager.InterceptType onTouchIntercept(float originX, float originY) {
        boolean interceptLeft = false;
        boolean interceptRight = false;
        for (IPhotoViewActivity.OnScreenListener listener : mScreenListeners) {
            if (!interceptLeft) {
                interceptLeft = listener.onInterceptMoveLeft(originX, originY);
            }
            if (!interceptRight) {
                interceptRight = listener.onInterceptMoveRight(originX, originY);
            }
            listener.onViewActivated();
        }
        PhotoViewPager.InterceptType type = PhotoViewPager.InterceptType.NONE;
        if (interceptLeft && interceptRight) {
            type = PhotoViewPager.InterceptType.BOTH;
        } else if (interceptLeft) {
            type = PhotoViewPager.InterceptType.LEFT;
        } else if (interceptRight) {
            type = PhotoViewPager.InterceptType.RIGHT;
        }
        return type;
    }

    private void setViewActivated() {
        for (IPhotoViewActivity.OnScreenListener listener : mScreenListeners) {
            listener.onViewActivated();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Dragging and settling both count as scrolling; only SCROLL_STATE_IDLE clears it.
        mViewScrolling = (state == ViewPager.SCROLL_STATE_IDLE) ? false : true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A selection keeps the header hidden if it already was, and hides it if the page changed
        // during a swipe; then listeners are notified and the "n/total" text refreshed.
        boolean fullScreen = mFullScreen || mViewScrolling;
        setFullScreen(fullScreen, true);
        setViewActivated();
        updateTitle();
    }

    /**
     * Serializable so it can travel in intent extras; filePath feeds the pager adapter and
     * currentItemIndex is range-checked in initViews.
     */
    public static final class PhotosData implements Serializable {
        private static final long serialVersionUID = -504329390812701138L;

        public String[] filePath;
        public int currentItemIndex;
    }
}
