// Stand-in for android-spinnerwheel's AbstractWheel (antistatic.spinnerwheel), which is not served.
// A vertical selector that layouts can name by this class: it shows five rows from its adapter,
// the current item in the middle and its neighbours dimmed. A vertical drag moves the current item
// one row per row height dragged; a tap on a row tells the clicking listeners its item index.
// Changing the current item tells the changing listeners. No fling or scroll animation.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class AbstractWheel extends LinearLayout {

    private static final int VISIBLE_ITEMS = 5;

    private ArrayWheelAdapter<?> mAdapter;
    private int mCurrentItem;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<OnWheelClickedListener>();
    /** Adapter rows of earlier layouts by slot, handed back to the adapter for reuse. */
    private final View[] mRowViews = new View[VISIBLE_ITEMS];

    private final int mTouchSlop;
    private float mDownY;
    private float mLastStepY;
    private boolean mDragged;

    public AbstractWheel(Context context) {
        this(context, null);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        int count = adapter != null ? adapter.getItemsCount() : 0;
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            mRowViews[i] = null;
        }
        rebuildRows();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** An index outside the adapter's items is brought to the nearest end. */
    public void setCurrentItem(int index, boolean animated) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        rebuildRows();
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    private void rebuildRows() {
        removeAllViews();
        int count = mAdapter != null ? mAdapter.getItemsCount() : 0;
        for (int slot = 0; slot < VISIBLE_ITEMS; slot++) {
            int index = mCurrentItem - VISIBLE_ITEMS / 2 + slot;
            if (index >= 0 && index < count) {
                View row = mAdapter.getItem(index, mRowViews[slot], this);
                row.setAlpha(index == mCurrentItem ? 1f : 0.4f);
                mRowViews[slot] = row;
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            } else {
                addView(new View(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Rows never get the touch: the wheel handles taps and drags itself.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mAdapter == null) {
            return false;
        }
        float rowHeight = getHeight() / (float) VISIBLE_ITEMS;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mLastStepY = mDownY;
                mDragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragged = true;
                }
                if (rowHeight > 0) {
                    // Dragging up brings the next items into the middle.
                    while (mLastStepY - event.getY() >= rowHeight) {
                        mLastStepY -= rowHeight;
                        setCurrentItem(mCurrentItem + 1);
                    }
                    while (event.getY() - mLastStepY >= rowHeight) {
                        mLastStepY += rowHeight;
                        setCurrentItem(mCurrentItem - 1);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragged && rowHeight > 0) {
                    int index = mCurrentItem - VISIBLE_ITEMS / 2 + (int) (event.getY() / rowHeight);
                    if (index >= 0 && index < mAdapter.getItemsCount()) {
                        for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(mClickingListeners)) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
