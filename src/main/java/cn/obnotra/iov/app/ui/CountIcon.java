/*
 * Shows a numeric badge: each setText call hides the view when the text parses to a number of zero
 * or less or is blank, and otherwise shows it, picks a small or large background by text length
 * and caps long text at "99+". Subclasses can swap the two backgrounds by overriding the protected
 * resource getters.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.kartor3.R;

public class CountIcon extends TextView {

    public CountIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CountIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountIcon(Context context) {
        super(context);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        boolean isNum = false;
        int count = -1;
        try {
            count = Integer.parseInt(String.valueOf(text));
            isNum = true;
        } catch (NumberFormatException e) {

        }
        // For example, "0" or "-3" parses to a count of zero or less and hides the badge, while
        // non-numeric text such as "new" stays visible.
        if ((isNum && count <= 0) || MyTextUtils.isBlank(text)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // One character gets the small background. "12" keeps the large one as it is, and
            // "100" (three characters) is shown as "99+".
            if (text.length() < 2) {
                setBackgroundResource(getCountIconBgSmallResId());
            } else {
                if (text.length() > 2) {
                    text = "99+";
                }
                setBackgroundResource(getCountIconBgLargeResId());
            }
        }
        super.setText(text, type);
    }

    protected int getCountIconBgSmallResId() {
        return R.drawable.count_icon_bg_small;
    }

    protected int getCountIconBgLargeResId() {
        return R.drawable.count_icon_bg_large;
    }
}
