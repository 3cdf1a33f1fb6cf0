/*
 * Lets the user edit their nickname, seeded from the cached temp UserInfo. On save the trimmed
 * text is checked for emptiness and sent to UserWebService.updateMyInfo as the nickname field,
 * with a blocking dialog shown meanwhile. Only on success is the cached UserInfo given the new
 * nickname and the page finished. Failure and error dismiss the dialog, show a toast and keep the
 * page open for another try.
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
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.cstonline.kartor3.R;

import java.util.Map;

/**
 * 修改用户昵称页面
 */
public class UpdateNickNameActivity extends BaseActivity {

    @InjectView(R.id.update_nickname_input)
    EditText mNickNameInput;

    //缓存更改的数据
    private UserInfo mTempInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_nickname_activity);
        // Must follow setContentView so mNickNameInput exists before initView fills it.
        ButterKnife.inject(mActivity);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.user_info_nickName));
        setPageInfoStatic();
        setHeaderRightTextBtn("保存");
        mBlockDialog = new BlockDialog(mActivity);
        // Kept in a field so the success callback can write the new nickname into the same object.
        mTempInfo = UserInfoData.getInstance(mActivity).getTempUserInfo();
        mNickNameInput.setText(mTempInfo.getNickname());
        // Puts the cursor after the current nickname.
        mNickNameInput.setSelection(mNickNameInput.length());
    }

    /**
     * 保存
     */
    @OnClick(R.id.header_right_text)
    void onSaveBtn() {
        // Trimmed first, so input of only spaces counts as empty and is not sent.
        final String nickName = mNickNameInput.getText().toString().trim();
        if (MyTextUtils.isEmpty(nickName)) {
            ToastUtils.show(mActivity, "请输入" + getString(R.string.user_info_nickName));
        } else {
            // Shown before the request and dismissed in each of the three callbacks.
            mBlockDialog.show();
            UserWebService.getInstance()
                    .updateMyInfo(true, UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create().nickname(nickName), new UpdateMyInfoDynamicFieldTaskCallback() {
                        @Override
                        public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams requestObj,
                                              Map<String, Object> bodyJO,
                                              AppServerResJO resJo) {
                            super.onSuccess(requestObj, bodyJO, resJo);
                            mBlockDialog.dismiss();
                            // The cache changes only after the server accepts, so a failed save
                            // keeps the old nickname in it.
                            mTempInfo.setNickname(nickName);
                            UserInfoData.getInstance(mActivity).updateTempUserInfo(mTempInfo);
                            finish();
                        }

                        @Override
                        public void onFailure(UpdateMyInfoDynamicFieldTask.QueryParams requestObj,
                                              Map<String, Object> bodyJO,
                                              AppServerResJO resJo) {
                            super.onFailure(requestObj, bodyJO, resJo);
                            mBlockDialog.dismiss();
                            ToastUtils.showFailure(mActivity, resJo);
                        }

                        @Override
                        public void onError(Throwable error) {
                            // Gets only a Throwable, so a generic message is shown, whereas
                            // onFailure passes the server's resJo to the toast.
                            super.onError(error);
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                        }
                    });
        }
    }
}
