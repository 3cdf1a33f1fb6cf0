/*
 * Collects photos of the original and the copy of a car's driving licence and submits them for an
 * insurance quote. Tapping either slot sets mImageIndex and opens a camera/album chooser. The
 * chosen picture comes back in onActivityResult and is written to a temp file; setImagePath then
 * scales it into a slot-specific upload file and shows a preview. The finish button checks both
 * slots, uploads the original and then the copy one after the other, and sends both returned URLs
 * with the car id from the intent. A blocking dialog stays up from the first upload until the save
 * succeeds or any step fails.
 */
package cn.obnotra.iov.app.insure;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.webapi.task.uploadDrivingLicenseTask;
import cn.cstonline.kartor3.R;

import com.makeramen.rounded.RoundedImageView;

import java.io.InputStream;

/**
 * 保险 - 信息完善
 */
public class InsureInfoPerfectActivity extends BaseActivity {

    @InjectView(R.id.driving_listense_original)
    RoundedImageView mOriginalImage;

    @InjectView(R.id.driving_listense_copy)
    RoundedImageView mCopyImage;

    /**
     * Car id read from the launching intent; it is sent with both image URLs when the licence is
     * saved.
     */
    private String mCarId;

    private static final int IMAGE_PATH_ORIGINAL_INDEX = 1;
    private static final int IMAGE_PATH_COPY_INDEX = 2;
    /**
     * Records which slot the chooser was opened for. It must be set before the chooser is shown,
     * because onActivityResult has no slot of its own and relies on this value when storing the
     * picture.
     */
    private int mImageIndex = 0;

    /**
     * Local paths of the scaled images. They are set only after scaling succeeds and serve both as
     * the completeness check and as the upload sources.
     */
    private String mOriginalImagePath;
    private String mCopyImagePath;

    private ActionSheetDialog chooseDialog;

