/*
 * Collects a nickname, sends it through updateMyInfoByGuide and, on success, opens the add-friend
 * screen and closes itself. onSaveBtn trims the input and rejects an empty result with an alert
 * before any request is made. While the request runs a blocking dialog is shown, and each of the
 * success, failure and error callbacks dismisses it.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoByGuideTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoByGuideTask;
import cn.cstonline.kartor3.R;

public class UserInfoPrefectActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.inject in onCreate, so it is null until then.
     */
    @InjectView(R.id.nick_name_edit)
    EditText mNickNameEidt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_register_complete_info);

        // Must follow setContentView, since the EditText is looked up in that layout.
        ButterKnife.inject(mActivity);
        initView();
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("信息完善");
        setPageInfoStatic();

        mBlockDialog = new BlockDialog(mActivity, "请稍等...");
    }

    @OnClick(R.id.save_btn)
    void onSaveBtn() {
        // Trimmed first, so input made only of spaces counts as empty and is rejected.
        String nickName = mNickNameEidt.getText().toString().trim();
        if (MyTextUtils.isEmpty(nickName)) {
            DialogUtils.showOkAlertDialog(mActivity, "昵称不能为空");
        } else {
            mBlockDialog.show();
            // The trimmed name is the only value sent.
            UserWebService.getInstance().updateMyInfoByGuide(true,
                    nickName,
                    new UpdateMyInfoByGuideTaskCallback() {
                        @Override
                        public void onSuccess(UpdateMyInfoByGuideTask.QueryParams queryParams,
                                              UpdateMyInfoByGuideTask.BodyJO bodyJO,
                                              AppServerResJO resJO) {
                            // Each override calls super first and then dismisses the dialog.
                            super.onSuccess(queryParams, bodyJO, resJO);
                            mBlockDialog.dismiss();
                            // Passes on the page info this activity was started with. finish then
                            // removes this screen, so going back does not return here.
                            ActivityNav.user().startAddFriend(mActivity, IntentExtra.getPageInfo(getIntent()));
                            ToastUtils.show(mActivity, "保存成功");
                            finish();
                        }

                        @Override
                        public void onFailure(UpdateMyInfoByGuideTask.QueryParams queryParams,
                                              UpdateMyInfoByGuideTask.BodyJO bodyJO,
                                              AppServerResJO resJO) {
                            super.onFailure(queryParams, bodyJO, resJO);
                            // On failure the screen stays open with the entered name, so the user
                            // can save again.
                            mBlockDialog.dismiss();
                            ToastUtils.show(mActivity, "保存失败");
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                        }
                    });
        }
    }
}
