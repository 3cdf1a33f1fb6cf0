/*
 * Binds NewsNotificationActivity's views and click handlers by hand. inject asks the Finder for
 * each required view in the source, casts it to the field's type and stores it on the target; for
 * the sound switch, vibrate switch and push-type button it also attaches a listener that forwards
 * the click to the matching activity method. reset clears the same six fields so the activity no
 * longer holds those views.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class NewsNotificationActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.setting.NewsNotificationActivity target, Object source) {
        View view;
        // The description string names the field, and where present the method, so a missing view
        // id reports which binding failed.
        view = finder.findRequiredView(source, R.id.scroolView, "field 'mScrollView'");
        target.mScrollView = (android.widget.ScrollView) view;
        view = finder.findRequiredView(source, R.id.setting_news_notification_switch_sound, "field 'mSoundSwitchBtn' and method 'soundBtnClick'");
        target.mSoundSwitchBtn = (android.widget.CheckBox) view;
        // The listener ignores the clicked view and calls soundBtnClick, so the activity handler
        // takes no arguments.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.soundBtnClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.setting_news_notification_switch_vibrate, "field 'mVibrateSwitchBtn' and method 'vibrateBtnClick'");
        target.mVibrateSwitchBtn = (android.widget.CheckBox) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.vibrateBtnClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.car_message_manager_layout, "field 'mCarMessageManagerLayout'");
        target.mCarMessageManagerLayout = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.setting_news_notification_layout, "field 'mNewsNotification' and method 'newsNotificationClick'");
        target.mNewsNotification = (cn.obnotra.iov.app.widget.FullHorizontalButton) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.newsNotificationClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.car_list_view, "field 'mCarListView'");
        target.mCarListView = (cn.obnotra.iov.app.widget.ListViewNoVScroll) view;
    }

    /**
     * Nulls only the fields; the click listeners stay on the views themselves.
     */
    public static void reset(cn.obnotra.iov.app.setting.NewsNotificationActivity target) {
        target.mScrollView = null;
        target.mSoundSwitchBtn = null;
        target.mVibrateSwitchBtn = null;
        target.mCarMessageManagerLayout = null;
        target.mNewsNotification = null;
        target.mCarListView = null;
    }
}
