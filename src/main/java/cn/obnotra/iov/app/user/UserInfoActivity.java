/*
 * Shows the user's own profile and lets each field be edited: avatar, nickname, mood, sex,
 * birthday, city and driving licence. The profile being edited lives in a temporary holder in
 * UserInfoData: onCreate puts the user's info into it, and each onResume reads it back into
 * mTempInfo and redraws the views. Sex, birthday and city are changed in place through action
 * sheets; each change is written to mTempInfo, shown at once and sent to the server as a
 * single-field update. The avatar goes through camera or album, then a crop screen, then an upload
 * whose returned path is sent as the new avatar.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bean.UserCityBean;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.CityActionSheetDialog;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;


public class UserInfoActivity extends BaseActivity {
    /**
     * Profile object every editor below writes into before sending its change. It is null until
     * the first onResume assigns it.
     */
    private UserInfo mTempInfo;
    /**
     * Holds whichever action sheet, avatar or sex, was built last, so its buttons' listeners can
     * dismiss it. Each tap on those rows replaces it with a new dialog.
     */
    private ActionSheetDialog chooseDialog;
    public static final int REQUEST_CAPTURE_IMAGE = 20121;
    public static final int REQUEST_SELECT_IMAGE = 20122;
    /**
     * Derived from the select code so the three request codes stay distinct: 20122 + 1 = 20123,
     * which onActivityResult matches as the crop result.
     */
    public static final int REQUEST_CROP_IMAGE = REQUEST_SELECT_IMAGE + 1;
    @InjectView(R.id.user_info_avatar_img)
    ImageView mUserAvatar;
    @InjectView(R.id.user_info_nickName_tv)
    TextView mUserNickNameTv;
    @InjectView(R.id.user_info_mood_tv)
    TextView mUserMoodTv;
    @InjectView(R.id.user_info_sex_tv)
    TextView mUserSexTv;
    @InjectView(R.id.user_info_birth_tv)
    TextView mUserBirthTv;
    @InjectView(R.id.user_info_city_tv)
    TextView mUserCityTv;
    /**
     * Province and city codes, names and list indices for the city sheet. It starts empty, is
     * filled in afterDataLoaded, and is replaced by the sheet's own bean when a city is picked.
     */
    private UserCityBean mUserCityBean = new UserCityBean();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_activity);
        // Binds the annotated views and click handlers, so it must follow setContentView, whose
        // layout holds those views.
        ButterKnife.inject(mActivity);
        initData();
        initView();
    }

    private void initData() {
        // Puts the user's stored info into the shared temporary holder each time the activity is
        // created. Later edits go to the object read back from there in onResume.
        UserInfo mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        UserInfoData.getInstance(mActivity).updateTempUserInfo(mUserInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so whatever profile is in the temporary holder when the
        // activity comes back is what gets shown and edited.
        mTempInfo = UserInfoData.getInstance(mActivity).getTempUserInfo();
        updateView();
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("个人信息");
        setPageInfoStatic();

        // Wait dialog shown while the avatar uploads; uploadImage dismisses it in each of its
        // callbacks.
        mBlockDialog = new BlockDialog(mActivity, "请稍等...");

        cityActionSheet = CityActionSheetDialog.newInstance(mActivity);
        // The city list loads with a completion callback. The city label and the sheet's done
        // listener are set up only in afterDataLoaded, once names and indices can be resolved.
        cityActionSheet.loadCityData(new CityActionSheetDialog.OnLoadCompleteListener() {
            @Override
            public void onComplete() {
                afterDataLoaded();
            }
        });

        dateActionSheet = new DateActionSheetDialog(mActivity);
        // Starting date for the picker when no birthday has been parsed. updateView and onSetBirth
        // overwrite it from the stored or shown date.
        dateActionSheet.setNowDate(1990, 1, 1);
        dateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {

                // The picked date is formatted once, and the same string is stored, shown and
                // sent.
                String nowDate = MyDateUtils.userBirthdayFormat(year, month, dayOfMonth);
                mTempInfo.setBirthday(nowDate);
                mUserBirthTv.setText(nowDate);

                // Sends only the birthday field; the local value was already changed above.
                UserWebService.getInstance().updateMyInfo(true,
                        UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create().birthday(nowDate),
                        new UpdateMyInfoDynamicFieldTaskCallback());
            }
        });
    }

    /**
     * Both sheets are created once in initView and reused on every tap of their rows.
     */
    DateActionSheetDialog dateActionSheet;
    CityActionSheetDialog cityActionSheet;

    /**
     * Runs when the city data has loaded. It redraws the profile, then turns mTempInfo's province
     * and city codes into names and list indices so the city sheet opens on the current choice.
     */
    void afterDataLoaded() {
        updateView();

        mUserCityBean.userProvinceCode = mTempInfo.provinceCode;
        mUserCityBean.userCityCode = mTempInfo.cityCode;
        mUserCityBean.userProvinceName = getAppHelper().getCityData().getProvinceName(mTempInfo.provinceCode);
        mUserCityBean.userCityName = getAppHelper().getCityData().getCityName(mTempInfo.cityCode);
        mUserCityBean.userProvinceIndex = cityActionSheet.getProvinceIndex(mUserCityBean.userProvinceName);

        // The city index is looked up within the province found above, so the province index must
        // be resolved first.
        mUserCityBean.userCityIndex = cityActionSheet.getCityIndex(mUserCityBean.userProvinceIndex, mUserCityBean.userCityName);
        mUserCityTv.setText(getCityName(mUserCityBean.userProvinceName, mUserCityBean.userCityName));

        // On a pick, the sheet's bean replaces mUserCityBean so the next open starts at the new
        // indices. The codes go into mTempInfo and the label is redrawn.
        cityActionSheet.setOnDoneListener(new CityActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(UserCityBean userCityBean) {
                UserInfoActivity.this.mUserCityBean = userCityBean;

                mTempInfo.provinceCode = userCityBean.userProvinceCode;
                mTempInfo.cityCode = userCityBean.userCityCode;
                mUserCityTv.setText(getCityName(userCityBean.userProvinceName, userCityBean.userCityName));

                // Province and city are sent as two separate single-field updates, one request
                // each.
                UserWebService.getInstance().updateMyInfo(true,
                        UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create().province(mTempInfo.provinceCode),
                        new UpdateMyInfoDynamicFieldTaskCallback());

                UserWebService.getInstance().updateMyInfo(true,
                        UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create().city(mTempInfo.cityCode),
                        new UpdateMyInfoDynamicFieldTaskCallback());
            }
        });
    }

    /**
     * Joins the two names with a space and trims, so a blank part leaves no stray space: province
     * "X" with city "" gives "X".
     */
    private String getCityName(String userProvinceName, String userCityName) {
        String cityName = userProvinceName + " " + userCityName;
        cityName = cityName.trim();
        return cityName;
    }

    /**
     * Redraws every field from mTempInfo and does nothing while it is null.
     */
    private void updateView() {
        if (mTempInfo != null) {
            ImageLoaderHelper.displayAvatar(mTempInfo.getAvatarPath(), mUserAvatar);
            mUserNickNameTv.setText(mTempInfo.getNickname());
            mUserMoodTv.setText(mTempInfo.getSignature());
            String sexText = "";
            // Sex code 1 shows the man string and 2 the woman string; any other code leaves the
            // label empty.
            switch (mTempInfo.getSex()) {
                case 1:
                    sexText = getString(R.string.man);
                    break;
                case 2:
                    sexText = getString(R.string.woman);
                    break;
            }
            mUserSexTv.setText(sexText);
            String bth = mTempInfo.getBirthday();
            if (MyTextUtils.isEmpty(bth)) {
                mUserBirthTv.setText("");
            } else {
                String[] dateArr = bth.split("-");
                // Only a birthday of three dash-separated parts is shown, and its parts, parsed as
                // integers, also preset the picker. Any other shape clears the label.
                if (dateArr.length == 3) {
                    dateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]),
                            Integer.parseInt(dateArr[2]));
                    mUserBirthTv.setText(bth);
                } else {
                    mUserBirthTv.setText("");
                }
            }
        }
    }

    @OnClick(R.id.user_info_avatar)
    void onSetAvatar() {
        // Builds a fresh three-button sheet on each tap. Both choices close it before starting
        // their activity, and the result comes back in onActivityResult.
        LayoutInflater inflater = mActivity.getLayoutInflater();
        chooseDialog = new ActionSheetDialog(mActivity);
        View rootView = inflater.inflate(R.layout.user_image_action_sheet, null);
        Button takePhotoBtn = (Button) rootView.findViewById(R.id.image_choose_takephoto_btn);
        takePhotoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
                startActivityForResult(ActivityIntentHelper.getCaptureImageIntent(mActivity), REQUEST_CAPTURE_IMAGE);
            }
        });
        Button albumBtn = (Button) rootView.findViewById(R.id.image_choose_album_btn);
        albumBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
                startActivityForResult(ActivityIntentHelper.getSelectImageIntent(mActivity), REQUEST_SELECT_IMAGE);
            }
        });
        Button cancelBtn = (Button) rootView.findViewById(R.id.action_sheet_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
            }
        });
        chooseDialog.setContentView(rootView);
        chooseDialog.show();

    }

    @OnClick(R.id.user_info_nickName)
    void onSetNickName() {
        // Nickname, mood and licence are edited in other screens, which are given this page's
        // mPageInfo.
        ActivityNav.user().startUpdateNickName(mActivity, mPageInfo);
    }

    @OnClick(R.id.user_info_mood)
    void onSetMood() {
        ActivityNav.user().startUpdateMood(mActivity, mPageInfo);
    }

    @OnClick(R.id.user_info_sex)
    void onSetSex() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        chooseDialog = new ActionSheetDialog(mActivity);
        View rootView = inflater.inflate(R.layout.user_sex_action_sheet, null);
        // The sex sheet layout reuses the image sheet's button ids: the first button sets code 1
        // and the second sets code 2.
        Button manBtn = (Button) rootView.findViewById(R.id.image_choose_takephoto_btn);
        manBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
                // The new code is stored and shown at once, then sent to the server through
                // syncUserSex.
                mTempInfo.setSex(1);
                mUserSexTv.setText(R.string.man);

                syncUserSex(mTempInfo.getSex());
            }
        });
        Button albumBtn = (Button) rootView.findViewById(R.id.image_choose_album_btn);
        albumBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
                mTempInfo.setSex(2);
                mUserSexTv.setText(R.string.woman);

                syncUserSex(mTempInfo.getSex());
            }
        });
        Button cancelBtn = (Button) rootView.findViewById(R.id.action_sheet_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
            }
        });
        chooseDialog.setContentView(rootView);
        chooseDialog.show();
    }

    /**
     * Sends only the sex field to the server.
     */
    private void syncUserSex(int sexValue) {
        UserWebService.getInstance().updateMyInfo(true,
                UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create().sex(sexValue),
                new UpdateMyInfoDynamicFieldTaskCallback());
    }

    @OnClick(R.id.user_info_birth)
    void onSetBirth() {
        String bth = mUserBirthTv.getText().toString();
        // Seeds the picker from the shown label unless it is empty or "0", so the sheet opens on
        // the displayed birthday. Otherwise the picker keeps the last date it was given, which
        // starts as the default set in initView.
        if (!MyTextUtils.isEmpty(bth) && !("0".equals(bth))) {
            String[] dateArr = bth.split("-");
            dateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]),
                    Integer.parseInt(dateArr[2]));
        }
        dateActionSheet.show();
    }

    @OnClick(R.id.user_info_city)
    void onSetCity() {
        // Preselects the indices saved in mUserCityBean. Before afterDataLoaded has run, these are
        // the bean's initial values.
        cityActionSheet.setNowProvince(mUserCityBean.userProvinceIndex);
        cityActionSheet.setNowCity(mUserCityBean.userCityIndex);
        cityActionSheet.show();

    }

    @OnClick(R.id.user_info_driving_license)
    void onSetDrivingLicense() {
        ActivityNav.user().startUpdateDriverLicense(mActivity, mPageInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Avatar result chain: a capture or select result leads to cropImage, and the crop result
        // leads to the upload. A result other than OK at any step ends the chain with no change.
        switch (requestCode) {
            case REQUEST_CAPTURE_IMAGE:
                // 相机返回
                if (resultCode == Activity.RESULT_OK) {
                    // The camera result intent is not read. The image is the temp file for 101,
                    // handed to the crop app through the provider (a file Uri may not leave the app).
                    cropImage(TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
                }
                break;
            case REQUEST_SELECT_IMAGE:
                // 从相册返回
                if (resultCode == Activity.RESULT_OK && data != null) {
                    cropImage(data.getData());
                }
                break;
            case REQUEST_CROP_IMAGE:
                // 裁剪返回
                if (resultCode == Activity.RESULT_OK) {
                    // Uploads the cropped picture from a temp file path rather than from the
                    // returned intent.
                    updateUserAvatar(TempFileProvider.getTempFilePath(mActivity, 102));
                }
                break;
        }
    }

    /**
     * Sends the source image to the crop screen together with the crop content Uri. The reply
     * comes back as REQUEST_CROP_IMAGE.
     */
    private void cropImage(Uri uri) {
        // 获取裁剪后的图片
        startActivityForResult(ActivityIntentHelper.getCropUserAvatarIntent(
                mActivity, uri, TempFileProvider.CONTENT_URI_CROP_IMAGE), REQUEST_CROP_IMAGE);
    }

    /**
     * 上传头像并更新
     */
    private void updateUserAvatar(String path) {
        uploadImage(path);
    }

    void uploadImage(String filePath) {
        // Blocks the screen until the upload ends. Each of the three callbacks dismisses the
        // dialog, and any new outcome path must do the same.
        mBlockDialog.show();
        CommonDataWebService.getInstance().uploadFile(
                true, UploadFileTask.FileType.AVATAR, filePath,
                new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String filePath) {
                        // Only a successful upload changes the avatar: the returned path becomes
                        // mTempInfo's avatar, is displayed, and is then sent as the avatar field.
                        mBlockDialog.dismiss();
                        mTempInfo.setAvatarPath(filePath);
                        ImageLoaderHelper.displayAvatar(mTempInfo.getAvatarPath(), mUserAvatar);

                        UserWebService.getInstance().updateMyInfo(true,
                                UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create().avatar(filePath),
                                new UpdateMyInfoDynamicFieldTaskCallback());
                    }

                    @Override
                    public void onFailure() {
                        // Failure and cancellation are handled alike: the dialog is dismissed, the
                        // same toast is shown and the old avatar stays.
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
}
