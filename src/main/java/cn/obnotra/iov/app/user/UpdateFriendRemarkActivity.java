/*
 * Lets the user edit the remark shown for one friend, whose id and current remark arrive in the
 * launching Intent. initView fills the input with the old remark, puts the cursor at its end, and
 * keeps a clear button visible only while the trimmed text is non-empty. Saving trims the text and
 * finishes at once if it equals the old remark. Otherwise it blocks the screen with a dialog and
 * sends the remark through UserWebService, closing on success and staying open with a message on
 * failure or error.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateFriendRemarkTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateFriendRemarkTask;
import cn.cstonline.kartor3.R;

public class UpdateFriendRemarkActivity extends BaseActivity {
    @InjectView(R.id.edit_clean_btn)
    ImageButton cleanBtn;
    @InjectView(R.id.update_remark_input)
    EditText contentInput;

    private String mFriendId;
    private String mFriendRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_friend_remark_activity);
        ButterKnife.inject(mActivity);
        // Intent data is read before initView, which puts mFriendRemark into the input.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mFriendId = IntentExtra.getUserId(intent);
        mFriendRemark = IntentExtra.getFriendRemark(intent);
    }

    void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("备注");
        setPageInfoStatic();
        setHeaderRightTextBtn("保存");
        // mBlockDialog belongs to BaseActivity and is created here, before any save can show it.
        mBlockDialog = new BlockDialog(mActivity);
        contentInput.setText(mFriendRemark);
        contentInput.setSelection(contentInput.length());
        // The listener is added after the initial setText, so the old remark does not trigger it
        // and the clear button starts in its layout state.
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Because the text is trimmed, whitespace-only text also hides the clear button.
                String content = s.toString().trim();
                if (MyTextUtils.isNotEmpty(content)) {
                    ViewUtils.visible(cleanBtn);
                } else {
                    ViewUtils.gone(cleanBtn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(R.id.edit_clean_btn)
    void onCleanText() {
        contentInput.setText("");
    }

    @OnClick(R.id.header_text_right_button_tv)
    void completeClick() {
        final String content = contentInput.getText().toString().trim();
        // A null old remark never matches, so the request is then always sent. Empty text is sent
        // too, as a cleared remark.
        if (mFriendRemark != null && mFriendRemark.equals(content)) {
            finish();
            return;
        }
        mBlockDialog.show();
        UserWebService.getInstance().updateFriendRemark(true, mFriendId,
                content, new UpdateFriendRemarkTaskCallback() {
                    @Override
                    public void onSuccess(UpdateFriendRemarkTask.QueryParams queryParams, UpdateFriendRemarkTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        super.onSuccess(queryParams, bodyJO, appServerResJO);
                        // Every callback dismisses the block dialog, but only success closes the
                        // screen.
                        mBlockDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onFailure(UpdateFriendRemarkTask.QueryParams queryParams, UpdateFriendRemarkTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        super.onFailure(queryParams, bodyJO, appServerResJO);
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, "备注修改失败");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
    }
}
