package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One tab of the main tab bar: an icon over a label, a red dot for news and a count badge. It
 * takes android:text, android:textSize, android:textColor and android:drawableTop from its layout
 * tag; in the checked state its children are selected, so state_selected selectors apply.
 * A tap checks it and tells the listener, also when it is checked already.
 */
public class TabBar extends FrameLayout implements View.OnClickListener {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(TabBar tabBar, boolean isChecked);
    }

    /** Sorted by attribute id, as obtainStyledAttributes needs. */
    private static final int[] ATTRS = {
            android.R.attr.textSize,
            android.R.attr.textColor,
            android.R.attr.text,
            android.R.attr.drawableTop
    };

    private final TextView mLabel;
    private final View mNotifyDot;
    private final TextView mCountView;
    private boolean mChecked;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private OnCheckedChangeListener mOnCheckedChangeWidgetListener;

    public TabBar(Context context) {
        this(context, null);
    }

    public TabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;

        mLabel = new TextView(context);
        mLabel.setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        int textSize = a.getDimensionPixelSize(0, 0);
        if (textSize > 0) {
            mLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        ColorStateList textColor = a.getColorStateList(1);
        if (textColor != null) {
            mLabel.setTextColor(textColor);
        }
        mLabel.setText(a.getText(2));
        Drawable icon = a.getDrawable(3);
        a.recycle();
        mLabel.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        addView(mLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mNotifyDot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFFF3B30);
        mNotifyDot.setBackground(dot);
        int dotSize = (int) (8 * density + 0.5f);
        LayoutParams dotParams = new LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        dotParams.leftMargin = (int) (14 * density);
        dotParams.topMargin = (int) (4 * density);
        addView(mNotifyDot, dotParams);
        mNotifyDot.setVisibility(View.GONE);

        mCountView = new TextView(context);
        mCountView.setTextColor(Color.WHITE);
        mCountView.setTextSize(10);
        mCountView.setGravity(Gravity.CENTER);
        int countPadding = (int) (4 * density);
        mCountView.setPadding(countPadding, 0, countPadding, 0);
        mCountView.setMinWidth((int) (16 * density));
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(0xFFFF3B30);
        badge.setCornerRadius(8 * density);
        mCountView.setBackground(badge);
        LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (16 * density),
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        countParams.leftMargin = (int) (20 * density);
        countParams.topMargin = (int) (2 * density);
        addView(mCountView, countParams);
        mCountView.setVisibility(View.GONE);

        setOnClickListener(this);
    }

    public String getText() {
        CharSequence text = mLabel.getText();
        return text == null ? "" : text.toString();
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * The group's listener hears every change; the user's listener hears only a tab becoming
     * checked.
     */
    public void setChecked(boolean checked) {
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        mLabel.setSelected(checked);
        if (mOnCheckedChangeWidgetListener != null) {
            mOnCheckedChangeWidgetListener.onCheckedChanged(this, checked);
        }
        if (checked && mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, true);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * For the TabbarGroup holding this tab.
     */
    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeWidgetListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!mChecked) {
            setChecked(true);
        } else if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, true);
        }
    }

    public void showNotify() {
        mNotifyDot.setVisibility(View.VISIBLE);
    }

    public void dismissNotify() {
        mNotifyDot.setVisibility(View.GONE);
    }

    /**
     * A count above 0 shows the badge ("99+" above 99); 0 hides it.
     */
    public void setCount(int count) {
        if (count > 0) {
            mCountView.setText(count > 99 ? "99+" : String.valueOf(count));
            mCountView.setVisibility(View.VISIBLE);
        } else {
            mCountView.setVisibility(View.GONE);
        }
    }
}
