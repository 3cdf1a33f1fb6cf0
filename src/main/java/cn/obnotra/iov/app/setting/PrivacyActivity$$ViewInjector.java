/*
 * Binds PrivacyActivity's views by id. Each of the four required views is looked up, cast into its
 * matching field, and given a click listener that calls the matching activity method. reset clears
 * the four fields but leaves the click listeners in place on the views.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.kartor3.R;

public class PrivacyActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PrivacyActivity target, Object source) {
        View view;
        // The description names the field and method so that the error raised for a missing id can
        // say which binding failed. If the view found is not a CheckBox, the cast below throws.
        view = finder.findRequiredView(source, R.id.privacy_switch, "field 'switchButton' and method 'isChecked'");
        target.switchButton = (CheckBox) view;
        // The listener captures target itself, not the field, so clicks still reach the activity
        // method after reset has nulled the fields.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.isChecked();
                    }
                });
        view = finder.findRequiredView(source, R.id.privacy_friend_switch, "field 'friendSwitchButton' and method 'isCheckedFriend'");
        target.friendSwitchButton = (CheckBox) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.isCheckedFriend();
                    }
                });
        view = finder.findRequiredView(source, R.id.setting_privacy_layout, "field 'mSettingPrivacy' and method 'trackProtect'");
        target.mSettingPrivacy = (FullHorizontalButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.trackProtect();
                    }
                });
        view = finder.findRequiredView(source, R.id.setting_invisibility_layout, "field 'mSettingInvisibility' and method 'isInvisible'");
        target.mSettingInvisibility = (FullHorizontalButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.isInvisible();
                    }
                });
    }

    public static void reset(PrivacyActivity target) {
        target.switchButton = null;
        target.friendSwitchButton = null;
        target.mSettingPrivacy = null;
        target.mSettingInvisibility = null;
    }
}
