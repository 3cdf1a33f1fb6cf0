/*
 * Connects six clickable views on the settings screen to SettingActivity's handler methods. inject
 * looks up each view by id in source through the ButterKnife finder, then attaches a listener that
 * ignores the clicked view and calls the matching method on target. It stores no view fields on
 * target, which is why reset is empty.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class SettingActivity$$ViewInjector {
    /**
     * findRequiredView takes a description that names the handler, and that text appears in the
     * error raised when the id is missing. The lookup fails instead of returning null, so every
     * one of these six ids must exist in the inflated layout.
     */
    public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
        // One local is reassigned for each binding. Each listener captures target rather than
        // view, so reusing the local leaves earlier bindings intact.
        View view;
        view = finder.findRequiredView(source, R.id.setting_my_account, "method 'onSetMyAccount'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onSetMyAccount();
                    }
                });
        view = finder.findRequiredView(source, R.id.setting_message, "method 'onSetMessage'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onSetMessage();
                    }
                });
        view = finder.findRequiredView(source, R.id.setting_privacy, "method 'onSetPrivacy'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onSetPrivacy();
                    }
                });
        view = finder.findRequiredView(source, R.id.setting_clean_temp_data, "method 'cleanTempData'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.cleanTempData();
                    }
                });
        view = finder.findRequiredView(source, R.id.setting_clean_chat_record, "method 'cleanChatRecord'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.cleanChatRecord();
                    }
                });
        // Only the sign-out button gets its own binding here; the other five are settings rows.
        view = finder.findRequiredView(source, R.id.setting_sign_out_btn, "method 'onSignOutBtn'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onSignOutBtn();
                    }
                });
    }

    /**
     * There is nothing to undo, because inject keeps no references on target and the listeners
     * stay attached to their views.
     */
    public static void reset(SettingActivity target) {
    }
}
