/*
 * Header row of the contact list that inflates its own layout, shows a new-message count and turns
 * taps on four entries into navigation. Each tap first records statistics events, then starts a
 * screen through ActivityNav with the hosting activity's page info; adding a friend only goes
 * ahead once the user has a nickname.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.CountIcon;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.cstonline.kartor3.R;

public class HeaderSelectView extends LinearLayout {
    private ContactActivity mRightMenuActivity;

    @InjectView(R.id.menu_right_friend_notice)
    CountIcon mNewMessageCount;

    public HeaderSelectView(Context context) {
        super(context);
        // The cast means this view can only be built with a ContactActivity as its context; any
        // other context throws ClassCastException here.
        mRightMenuActivity = (ContactActivity) context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes the layout the view's child; injection must come after inflation
        // so the count icon field and click handlers find their ids.
        View view = inflater.inflate(R.layout.contact_list_header, this, true);
        ButterKnife.inject(this, view);
    }

    /**
     * The constructor has already injected mNewMessageCount, so this can be called as soon as the
     * view exists.
     */
    public void updateMessageView(String messageCount) {
        mNewMessageCount.setText(messageCount);
    }

    @OnClick(R.id.menu_right_add_friend)
    void onAddFriend() {
        StatisticsUtils.onEvent(mRightMenuActivity, "friend_add");
        KartorStatsAgent.onEvent(mRightMenuActivity, "190107");
        AppHelper appHelper = AppHelper.getInstance();
        UserInfo myInfo = appHelper.getUserInfoData().getMyInfo(appHelper.getUserId());
        // 没有昵称时先完善个人信息
        if (myInfo != null && !MyTextUtils.isEmpty(myInfo.getNickname())) {
            ActivityNav.user().startAddFriend(mRightMenuActivity, mRightMenuActivity.getPageInfo());
        } else {
            // With no stored profile or an empty nickname, the activity shows its mask view
            // instead of opening the add-friend screen.
            mRightMenuActivity.showMaskView();
        }
    }

    @OnClick(R.id.menu_right_add_car)
    void onAddCar() {
        StatisticsUtils.onEvent(mRightMenuActivity, "friend_add_car");
        // Adding a car is logged both as its own event and as the general add event.
        StatisticsUtils.onEvent(mRightMenuActivity, "friend_add");
        KartorStatsAgent.onEvent(mRightMenuActivity, "200107");
        ActivityNav.car().startAddCar(mRightMenuActivity, mRightMenuActivity.getPageInfo());
    }

    @OnClick(R.id.menu_right_public)
    void onGetPublicAccount() {
        StatisticsUtils.onEvent(mRightMenuActivity, "friend_public");
        KartorStatsAgent.onEvent(mRightMenuActivity, "210107");
        ActivityNav.publicAccount().startPublicAccount(mRightMenuActivity, null, mRightMenuActivity.getPageInfo());
    }

    @OnClick(R.id.menu_right_circle)
    void onGetCircleList() {
        StatisticsUtils.onEvent(mRightMenuActivity, "friend_group");
        KartorStatsAgent.onEvent(mRightMenuActivity, "220107");
        ActivityNav.user().startFocusCircles(mRightMenuActivity, mRightMenuActivity.getPageInfo());
    }
}
