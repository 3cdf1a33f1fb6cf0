/*
 * Shows a notice page about track privacy before the track list, with two ways on. onCreate reads
 * the car id, group id, group type and start type from the launching intent and underlines the
 * "use now" link. One button records a trace password status for the user and opens the track
 * list; the other opens pattern password creation. Both close this page afterwards.
 */
package cn.obnotra.iov.app.car.track;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.kartor3.R;

public class TrackPrivateDeclareActivity extends BaseActivity{
    @InjectView(R.id.enter_track_now)
    TextView mEnterNow;

    private String mCid;
    private String mGroupId;
    private String mGroupType;
    private TrackListActivity.StartType mStartType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_private_declare_activity);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderTitle("我的轨迹");
        setPageInfoStatic();

        mCid = IntentExtra.getCarId(getIntent());
        mGroupId = IntentExtra.getGroupId(getIntent());
        mGroupType = IntentExtra.getGroupType(getIntent());
        mStartType =IntentExtra.getTrackListStartType(getIntent());
        mEnterNow.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @OnClick(R.id.enter_track_now)
    public void useNow(){
        // Status "2" is stored for the current user before the list opens.
        getAppHelper().getUserInfoData().setTracePasswordStatus(getUserId_2(),"2");
        // Chat person and chat circle starts use the overload that also carries the group id and
        // group type.
        if (mStartType == TrackListActivity.StartType.CHAT_PERSON || mStartType == TrackListActivity.StartType.CHAT_CIRCLE) {
            ActivityNav.car().startTrackListActivity(mActivity, mCid, getUserId_2(), mGroupId, mGroupType, mStartType, IntentExtra.getPageInfo(getIntent()));
        }
        else {
            ActivityNav.car().startTrackListActivity(mActivity, mCid, getUserId_2(), mStartType, IntentExtra.getPageInfo(getIntent()));
        }

        // Finishing removes this notice from the back stack, so Back from the track list skips it.
        finish();
    }

    @OnClick(R.id.set_pwd)
    public void setPwd(){
        // The group overload is used only when both group values are present; otherwise the flag
        // variant with false is used.
        if (!TextUtils.isEmpty(mGroupId) && !TextUtils.isEmpty(mGroupType)) {
            ActivityNav.common().startCreatePattern(mActivity, mCid, mGroupId, mGroupType, IntentExtra.getPageInfo(getIntent()));
        }else{
            ActivityNav.common().startCreatePattern(mActivity, mCid, false, IntentExtra.getPageInfo(getIntent()));
        }
        finish();
    }
}
