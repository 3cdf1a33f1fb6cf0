/*
 * Lets the user choose between receiving all new-message pushes and turning them off, starting
 * from the push type passed in the launching intent. initView checks the matching radio button
 * while isFirst is still true, so that first check only updates the tick icons. After that, each
 * user change sends the new type to the server through setMessagePushType. On success the type is
 * saved into local user info, returned to the caller as the activity result, and the screen
 * finishes. On failure or error the loading dialog is dismissed, a toast is shown, and the screen
 * stays open.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SetMessagePushTypeTask;
import cn.cstonline.kartor3.R;

public class NewsNotificationOptionActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @InjectView(R.id.setting_news_notification_state)
    RadioGroup selectState;
    @InjectView(R.id.setting_news_option_all)
    RadioButton selectAll;
    @InjectView(R.id.setting_news_option_close)
    RadioButton selectClose;
    @InjectView(R.id.news_notification_option_all)
    ImageView selectAllIcon;
    @InjectView(R.id.news_notification_option_close)
    ImageView selectCloseIcon;

    /**
     * Keeps the programmatic check made in initView from sending a server request; initView clears
     * it once that check is done.
     */
    private boolean isFirst = true;
    private BlockDialog mBlockDialog;
    /**
     * "0" means notifications off. initView and setView treat any other value, including null, as
     * all on.
     */
    private String mPushType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_news_notification_option);
        ButterKnife.inject(this);
        mPushType = IntentExtra.getValueNewMessagePushType(getIntent());
        initView();

    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("新消息通知");
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(this, "正在加载...");
        // The listener is registered before setChecked so that the initial check also runs setView
        // and shows the right icon.
        selectState.setOnCheckedChangeListener(this);
        // Example: the intent carries "0", so the close button is checked and onCheckedChanged
        // sets mPushType to "0". setView then shows the close icon, and no request is sent because
        // isFirst is still true.
        if ("0".equals(mPushType)) {
            StatisticsUtils.onEvent(mActivity,"user_closemessage");
            selectClose.setChecked(true);
        } else {
            selectAll.setChecked(true);
        }
        isFirst = false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id is read from selectState rather than from checkedId; an id that matches
        // neither button leaves mPushType unchanged.
        int radioButtonId = selectState.getCheckedRadioButtonId();
        if (radioButtonId == R.id.setting_news_option_all) {
            mPushType = "1";
        } else if (radioButtonId == R.id.setting_news_option_close) {
            mPushType = "0";
        }
        setView();
        if (!isFirst) {
            setMessagePushType();
        }
    }

    private void setView() {
        if ("0".equals(mPushType)) {
            ViewUtils.visible(selectCloseIcon);
            ViewUtils.invisible(selectAllIcon);
        } else {
            ViewUtils.visible(selectAllIcon);
            ViewUtils.invisible(selectCloseIcon);
        }
    }

    private void setMessagePushType() {
        mBlockDialog.show();
        UserWebService.getInstance().setMessagePushType(true,mPushType,new MyAppServerTaskCallback<SetMessagePushTypeTask.QueryParams, SetMessagePushTypeTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(SetMessagePushTypeTask.QueryParams queryParams, SetMessagePushTypeTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                // The result is returned and the screen closed only when the local save succeeds.
                // Otherwise the page stays open with the new choice still checked.
                if (getAppHelper().getUserInfoData().saveMyInfo(queryParams.userId,bodyJO.toContentValues())){
                    mBlockDialog.dismiss();
                    ToastUtils.show(mActivity, "设置成功");
                    Intent intent = new Intent();
                    // The caller reads the new type from this result intent.
                    IntentExtra.setValueNewMessagePushType(intent, mPushType);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Log.e("setMessagePushType", "", new RuntimeException("更新我的信息失败"));
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                }
            }

            @Override
            public void onFailure(SetMessagePushTypeTask.QueryParams queryParams, SetMessagePushTypeTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, appServerResJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }
}
