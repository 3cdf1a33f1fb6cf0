package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.obnotra.iov.app.config.newfunction.NewFunctionManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A red dot that marks functions the user has not tried yet. It shows while any of its function
 * ids is still unused (NewFunctionManager) and follows changes while attached.
 */
public class NewFunctionDot extends ImageView {
    private final Set<String> mFunctionIds = new HashSet<String>();
    private int mHideVisibility = View.GONE;

    /** Kept as a field: the manager holds listeners weakly. */
    private final NewFunctionManager.FunctionListener mFunctionListener = new NewFunctionManager.FunctionListener() {
        @Override
        public void onUseStatusChange(String funcId, boolean used) {
            if (mFunctionIds.contains(funcId)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        updateVisibility();
                    }
                });
            }
        }
    };

    public NewFunctionDot(Context context) {
        this(context, null);
    }

    public NewFunctionDot(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewFunctionDot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getDrawable() == null) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFFFF3B30);
            int size = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
            dot.setSize(size, size);
            setImageDrawable(dot);
        }
        updateVisibility();
    }

    /**
     * Visibility used while every function is used: GONE by default, or INVISIBLE to keep the
     * dot's space.
     */
    public void setHideVisibility(int visibility) {
        mHideVisibility = visibility;
        updateVisibility();
    }

    /**
     * A single id; null clears the ids, which hides the dot.
     */
    public void setFuctionId(String functionId) {
        mFunctionIds.clear();
        if (functionId != null) {
            mFunctionIds.add(functionId);
        }
        updateVisibility();
    }

    public void setFuctionIds(String... functionIds) {
        mFunctionIds.clear();
        if (functionIds != null) {
            mFunctionIds.addAll(Arrays.asList(functionIds));
        }
        updateVisibility();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            NewFunctionManager.getInstance(getContext()).addFunctionListener(mFunctionListener);
            updateVisibility();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!isInEditMode()) {
            NewFunctionManager.getInstance(getContext()).removeFunctionListener(mFunctionListener);
        }
        super.onDetachedFromWindow();
    }

    private void updateVisibility() {
        boolean allUsed = isInEditMode() || mFunctionIds.isEmpty()
                || NewFunctionManager.getInstance(getContext()).isAllFunctionUsed(mFunctionIds);
        setVisibility(allUsed ? mHideVisibility : View.VISIBLE);
    }
}
