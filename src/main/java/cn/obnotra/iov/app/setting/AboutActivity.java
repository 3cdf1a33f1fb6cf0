/*
 * Shows the about screen: app name and version, an update row, and entries for feedback, the
 * welcome screen and the terms page. onCreate inflates the layout, binds views through
 * ButterKnife, then initViews sets the header, creates a blocking dialog, and either fills in the
 * version text or resizes and hides that view, depending on product config. On every resume, the
 * update row is refreshed from the latest-version data cached in SharedPreferences, and it is
 * clickable only when that data says an update is needed. The feedback entry fetches app init data
 * from the server and opens a chat with the secretary account that data returns.
 */
package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.config.EnvType;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.service.AddSaPromptMessageService;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.GetAppInitDataCallback;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask;
import cn.cstonline.kartor3.R;

public class AboutActivity extends BaseActivity {

    @InjectView(R.id.mainmenu_about_log)
    ImageView mLog;
    @InjectView(R.id.mainmenu_about_version_tv)
    TextView mVersionTv;
    @InjectView(R.id.mainmenu_about_update_tv)
    TextView mUpdateTv;
    @InjectView(R.id.mainmenu_about_update)
    LinearLayout mUpdateItem;
    @InjectView(R.id.dot_alert)
    ImageView mDotAlert;
    @InjectView(R.id.mainmenu_about_update_arrow)
    View mArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_act);
        // Injection must follow setContentView because it looks views up in the inflated layout.
        // initViews then relies on the bound fields.
        ButterKnife.inject(this);
        initViews();
    }

    void initViews() {
        setHeaderLeftTextBtn();
        setHeaderTitle("关于" + getString(R.string.app_name));
        setPageInfoStatic();

        // mBlockDialog is declared outside this class. It is created here and reused by
        // feedbackClick.
        mBlockDialog = new BlockDialog(mActivity);

        // When isShowTwoDimensionForAbout is true, the version view gets a 15 dp top margin and a
        // 117 by 117 dp size but is then set to GONE, so it takes no space. Otherwise it shows the
        // app name and version.
        if (ProductConfigs.getInstance()
                .isShowTwoDimensionForAbout()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mVersionTv.getLayoutParams();
            params.setMargins(0, ViewUtils.dip2px(mActivity,
                    15f), 0, 0);
            params.width = ViewUtils.dip2px(mActivity,
                    117f);
            params.height = ViewUtils.dip2px(mActivity,
                    117f);
            mVersionTv.setLayoutParams(params);
            mVersionTv.setVisibility(View.GONE);
        }
        else {
            mVersionTv.setText(getString(R.string.app_name) + " " + getVersonName());
        }
    }

    /**
     * Builds the version label for the current environment. Dev, test and pre-release environments
     * append their label, so version 3.1 under TEST_R gives "3.1 test_r". RELEASE and RELEASE_LOG
     * use getReleaseVersionName. Any other environment keeps the starting value, the version name
     * followed directly by "unknown".
     */
    private String getVersonName() {
        String versonName = getAppHelper().getVersionName() + "unknown";
        switch (EnvType.getEnvType()) {
        case DEV:
            versonName = getAppHelper().getVersionName() + " dev";
            break;
        case TEST_D_IP:
            versonName = getAppHelper().getVersionName() + " test_d_ip";
            break;
        case TEST_D_DOMAIN:
            versonName = getAppHelper().getVersionName() + " test_d_domain";
            break;
        case TEST_R:
            versonName = getAppHelper().getVersionName() + " test_r";
            break;
        case PRE_RELEASE:
            versonName = getAppHelper().getVersionName() + " pre_release";
            break;
        case PRE_RELEASE_DOMAIN:
            versonName = getAppHelper().getVersionName() + " pre_release_domain";
            break;
        case RELEASE:
        case RELEASE_LOG:
            versonName = getAppHelper().getReleaseVersionName();
            break;
        }
        return versonName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the row reflects latest-version data cached while the
        // screen was away.
        checkUpdate();
    }

    private void checkUpdate() {
        try {
            CheckVersionUpdateTask.ResJO.Result data = SharedPreferencesUtils.getLatestVersonData(this);
            // With cached data whose needUpdate is true and whose version name is 4.0, the row
            // reads "升级到 4.0" with the dot and arrow shown and 5 dp right padding. Null data takes
            // the other branch: the row is not clickable, the dot is invisible, the arrow is gone
            // and the padding is 15 dp.
            if (data != null && data.needUpdate()) {
                mDotAlert.setVisibility(View.VISIBLE);
                mUpdateItem.setClickable(true);
                mUpdateTv.setText("升级到 " + data.getVersionName());
                mUpdateTv.setPadding(0, 0, ViewUtils.dip2px(mActivity,
                        5f), 0);
                ViewUtils.visible(mArrow);
            } else {
                mDotAlert.setVisibility(View.INVISIBLE);
                mUpdateItem.setClickable(false);
                mUpdateTv.setText(getVersonName() + "已是最新版本");
                mUpdateTv.setPadding(0, 0, ViewUtils.dip2px(mActivity,
                        15f), 0);
                ViewUtils.gone(mArrow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.mainmenu_about_feedback)
    void feedbackClick() {
        StatisticsUtils.onEvent(mActivity, "user_feedback");
        // The dialog is shown before the request and dismissed in each of the three callbacks.
        mBlockDialog.show();
        CommonDataWebService.getInstance()
                .getAppInitData(true, new GetAppInitDataCallback() {
                    @Override
                    public void onSuccess(GetAppInitDataTask.QueryParams queryParams, Void ext,
                            GetAppInitDataTask.ResJO result) {
                        super.onSuccess(queryParams, ext, result);
                        mBlockDialog.dismiss();
                        // The secretary's id, gid and name from the response are passed to the
                        // chat screen together with this page's info.
                        GetAppInitDataTask.ResJO.Secretary secretary = result.result.secretary;
                        // AddSaPromptMessageService.actionDo is called with the HELP type before
                        // the chat screen is started.
                        AddSaPromptMessageService.actionDo(mActivity,
                                AddSaPromptMessageService.MessageType.HELP);
                        ActivityNav.publicAccount()
                                .startPublicChatActivity(mActivity, secretary.id, secretary.gid, secretary
                                        .name, ((BaseActivity) mActivity).getPageInfo());
                    }

                    @Override
                    public void onFailure(GetAppInitDataTask.QueryParams queryParams, Void ext,
                            GetAppInitDataTask.ResJO result) {
                        super.onFailure(queryParams, ext, result);
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity,
                                result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    @OnClick(R.id.mainmenu_about_update)
    void toUpdate() {
        StatisticsUtils.onEvent(mActivity, "user_update");
        // This passes the same cached data that checkUpdate read, so the dialog matches the row
        // text. The row only reports taps when checkUpdate has made it clickable.
        CheckAppUpdateService.showDialog(this,
                SharedPreferencesUtils.getLatestVersonData(this));
    }

    @OnClick(R.id.mainmenu_about_welcome)
    void toWelcome() {
        // null is passed as the second argument to startWelcome.
        ActivityNav.user()
                .startWelcome(mActivity, null);
    }

    @OnClick(R.id.mainmenu_about_protocol)
    void toProtocol() {
        // mPageInfo is declared outside this class and is handed to the terms screen.
        ActivityNav.user().startMoreAboutClause(mActivity, mPageInfo);
    }

}
