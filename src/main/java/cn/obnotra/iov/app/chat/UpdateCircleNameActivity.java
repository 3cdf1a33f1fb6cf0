/*
 * Screen for renaming a circle: it prefills an edit field with the current name from the intent
 * and, on save, checks the new name and sends it to the server under the group id. A blocking
 * dialog covers the screen while the request runs, and on success the new name goes back to the
 * caller in the result intent.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.service.AppServerChatService;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.kartor3.R;

public class UpdateCircleNameActivity extends BaseActivity {

    @InjectView(R.id.circle_name_edit)
    EditText mEditText;

    private String mName;
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_circle_name_activity);
        ButterKnife.inject(mActivity);

        setHeaderLeftTextBtn();
        setHeaderTitle("圈子名称");
        setPageInfoStatic();
        setHeaderRightTextBtn("保存");

        mBlockDialog = new BlockDialog(mActivity);
        Intent intent = getIntent();
        mName = IntentExtra.getCircleName(intent);
        mId = IntentExtra.getGroupId(intent);
        mEditText.setText(mName);
        // Places the cursor after the prefilled name so typing appends to it.
        mEditText.setSelection(mEditText.length());
    }

    @OnClick(R.id.header_right_text_btn)
    public void setBtn() {
        final String name = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(mActivity, "请输入圈子名称");
        } else if (name.length() > 30) {
            ToastUtils.show(mActivity, "请输入圈子名称过长");
        } else {
            // An unchanged name closes the screen with no request and no RESULT_OK, so the caller
            // sees no update.
            if (mName.equals(name)) {
                finish();
            } else {
                mBlockDialog.show();

                AppServerChatService.getInstance().modifyCircleName(true,
                        mId, name, new BaseTaskCallback<Void, AppServerResJO>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        mBlockDialog.dismiss();
                        Intent intent = getIntent();
                        // Writing the name into the launching intent and passing it to setResult
                        // lets the caller read the new name from the result.
                        IntentExtra.setCircleName(intent, name);
                        setResult(Activity.RESULT_OK, intent);
                        ToastUtils.show(mActivity, "保存成功");
                        finish();
                        // Called right after finish() so the slide replaces the default exit
                        // animation.
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }

                    @Override
                    public void onFailure(AppServerResJO errorResultJo) {
                        // Failure and error only dismiss the dialog and show a message, leaving
                        // the screen open for another try.
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, errorResultJo);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
            }
        }
    }
}
