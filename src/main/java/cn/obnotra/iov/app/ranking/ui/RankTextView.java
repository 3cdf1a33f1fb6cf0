/*
 * Shows a rank number in a RelativeLayout whose background marks a rise, fall or no change, with
 * an optional styled title. The constructor reads the RankingShowText attributes and adds the
 * inflated rank_layout as its only child; setRankingChange and setContentText then update views
 * found in it.
 */
package cn.obnotra.iov.app.ranking.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.appserverlib.http.util.TextUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.cstonline.kartor3.R;

public class RankTextView extends LinearLayout {
    private static final int DEFAULT_TEXT_COLOR = 0xffffffff;
    private static final int VALUE_RANKING_NO_CHANGE = 0;
    private TextView mContentText;
    private RelativeLayout mRelativeLayout;

    public RankTextView(Context context) {
        this(context, null);
    }

    public RankTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Recycled below once the three values have been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RankingShowText, defStyleAttr, 0);
        // attribute indices: 0 = title text, 1 = title color, 2 = title size
        String mTitleTextString = a.getText(0) == null ? ""
                : a.getText(0).toString();
        int mTitleTextColor = a.getColor(1, DEFAULT_TEXT_COLOR);
        // The size is in pixels and defaults to 10 dp converted by ImageUtils.dip2px, so it is
        // applied with COMPLEX_UNIT_PX.
        float mTitleTextSize = a.getDimensionPixelSize(2,
                ImageUtils.dip2px(context, 10));
        a.recycle();
        // Inflated without a parent, so the XML root's layout params are dropped; WRAP_CONTENT
        // params are set on root before it is added.
        View root = LayoutInflater.from(context).inflate(R.layout.rank_layout, null);
        mRelativeLayout = (RelativeLayout) root.findViewById(R.id.ranking_layout);
        TextView mTitleText = (TextView) root.findViewById(R.id.ranking_title);
        mContentText = (TextView) root.findViewById(R.id.ranking_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A missing or empty title leaves the title view as the layout defines it; its color and
        // size are applied only together with text.
        if (!TextUtils.isEmpty(mTitleTextString)) {
            mTitleText.setTextColor(mTitleTextColor);
            mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
            mTitleText.setText(mTitleTextString);
        }
        root.setLayoutParams(layoutParams);
        addView(root);
    }

    /**
     * Only the sign of flag matters: 3 picks the rise background, 0 no change, -2 the fall
     * background.
     */
    public void setRankingChange(int flag) {
        if (flag > VALUE_RANKING_NO_CHANGE) {
            mRelativeLayout.setBackgroundResource(R.drawable.ranking_rise_bg);
        } else if (flag == VALUE_RANKING_NO_CHANGE) {
            mRelativeLayout.setBackgroundResource(R.drawable.ranking_no_change_bg);
        } else {
            mRelativeLayout.setBackgroundResource(R.drawable.ranking_fall_bg);
        }
        invalidate();
    }

    public void setContentText(long rank) {
        // Ranks of five or more digits use a smaller font: 12345 is shown at 15 dip, while 9999
        // stays at 16.
        if (rank > 9999) {
            mContentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        } else {
            mContentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
        mContentText.setText(rank + "");
        invalidate();
    }

}
