/*
 * Lets the user edit their mood text, kept as the signature of the cached temp UserInfo, within
 * MAXLEN characters and with a live count. initView fills the input from the cache and attaches a
 * TextWatcher that cuts overlong text and updates the counter. Saving sends the trimmed text to
 * UserWebService.updateMyInfo as the signature field. Only on success is the cache updated and the
 * page closed; failure or error leaves the page open with a toast.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.cstonline.kartor3.R;

import java.util.Map;

/**
 * 修改心情
 */
public class UpdateMoodActivity extends BaseActivity {

    /**
     * Limit on the trimmed length of the mood, used by both the cut-off and the counter.
     */
    public static final int MAXLEN = 60;

    @InjectView(R.id.update_mood_input)
    EditText mMoodInput;
    @InjectView(R.id.update_mood_input_length)
    TextView mInputLength;

    private UserInfo mTempInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_mood_activity);
        ButterKnife.inject(mActivity);

        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("心情");
        setPageInfoStatic();
        setHeaderRightTextBtn("保存");
        mBlockDialog = new BlockDialog(mActivity);
        mTempInfo = UserInfoData.getInstance(mActivity).getTempUserInfo();
        mMoodInput.setText(mTempInfo.getSignature());
        // Puts the cursor after the existing text.
        mMoodInput.setSelection(mMoodInput.length());
        // This first count uses the untrimmed length, while the watcher later counts the trimmed
        // length.
        mInputLength.setText(mMoodInput.length() + "/" + MAXLEN);
        mMoodInput.addTextChangedListener(new TextWatcher() {

            // Shared between onTextChanged, which computes it, and afterTextChanged, which shows
            // it.
            int len = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = mMoodInput.getText();
                // Trimmed, so leading and trailing spaces are not counted toward the limit.
                len = editable.toString().trim().length();
                if (len > MAXLEN) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString().trim();
                    //截取新字符串
                    String newStr = str.substring(0, MAXLEN);
                    // setText re-enters this watcher; that nested pass sees at most 60 characters,
                    // so it does not cut again.
                    mMoodInput.setText(newStr);
                    // Re-read so the cursor is placed in the text now shown.
                    editable = mMoodInput.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                mInputLength.setText(String.valueOf(len) + "/" + String.valueOf(MAXLEN));
            }
        });
    }

    /**
     * 保存
     */
    @OnClick(R.id.header_right_text)
    void onSavebtn() {
        // No emptiness check here, so an empty mood is sent as is.
        final String mood = mMoodInput.getText().toString().trim();
        mBlockDialog.show();
        UserWebService.getInstance().updateMyInfo(true,
                UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create().signature(mood),
                new UpdateMyInfoDynamicFieldTaskCallback() {

                    @Override
                    public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams requestObj,
                                          Map<String, Object> responseObj,
                                          AppServerResJO resJo) {
                        super.onSuccess(requestObj, responseObj, resJo);
                        mBlockDialog.dismiss();
                        // The cache is updated only after the server accepts the change, so a
                        // failed save leaves the old mood in it.
                        mTempInfo.setSignature(mood);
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
                        super.onError(error);
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
    }
}
