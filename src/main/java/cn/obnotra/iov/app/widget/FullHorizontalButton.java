package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A full-width settings row: title on the left, hint text on the right, then an optional red tips
 * dot and an arrow, with a divider line under it. The layout gives the title as android:text and
 * the hint as android:hint.
 */
public class FullHorizontalButton extends FrameLayout {

    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint};

    private final int mTitleLeftPadding;
    private final TextView mTitleView;
    private final TextView mHintView;
    private final View mTipsDot;
    private final TextView mArrowView;
    private final View mDivider;

    public FullHorizontalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        mTitleLeftPadding = dip(15);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(dip(48));
        row.setPadding(mTitleLeftPadding, 0, mTitleLeftPadding, 0);

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        mTitleView.setSingleLine(true);
        row.addView(mTitleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mHintView = new TextView(context);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHintView.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        mHintView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mHintView.setSingleLine(true);
        mHintView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams hintLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        hintLp.leftMargin = dip(10);
        row.addView(mHintView, hintLp);

        mTipsDot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        mTipsDot.setBackgroundDrawable(dot);
        mTipsDot.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(dip(8), dip(8));
        dotLp.leftMargin = dip(6);
        row.addView(mTipsDot, dotLp);

        mArrowView = new TextView(context);
        mArrowView.setText("\u203A");
        mArrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mArrowView.setTextColor(Color.rgb(0xbb, 0xbb, 0xbb));
        LinearLayout.LayoutParams arrowLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        arrowLp.leftMargin = dip(6);
        row.addView(mArrowView, arrowLp);

        content.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mDivider = new View(context);
        mDivider.setBackgroundColor(Color.rgb(0xdd, 0xdd, 0xdd));
        LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        dividerLp.leftMargin = mTitleLeftPadding;
        content.addView(mDivider, dividerLp);
        addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            CharSequence title = a.getText(0);
            CharSequence hint = a.getText(1);
            a.recycle();
            mTitleView.setText(title);
            mHintView.setText(hint);
        }
    }

    public void setTitleText(String title) {
        mTitleView.setText(title);
    }

    public void setHintText(String hint) {
        mHintView.setText(hint);
    }

    public void setTipsDotVisibility(int visibility) {
        mTipsDot.setVisibility(visibility);
    }

    public void setArrowVisibility(int visibility) {
        mArrowView.setVisibility(visibility);
    }

    /**
     * Left inset of the divider line, in pixels (0: the line spans the whole row).
     */
    public void setDividerPadding(int padding) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mDivider.getLayoutParams();
        lp.leftMargin = padding;
        mDivider.setLayoutParams(lp);
    }

    /**
     * true: the divider starts under the title (a row inside a group); false: it spans the whole
     * row (the last row of a group).
     */
    public void setDivideToLeftTitle(boolean toLeftTitle) {
        setDividerPadding(toLeftTitle ? mTitleLeftPadding : 0);
    }

    private int dip(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
