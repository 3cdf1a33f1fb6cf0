/*
 * Shows a full-size preview of one local image file and lets the user hand its path back to the
 * caller. onCreate reads the path from the launching intent, inflates the layout, injects the
 * views, then decodes the file into the zoomable photo view. A tap on the photo hides or shows the
 * header bar. A missing path or a failed decode shows an error toast and finishes. The header's
 * right text returns the path with RESULT_OK.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

public final class PreViewPhotoActivity extends BaseActivity {

    public static final String INTENT_EXTRA_PHOTO_PATH = "photoPath";

    @InjectView(R.id.photo_view)
    PhotoView mPhotoView;

    @InjectView(R.id.header_view)
    ViewGroup toolsView;

    private String mPhotoPath;

    /**
     * Tracks whether the header bar is shown. It starts true and flips on each tap on the photo.
     */
    private Boolean isVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntentData();

        setContentView(R.layout.activity_view_thumbnail);
        ButterKnife.inject(mActivity);

        initView();
    }

    private void getIntentData() {

        boolean isArgsValid = false;

        Bundle b = getIntent().getExtras();
        if (null != b) {
            mPhotoPath = b.getString(INTENT_EXTRA_PHOTO_PATH);
            if (mPhotoPath != null && mPhotoPath.length() > 0) {
                isArgsValid = true;
            }
        }

        if (!isArgsValid) {
            onError();
        }
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderRightTextBtn("发送");

        // 由本地文件路径加载本地大图显示
        Bitmap bmp = null;
        // Exceptions and an OutOfMemoryError from decoding a large file are both swallowed, which
        // leaves bmp null so the else branch reports the error.
        try {
            bmp = BitmapFactory.decodeFile(mPhotoPath);
        }
        catch (OutOfMemoryError | Exception e) {
        }

        if (null != bmp) {
            mPhotoView.bindPhoto(bmp);
            mPhotoView.enableImageTransforms(true);

            mPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (isVisible) {
                        ViewUtils.gone(toolsView);
                        isVisible = false;
                    } else {
                        ViewUtils.visible(toolsView);
                        isVisible = true;
                    }
                }
            });
        } else {
            onError();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        AppHelper.getInstance().getNotificationController().cancelAllNotifications();
    }

    private void onError() {
        ToastUtils.show(this, "发生错误，请重试");
        finish();
    }

    @OnClick(R.id.header_right_text)
    void onSendBtnClick() {
        // Reuses the launching intent as the result, so its other extras go back together with the
        // path under the same key.
        Intent data = getIntent();
        data.putExtra(INTENT_EXTRA_PHOTO_PATH, mPhotoPath);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onDestroy() {
        // Releases the photo view through clear before the base teardown, and nulls the field so
        // the view is not held afterwards.
        if (null != mPhotoView) {
            mPhotoView.clear();
            mPhotoView = null;
        }
        super.onDestroy();
    }

}
