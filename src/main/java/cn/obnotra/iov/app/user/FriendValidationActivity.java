/*
 * Sends a friend request with a short validation message to the user whose id comes in the
 * launching Intent. The input is prefilled with a greeting built from the current user's nickname.
 * Pressing send shows a blocking dialog and calls the user web service's addFriend. Success,
 * failure and error all dismiss the dialog, show a toast and close the screen.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddFriendTask;
import cn.cstonline.kartor3.R;

public class FriendValidationActivity extends BaseActivity {
    @InjectView(R.id.friend_validation_input)
    EditText mValidationInput;
    private String mFriendId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_validation_activity);
        ButterKnife.inject(mActivity);
        // Id of the user to add; it is passed unchanged to addFriend.
        mFriendId = IntentExtra.getUserId(getIntent());
        initView();
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("好友验证");
        setPageInfoStatic();
        // The dialog is created here because onSendBtn shows it before every request.
        mBlockDialog = new BlockDialog(mActivity, "请稍等...");
        // Requires a stored info record for the current user, since getNickname is called on it
        // directly.
        UserInfo mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        mValidationInput.setText("我是" + mUserInfo.getNickname());
        // Puts the cursor after the prefilled text so the user can keep typing.
        mValidationInput.setSelection(mValidationInput.length()); // 将光标定位到尾部
    }

    @OnClick(R.id.friend_validation_send_btn)
    void onSendBtn() {
        // The message is trimmed and sent as it is; an empty message is not rejected here.
        String validationStr = mValidationInput.getText().toString().trim();
        mBlockDialog.show();
        UserWebService.getInstance().addFriend(true, mFriendId, validationStr,
                new MyAppServerTaskCallback<AddFriendTask.QueryParams, AddFriendTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(AddFriendTask.QueryParams requestParams,
                                          AddFriendTask.BodyJO requestBody, AppServerResJO responseJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, "已送达");
                        finish();
                    }

                    @Override
                    public void onFailure(AddFriendTask.QueryParams requestParams,
                                          AddFriendTask.BodyJO requestBody, AppServerResJO responseJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, "发送失败");
                        // The screen closes on failure as well, so sending again means opening it
                        // again.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, "发送失败");
                        finish();
                    }
                });
    }

}
