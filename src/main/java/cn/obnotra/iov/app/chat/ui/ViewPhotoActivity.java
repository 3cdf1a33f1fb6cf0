/*
 * Shows one image file full screen from a path passed as an intent extra, with zoom and pan turned
 * on and a tap on the photo hiding or showing the header bar. The path is read in getIntentData
 * before the layout is set, decoded in initView, and reused by the header's right button, which
 * copies the file into the chat image save folder. A missing path or an undecodable file shows an
 * error toast and finishes the activity.
 */
package cn.obnotra.iov.app.chat.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

public final class ViewPhotoActivity extends BaseActivity {

    /**
     * Extra key for the image path; a null or empty value sends the activity to onError.
     */
    public static final String INTENT_EXTRA_PHOTO_PATH = "photoPath";

    private String mPhotoPath;

    /**
     * Starts true because the header is shown at first; each tap on the photo flips it.
     */
    private Boolean isVisible = true;      //这个布局中head内的组件是否可见

    @InjectView(R.id.photo_view)
    PhotoView mPhotoView;

    @InjectView(R.id.header_view)
    ViewGroup toolsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView(R.layout.activity_view_photo);
        // Injection has to follow setContentView, because the annotated views are only looked up
        // in the inflated layout.
        ButterKnife.inject(mActivity);
        initView();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        boolean isArgsValid = false;
        if (bundle != null) {
            mPhotoPath = bundle.getString(INTENT_EXTRA_PHOTO_PATH);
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
        setHeaderRightTextBtn("保存");

        //加载大图
        Bitmap bitmap = null;
        // OutOfMemoryError is caught alongside other exceptions, so an image too large to decode
        // leaves bitmap null and ends in onError rather than a crash.
        try {
            bitmap = BitmapFactory.decodeFile(mPhotoPath);
        } catch (OutOfMemoryError | Exception ignore) {
        }
        if (bitmap != null) {
            mPhotoView.bindPhoto(bitmap);
            mPhotoView.enableImageTransforms(true);

            // The header toggle is only wired when decoding succeeded, since the other branch
            // finishes the activity.
            mPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击了图片,将头部的组件status切换gone/visible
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
    void onSaveBtnClick() {
        boolean isSuccess = false;
        String targetDirPath = Configs.getChatImageSavePath();
        try {
            // The file keeps its own name: for "/sdcard/a/b.jpg" the text after the last '/' is
            // "b.jpg"; a path with no slash gives -1 + 1 = 0, so the whole path is used.
            isSuccess = FileUtils.copyFile(
                    mPhotoPath,
                    targetDirPath,
                    mPhotoPath.substring(mPhotoPath.lastIndexOf("/") + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isSuccess) {
            ToastUtils.showToast(this, "图片已保存至 " + targetDirPath + " 文件夹", true);
        } else {
            ToastUtils.showToast(this, "图片保存失败", false);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the photo view, which holds the decoded bitmap, before dropping the reference.
        if (mPhotoView != null) {
            mPhotoView.clear();
            mPhotoView = null;
        }
        super.onDestroy();
    }

}