    /**
     * Keeps the original's uploaded URL between the first and second upload so both can be saved
     * together.
     */
    private String mImgPathUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insure_info_perfect_activity);
        // Runs after setContentView so the injected views and click handlers find their targets in
        // the inflated layout.
        ButterKnife.inject(mActivity);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("完善信息");
        setPageInfoStatic();
        setHeaderRightTextBtn("完成");

        mBlockDialog = new BlockDialog(mActivity);
        chooseDialog = new ActionSheetDialog(mActivity);
        // Must follow the creation of chooseDialog, since it installs its content and buttons on
        // that instance.
        setImageDialog();
    }

    @OnClick(R.id.driving_listense_original_rl)
    void uploadOriginalImageClick() {
        mImageIndex = IMAGE_PATH_ORIGINAL_INDEX;
        chooseDialog.show();
    }

    @OnClick(R.id.driving_listense_copy_rl)
    void uploadCopyImageClick() {
        mImageIndex = IMAGE_PATH_COPY_INDEX;
        chooseDialog.show();
    }

    @OnClick(R.id.common_header_right_txt_btn)
    void completeBtnClick() {

        // With both paths empty, only a toast is shown. With exactly one empty, an alert names the
        // missing side; for example, original empty and copy set gives 正本. Only when both are set
        // does the upload start.
        if (MyTextUtils.isEmpty(mOriginalImagePath) && MyTextUtils.isEmpty(mCopyImagePath)) {
            ToastUtils.show(mActivity, "请选择行驶证正（副）本，以便我们能准确帮您计算出保费。");
        } else if (MyTextUtils.isEmpty(mOriginalImagePath) || MyTextUtils.isEmpty(mCopyImagePath)) {
            String content = "请选择行驶证" + (MyTextUtils.isEmpty(mOriginalImagePath) ? "正本" : "副本") + "，以便我们能准确帮您计算出保费。";
            DialogUtils.showOkAlertDialog(mActivity, content);
        } else {
            mBlockDialog.show();
            uploadImage(mOriginalImagePath, false);
        }

    }

    /**
     * isUploaded is false on the first call, which uploads the original. That call's success
     * stores the URL and uploads the copy with true, and the second success saves both URLs. A
     * failure or cancellation at either step ends the chain, and a new attempt starts over from
     * the original.
     */
    private void uploadImage(String imagePath, final boolean isUploaded) {
        CommonDataWebService.getInstance().uploadFile(true,
                UploadFileTask.FileType.IMAGE, imagePath,
                new UploadFileTaskCallback() {

                    @Override
                    public void onSuccess(String url) {
                        if (!isUploaded) {
                            mImgPathUrl = url;
                            uploadImage(mCopyImagePath, true);
                        } else {
                            saveImagePath(mImgPathUrl, url);
                        }
                    }

                    @Override
                    public void onFailure() {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, "上传失败");
                    }

                    @Override
                    public void onCancelled() {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, "上传失败");
                    }
                });
    }

    /**
     * On success, the user confirms an alert and the screen finishes. On failure or error, only
     * the blocking dialog is closed and a toast shown, so both images can be submitted again.
     */
    private void saveImagePath(String frontUrl, String backUrl) {
        CarWebService.getInstance().uploadDrivingLicense(
                true,
                mCarId,
                frontUrl,
                backUrl,
                new MyAppServerTaskCallback<uploadDrivingLicenseTask.QueryParams, uploadDrivingLicenseTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(uploadDrivingLicenseTask.QueryParams qp, uploadDrivingLicenseTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        mBlockDialog.dismiss();
                        DialogUtils.showAlertDialog(
                                mActivity,
                                "提示",
                                "您的行驶证图片上传成功，我们将尽快安排人员为您计算出保费，请耐心等待。",
                                "确定",
                                false, false,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                    }

                    @Override
                    public void onFailure(uploadDrivingLicenseTask.QueryParams qp, uploadDrivingLicenseTask.BodyJO bodyJO, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, "上传失败");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, "上传失败");
                    }
                });
    }


    private void setImageDialog() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.user_image_action_sheet, null);
        chooseDialog.setContentView(view);
        Button takePhotoBtn = (Button) view.findViewById(R.id.image_choose_takephoto_btn);
        Button albumBtn = (Button) view.findViewById(R.id.image_choose_album_btn);
        Button cancelBtn = (Button) view.findViewById(R.id.action_sheet_cancel_btn);

        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app is asked to write the photo to the capture URI, so its result
                // carries no data and the file is read back from the temp path. The request code
                // must match the camera case in onActivityResult.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
                startActivityForResult(
                        Intent.createChooser(intent, "请选择要使用的拍照应用"),
                        20121);
            }
        });
        albumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();

                Intent intentChoosePic = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(
                        Intent.createChooser(
                                intentChoosePic,
                                "请选择要发送的图片"),
                        20122);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String imgSrcPath = "";
        switch (requestCode) {
            // 拍照
            case 20121:
                if (resultCode == RESULT_OK) {
                    // The captured photo is picked up from the temp path obtained with key 101,
                    // the same path the album branch copies into.
                    imgSrcPath = TempFileProvider.getTempFilePath(mActivity, 101);
                    setImagePath(imgSrcPath);
                }
                break;
            // 从相册选择
            case 20122:
                if (resultCode == RESULT_OK && data != null) {
                    try {
                        // The picker's URI has no file path: the photo is copied out of it.
                        Uri uri = data.getData();
                        // Any failure while opening, decoding or saving is caught and logged,
                        // which leaves imgSrcPath unchanged; setImagePath is still called
                        // afterwards.
                        InputStream in = mActivity.getContentResolver().openInputStream(uri);
                        try {
                            String copy = TempFileProvider.getTempFilePath(mActivity, 101);
                            if (FileUtils.saveBitmapToFile(BitmapFactory.decodeStream(in), copy)) {
                                imgSrcPath = copy;
                            }
                        } finally {
                            // Closes the stream in finally so it is released even when decoding or
                            // saving throws.
                            in.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setImagePath(imgSrcPath);
                }
                break;
        }
    }

    public void setImagePath(String imgSrcPath) {

        // The destination depends on mImageIndex, so the original and the copy are scaled into
        // separate files, and a new pick for one slot does not overwrite the other.
        String imgLocalPath = TempFileProvider.getTempFilePathForUploadImage(this, mImageIndex);

        try {
            // The slot's path and preview change only when scaling reports success. Otherwise, or
            // on an exception, the slot keeps its previous image.
            if (ImageUtils.scaleImageByShortSide(this, imgSrcPath, imgLocalPath)) {

                switch (mImageIndex) {
                    case IMAGE_PATH_ORIGINAL_INDEX:
                        mOriginalImagePath = imgLocalPath;
                        mOriginalImage.setImageBitmap(BitmapFactory.decodeFile(imgLocalPath));
                        break;
                    case IMAGE_PATH_COPY_INDEX:
                        mCopyImagePath = imgLocalPath;
                        mCopyImage.setImageBitmap(BitmapFactory.decodeFile(imgLocalPath));
                        break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
