/*
 * Binds the activity's view fields and click handlers to views found in a layout source, and
 * clears the fields again. inject looks up each view id through the Finder, casts the view to the
 * field's declared type and assigns it on the target. Seven of the views also get a click listener
 * that forwards to a no-argument method on the target. reset nulls the same twenty-four fields.
 * Each entry mirrors an @InjectView or @OnClick annotation in FriendHomeActivity, so adding,
 * renaming or retyping one of those members must be matched here.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

/**
 * Holds only static methods. ButterKnife.inject(activity) finds this class by appending the
 * "$$ViewInjector" suffix to the target's class name, so the name has to stay paired with
 * FriendHomeActivity.
 */
public class FriendHomeActivity$$ViewInjector {
    /**
     * source is the object the Finder searches; the activity passes itself through
     * ButterKnife.inject(mActivity). Each lookup is required: if an id is absent from the current
     * content view, the Finder fails with the quoted description. This is why the activity calls
     * setContentView before injecting.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.user.FriendHomeActivity target, Object source) {
        // One local is reused for every lookup. It is reassigned right before each cast, so every
        // listener below is attached to the view found just above it.
        View view;
        view = finder.findRequiredView(source, R.id.user_home_car_icon_circle, "field 'mCarIconCircle'");
        target.mCarIconCircle = (ImageView) view;
        // The description names both the field and the method, so a missing id reports both
        // bindings that depend on it.
        view = finder.findRequiredView(source, R.id.user_home_car_icon_layout1, "field 'mCarIconLayout1' and method 'onCarAvatarClick1'");
        target.mCarIconLayout1 = (LinearLayout) view;
        // The anonymous listener captures the final target. It ignores the clicked view p0,
        // because the target's handlers take no parameters.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onCarAvatarClick1();
                    }
                }
        );
        // Views that have no click handler are cast and assigned straight from the lookup, without
        // going through the shared local.
        target.mCarIcon1 =
                (ImageView)
                        finder.findRequiredView(source, R.id.user_home_car_icon1, "field 'mCarIcon1'");
        view = finder.findRequiredView(source, R.id.user_home_car_icon_layout2, "field 'mCarIconLayout2' and method 'onCarAvatarClick2'");
        target.mCarIconLayout2 = (LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onCarAvatarClick2();
                    }
                }
        );
        target.mCarIcon2 =
                (ImageView)
                        finder.findRequiredView(source, R.id.user_home_car_icon2, "field 'mCarIcon2'");
        view = finder.findRequiredView(source, R.id.user_avatar, "field 'mUserAvatar' and method 'onUserAvatarClick'");
        target.mUserAvatar = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onUserAvatarClick();
                    }
                }
        );
        target.mUserNickName =
                (TextView)
                        finder.findRequiredView(source, R.id.user_home_nickName_tv, "field 'mUserNickName'");
        view =
                finder.findRequiredView(source, R.id.user_home_sex_icon, "field 'mUserSex'");
        target.mUserSex = (ImageView) view;
        view =
                finder.findRequiredView(source, R.id.user_home_age_tv, "field 'mUserAge'");
        target.mUserAge = (TextView) view;
        view =
                finder.findRequiredView(source, R.id.friend_home_kartorNo, "field 'mFriendKartorNo'");
        target.mFriendKartorNo = (TextView) view;
        view =
                finder.findRequiredView(source, R.id.friend_home_remark_tv, "field 'mFriendRemark'");
        target.mFriendRemark = (TextView) view;
        view =
                finder.findRequiredView(source, R.id.friend_home_city, "field 'mFriendCity'");
        target.mFriendCity = (TextView) view;
        view =
                finder.findRequiredView(source, R.id.friend_home_car_list, "field 'carListLayout'");
        target.carListLayout = (LinearLayout) view;
        // The whole remark row, a RelativeLayout rather than a button, is the click target that
        // opens remark editing.
        view = finder.findRequiredView(source, R.id.friend_home_remark, "field 'friendRemarkLayout' and method 'onUpdateRemarkBtn'");
        target.friendRemarkLayout = (RelativeLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onUpdateRemarkBtn();
                    }
                }
        );
        view =
                finder.findRequiredView(source, R.id.friend_home_mood, "field 'mFriendMood'");
        target.mFriendMood = (TextView) view;
        view =
                finder.findRequiredView(source, R.id.friend_home_description, "field 'friendDescriptionLayout'");
        target.friendDescriptionLayout = (RelativeLayout) view;
        view =
                finder.findRequiredView(source, R.id.friend_request_description, "field 'mFriendDescription'");
        target.mFriendDescription = (TextView) view;
        view =
                finder.findRequiredView(source, R.id.friend_request_description_tv, "field 'mFriendDescriptionTv'");
        target.mFriendDescriptionTv = (TextView) view;
        view =
                finder.findRequiredView(source, R.id.activity_bottom_layout, "field 'mBottomLayout'");
        target.mBottomLayout = (LinearLayout) view;
        // The three bottom buttons each bind a field and a method. The activity uses the fields to
        // switch button visibility by friend state, and the methods to handle taps.
        view = finder.findRequiredView(source, R.id.friend_home_add_btn, "field 'addFriendBtn' and method 'onAddBtn'");
        target.addFriendBtn = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onAddBtn();
                    }
                }
        );
        view =
                finder.findRequiredView(source, R.id.friend_home_send_btn, "field 'sendMessageBtn' and method 'onSendBtn'");
        target.sendMessageBtn = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onSendBtn();
                    }
                }
        );
        view =
                finder.findRequiredView(source, R.id.friend_home_delete_btn, "field 'deleteFriendBtn' and method 'onDeleteBtn'");
        target.deleteFriendBtn = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onDeleteBtn();
                    }
                }
        );
        // These two layouts are later handed to ViewTipModule by the activity, so both must be
        // bound before setData runs.
        target.mMainLayout =
                (RelativeLayout)
                        finder.findRequiredView(source, R.id.friend_home_main_layout, "field 'mMainLayout'");
        view =
                finder.findRequiredView(source, R.id.friend_home_data_layout, "field 'mDataLayout'");
        target.mDataLayout = (RelativeLayout) view;
    }

    /**
     * Sets every injected field back to null so the target no longer references the views. The
     * listeners set in inject are not removed here, so the views keep their references to the
     * target until the views themselves are released.
     */
    public static void reset(cn.obnotra.iov.app.user.FriendHomeActivity target) {
        target.mCarIconCircle = null;
        target.mCarIconLayout1 = null;
        target.mCarIcon1 = null;
        target.mCarIconLayout2 = null;
        target.mCarIcon2 = null;
        target.mUserAvatar = null;
        target.mUserNickName = null;
        target.mUserSex = null;
        target.mUserAge = null;
        target.mFriendKartorNo = null;
        target.mFriendRemark = null;
        target.mFriendCity = null;
        target.carListLayout = null;
        target.friendRemarkLayout = null;
        target.mFriendMood = null;
        target.friendDescriptionLayout = null;
        target.mFriendDescription = null;
        target.mFriendDescriptionTv = null;
        target.mBottomLayout = null;
        target.addFriendBtn = null;
        target.sendMessageBtn = null;
        target.deleteFriendBtn = null;
        target.mMainLayout = null;
        target.mDataLayout = null;
    }
}
