package cn.obnotra.iov.app.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Switches a screen part between its data view and a loading, failure or no-data tip. The tips sit
 * in one layer added to the main layout; the data view is hidden while a tip shows. A tap on the
 * failure tip shows loading and asks the Callback for the data again.
 */
public class ViewTipModule {

    public interface Callback {
        void getData();
    }

    public interface EmptyViewClickCallback {
        void setEmptyViewClick();
    }

    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_FAIL = "加载失败，点击重试";
    private static final String TEXT_NO_DATA = "暂无数据";
    private static final int TEXT_COLOR = 0xFF999999;

    private final View mDataView;
    private final FrameLayout mTipLayout;
    private final View mLoadingView;
    private final TextView mFailView;
    private final LinearLayout mNoDataView;
    private final ImageView mNoDataImage;
    private final TextView mNoDataText;

    public ViewTipModule(Activity activity, ViewGroup mainLayout, View dataView, Callback callback) {
        this(activity, mainLayout, dataView, true, callback);
    }

    /**
     * @param showLoading start in the loading state
     */
    public ViewTipModule(Activity activity, ViewGroup mainLayout, View dataView, boolean showLoading,
                         Callback callback) {
        this(activity, mainLayout, dataView, showLoading, callback, false, null);
    }

    /**
     * @param emptyViewClickable whether a tap on the no-data tip goes to emptyViewClickCallback
     */
    public ViewTipModule(Activity activity, ViewGroup mainLayout, View dataView, boolean showLoading,
                         boolean emptyViewClickable, EmptyViewClickCallback emptyViewClickCallback) {
        this(activity, mainLayout, dataView, showLoading, null, emptyViewClickable, emptyViewClickCallback);
    }

    private ViewTipModule(Activity activity, ViewGroup mainLayout, View dataView, boolean showLoading,
                          final Callback callback, boolean emptyViewClickable,
                          final EmptyViewClickCallback emptyViewClickCallback) {
        mDataView = dataView;
        int padding = ViewUtils.dip2px(activity, 12);

        mTipLayout = new FrameLayout(activity);
        mTipLayout.setClickable(true);

        LinearLayout loading = new LinearLayout(activity);
        loading.setOrientation(LinearLayout.VERTICAL);
        loading.setGravity(Gravity.CENTER_HORIZONTAL);
        loading.addView(new ProgressBar(activity));
        TextView loadingText = createText(activity, TEXT_LOADING, padding);
        loading.addView(loadingText);
        mLoadingView = loading;
        mTipLayout.addView(loading, centered());

        mFailView = createText(activity, TEXT_FAIL, padding);
        if (callback != null) {
            mFailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLodingState();
                    callback.getData();
                }
            });
        }
        mTipLayout.addView(mFailView, centered());

        mNoDataView = new LinearLayout(activity);
        mNoDataView.setOrientation(LinearLayout.VERTICAL);
        mNoDataView.setGravity(Gravity.CENTER_HORIZONTAL);
        mNoDataImage = new ImageView(activity);
        mNoDataView.addView(mNoDataImage);
        mNoDataText = createText(activity, TEXT_NO_DATA, padding);
        mNoDataView.addView(mNoDataText);
        if (emptyViewClickable && emptyViewClickCallback != null) {
            mTipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNoDataView.getVisibility() == View.VISIBLE) {
                        emptyViewClickCallback.setEmptyViewClick();
                    }
                }
            });
        }
        mTipLayout.addView(mNoDataView, centered());

        mainLayout.addView(mTipLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (showLoading) {
            showLodingState();
        } else {
            ViewUtils.gone(mTipLayout);
        }
    }

    public void showLodingState() {
        showTip(mLoadingView);
    }

    public void showSuccessState() {
        ViewUtils.gone(mTipLayout);
        ViewUtils.visible(mDataView);
    }

    public void showFailState() {
        showTip(mFailView);
    }

    public void showNoDataState() {
        showNoDataState(TEXT_NO_DATA);
    }

    public void showNoDataState(String text) {
        showNoDataStateWithImgAndText(0, text);
    }

    public void showNoDataText(String text) {
        showNoDataState(text);
    }

    /**
     * A resId of 0 shows the text alone.
     */
    public void showNoDataStateWithImgAndText(int resId, String text) {
        if (resId != 0) {
            mNoDataImage.setImageResource(resId);
            ViewUtils.visible(mNoDataImage);
        } else {
            ViewUtils.gone(mNoDataImage);
        }
        mNoDataText.setText(text);
        showTip(mNoDataView);
    }

    private void showTip(View tip) {
        ViewUtils.gone(mDataView, mLoadingView, mFailView, mNoDataView);
        ViewUtils.visible(tip, mTipLayout);
    }

    private static TextView createText(Activity activity, String text, int padding) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(TEXT_COLOR);
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private static FrameLayout.LayoutParams centered() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
