package cn.obnotra.iov.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;

/**
 * A modal spinner with an optional line of text, shown while a request runs. Back cancels it
 * unless setCancelable(false); touches outside do not.
 */
public class BlockDialog extends Dialog {
    private static final String DEFAULT_TEXT = "加载中...";

    private final TextView mTextView;

    public BlockDialog(Context context) {
        this(context, DEFAULT_TEXT);
    }

    public BlockDialog(Context context, boolean cancelable) {
        this(context, DEFAULT_TEXT);
        setCancelable(cancelable);
    }

    public BlockDialog(Context context, String text) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        int padding = ViewUtils.dip2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth(ViewUtils.dip2px(context, 110));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(ViewUtils.dip2px(context, 8));
        layout.setBackground(background);

        layout.addView(new ProgressBar(context));
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setPadding(0, padding / 2, 0, 0);
        layout.addView(mTextView);
        setContentView(layout);

        setCanceledOnTouchOutside(false);
        setText(text);
    }

    /**
     * Empty text hides the text line.
     */
    public void setText(String text) {
        mTextView.setText(text);
        mTextView.setVisibility(MyTextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
