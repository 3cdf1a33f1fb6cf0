/*
 * Binds the chat settings screen's views to the activity's fields and wires its four click
 * handlers, finding each view by id through the finder on the given source. Each lookup is
 * required, so inject must run once the layout is in place. reset clears only the five field
 * references; the listeners stay on the views.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.kartor3.R;

public class FriendChatSettingActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FriendChatSettingActivity target, Object source) {
        View view;
        // One view serves as both the checkbox field and a click target, so it is cast into the
        // field first and then given the listener.
        view = finder.findRequiredView(source, R.id.check_btn, "field 'mCheckBox' and method 'setRemindBtn'");
        target.mCheckBox = (CheckBox) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.setRemindBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.user_head_icon, "field 'mFriendHeadIcon' and method 'setFriendDetailBtn'");
        target.mFriendHeadIcon = (CircularImage) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.setFriendDetailBtn();
            }
        });
        target.mFriendName = (TextView) finder.findRequiredView(source, R.id.friend_name, "field 'mFriendName'");
        target.mMainLayout = (LinearLayout) finder.findRequiredView(source, R.id.edit_car_main_layout, "field 'mMainLayout'");
        target.mDataLayout = (ScrollView) finder.findRequiredView(source, R.id.edit_car_data_layout, "field 'mDataLayout'");
        // The clear-history and add-friend rows only get a listener and are kept in no field, so
        // reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.clear_chat_record_layout, "method 'setClearBtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.setClearBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.add_friend, "method 'setAddFriendBtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.setAddFriendBtn();
            }
        });
    }

    public static void reset(FriendChatSettingActivity target) {
        target.mCheckBox = null;
        target.mFriendHeadIcon = null;
        target.mFriendName = null;
        target.mMainLayout = null;
        target.mDataLayout = null;
    }
}
