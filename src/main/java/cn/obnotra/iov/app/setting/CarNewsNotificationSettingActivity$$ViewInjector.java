package cn.obnotra.iov.app.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class CarNewsNotificationSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CarNewsNotificationSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setting_news_notification_switch_notification, "field 'mStrrionNotificationSwitch' and method 'notificationChanged'");
    target.mStrrionNotificationSwitch = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.notificationChanged(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.edit_car_main_layout, "field 'mEditCarMainLayout'");
    target.mEditCarMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.edit_car_data_layout, "field 'mEditCarDataLayout'");
    target.mEditCarDataLayout = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.setting_list_area, "field 'mSettingListArea'");
    target.mSettingListArea = view;
  }

  public static void reset(CarNewsNotificationSettingActivity target) {
    target.mStrrionNotificationSwitch = null;
    target.mEditCarMainLayout = null;
    target.mEditCarDataLayout = null;
    target.mListView = null;
    target.mSettingListArea = null;
  }
}
