// Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library), which
// is not served: a vertical LinearLayout holding the refreshable view between a start and an end
// indicator line. Dragging past the list's start or end (as the Mode permits) and releasing far
// enough starts a refresh: the indicator says it is loading and the listener is called; the caller
// ends it with onRefreshComplete(). No animation and no pull images. The layout's ptr:ptrMode
// attribute (the app's attrs.xml, styleable PullToRefresh) sets the starting Mode.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The indicator's labels, as getLoadingLayoutProxy() hands them out. */
    public interface ILoadingLayout {
        void setLastUpdatedLabel(CharSequence label);
    }

    private static final int INDICATOR_HEIGHT_DP = 48;

    private T mRefreshableView;
    private TextView mStartIndicator;
    private TextView mEndIndicator;
    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private final int mTouchSlop;
    private final int mIndicatorHeight;
    private float mInitialY;
    private float mInitialX;
    /** 0 when not dragging, 1 when pulling from the start, -1 when pulling from the end. */
    private int mPullDirection;
    private int mPullDistance;
    private CharSequence mLastUpdatedLabel;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mIndicatorHeight = (int) (INDICATOR_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, cn.cstonline.kartor3.R.styleable.PullToRefresh);
            mMode = Mode.values()[a.getInt(cn.cstonline.kartor3.R.styleable.PullToRefresh_ptrMode, mMode.ordinal())];
            a.recycle();
        }

        mStartIndicator = createIndicator(context);
        addView(mStartIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mEndIndicator = createIndicator(context);
        addView(mEndIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The last-updated label shows under the indicator's text while a refresh runs. */
    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                mLastUpdatedLabel = label;
            }
        };
    }

    public abstract boolean isReadyForPullStart();

    public abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Starts a refresh from the start end without a pull, as a pull would; does nothing while a
     * refresh is already running.
     */
    public final void setRefreshing() {
        if (!mRefreshing) {
            startRefreshing(1);
        }
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mPullDirection = 0;
        mStartIndicator.setVisibility(GONE);
        mEndIndicator.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mRefreshing || mMode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = event.getX();
                mInitialY = event.getY();
                mPullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(event.getX() - mInitialX)) {
                    if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                        mPullDirection = 1;
                    } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        mPullDirection = -1;
                    }
                }
                break;
            default:
                break;
        }
        return mPullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPullDirection == 0 || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half of the finger's travel, as a rubber band would.
                mPullDistance = (int) Math.max(0, (event.getY() - mInitialY) * mPullDirection / 2);
                TextView indicator = mPullDirection > 0 ? mStartIndicator : mEndIndicator;
                indicator.setVisibility(VISIBLE);
                indicator.setText(mPullDistance >= mIndicatorHeight ? "松开刷新"
                        : (mPullDirection > 0 ? "下拉刷新" : "上拉加载更多"));
                return true;
            case MotionEvent.ACTION_UP:
                if (mPullDistance >= mIndicatorHeight) {
                    startRefreshing(mPullDirection);
                } else {
                    onRefreshComplete();
                }
                mPullDistance = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                mPullDistance = 0;
                return true;
            default:
                return true;
        }
    }

    private void startRefreshing(int direction) {
        mRefreshing = true;
        mPullDirection = 0;
        TextView indicator = direction > 0 ? mStartIndicator : mEndIndicator;
        indicator.setText(mLastUpdatedLabel == null ? "正在加载..." : "正在加载...\n" + mLastUpdatedLabel);
        indicator.setVisibility(VISIBLE);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (direction > 0) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private TextView createIndicator(Context context) {
        TextView indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        indicator.setMinHeight(mIndicatorHeight);
        indicator.setVisibility(GONE);
        return indicator;
    }
}
