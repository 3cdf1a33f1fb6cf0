/*
 * Shows a drive report page in the shared web view screen, with a share button in the header.
 * onCreate reads car, share and user details from the launching intent. It shows the button only
 * when the intent's user id matches the current user's. share logs a statistics event for report
 * types 2 and 3, then passes a SendDriveReportMsg built from those details to the sharing platform
 * picker.
 */
package cn.obnotra.iov.app.report;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.BaseSendMessage;
import cn.obnotra.iov.app.messages.SendDriveReportMsg;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

public class DriveReportWebViewActivity extends CommonWebViewActivity {

    @InjectView(R.id.header_right_btn)
    ImageButton mHeaderRightBtn;

    private String mCid;
    private String mShareId;
    /**
     * Report type taken from the intent; it is also sent in the share message.
     */
    private int mShareType;
    private long mShareTime;
    private String mUserId;
    private String mShareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderRightImageBtn(R.drawable.head_share_btn);
        Intent i = getIntent();
        mCid = IntentExtra.getCarId(i);
        mShareId = IntentExtra.getShareId(i);
        mUserId = IntentExtra.getUserId(i);
        mShareUrl = IntentExtra.getShareUrl(i);
        mShareType = IntentExtra.getDriveReportType(i);
        mShareTime = IntentExtra.getShareTime(i);

        // only the report owner may share it
        if (mUserId != null && getUserId_2().equals(mUserId)) {
            ViewUtils.visible(mHeaderRightBtn);
        } else {
            ViewUtils.gone(mHeaderRightBtn);
        }
    }

    @OnClick(R.id.header_right_btn)
    void share() {
        // Types other than 2 and 3 log no event but are still shared.
        switch (mShareType) {
            case 2:
                KartorStatsAgent.onEvent(mActivity, "050404");
                break;
            case 3:
                KartorStatsAgent.onEvent(mActivity, "050604");
                break;
            default:
                break;
        }


        BaseSendMessage sendMessage = new SendDriveReportMsg(mShareType, mCid, mShareTime,mShareUrl,mShareId);
        ActivityNav.common()
                .startSelectSharingPlatfrom(mActivity, sendMessage, false, ((BaseActivity)mActivity).getPageInfo());
    }
}
