/*
 * Lets the user set a new number for the account held as UserInfoData's temp user info. initView
 * shows that user's avatar, nickname and current number, or a hint string when no number is
 * stored. Saving trims the input and rejects empty text or text that fails
 * MyRegExUtils.checkKartorNo. Otherwise it sends the number with updateKartorNum behind a blocking
 * dialog. Only on success is the number written into the temp user info and passed back to
 * UserInfoData, after which the screen closes.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.AppServerUtils;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateKartorNumTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateKartorNumTask;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class UpdateKartorNoActivity extends BaseActivity {
    @InjectView(R.id.update_kartorNo_input)
    EditText mUpdateInput;
    @InjectView(R.id.update_kartorNo_user_avatar)
    ImageView mUserAvatar;
    @InjectView(R.id.update_kartorNo_user_nickName)
    TextView mUserNickName;
    @InjectView(R.id.update_kartorNo_user_kartorNo)
    TextView mUserKartorNo;

    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_kartor_no_activity);
        ButterKnife.inject(mActivity);

        // initView dereferences this object, so temp user info must exist before the screen opens.
        mUserInfo = UserInfoData.getInstance(mActivity).getTempUserInfo();
        initView();
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("驾图号");
        setPageInfoStatic();
        setHeaderRightTextBtn("保存");
        mBlockDialog = new BlockDialog(mActivity, "请稍等...");
        ImageLoaderHelper.displayAvatar(mUserInfo.getAvatarPath(), mUserAvatar);
        mUserNickName.setText(mUserInfo.getNickname());
        // An empty stored number shows the friend_home_text_hint string in its place.
        String kartorNumText = MyTextUtils.isEmpty(mUserInfo.getKartorNum()) ? getString(R.string.friend_home_text_hint) : mUserInfo.getKartorNum();
        mUserKartorNo.setText("驾图号：" + kartorNumText);
    }

    @OnClick(R.id.header_text_right_button_tv)
    void onSaveBtn() {
        final String kartorNo = mUpdateInput.getText().toString().trim();
        // Both checks run on the trimmed text and return with a toast before any dialog or
        // request.
        if (MyTextUtils.isEmpty(kartorNo)) {
            ToastUtils.show(mActivity, "驾图号不能为空");
            return;
        } else if (!MyRegExUtils.checkKartorNo(kartorNo)) {
            ToastUtils.show(mActivity, "请输入正确的驾图号");
            return;
        }
        mBlockDialog.show();
        UserWebService.getInstance().updateKartorNum(true, kartorNo,
                new UpdateKartorNumTaskCallback() {
                    @Override
                    public void onSuccess(UpdateKartorNumTask.QueryParams queryParams, UpdateKartorNumTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        super.onSuccess(queryParams, bodyJO, appServerResJO);
                        mBlockDialog.dismiss();
                        // The local copy changes only after the server accepts the number;
                        // updateTempUserInfo then hands it back to UserInfoData.
                        mUserInfo.setKartorNum(kartorNo);
                        UserInfoData.getInstance(mActivity).updateTempUserInfo(mUserInfo);
                        ToastUtils.show(mActivity, "保存成功");
                        finish();
                    }

                    @Override
                    public void onFailure(UpdateKartorNumTask.QueryParams queryParams, UpdateKartorNumTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        super.onFailure(queryParams, bodyJO, appServerResJO);
                        mBlockDialog.dismiss();
                        // Failure hands the server response to
                        // AppServerUtils.checkAndShowFailureMsg and keeps the screen open, so the
                        // user can edit the input and save again.
                        AppServerUtils.checkAndShowFailureMsg(mActivity, appServerResJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Errors thrown by the request get the generic error toast, and as with
                        // failure, the input is kept.
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
    }
}
