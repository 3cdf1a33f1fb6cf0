package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class CarMsgSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CarMsgSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_config_lv, "field 'mMessageConfigLv'");
    target.mMessageConfigLv = (ListView) view;
  }

  public static void reset(CarMsgSettingActivity target) {
    target.mMessageConfigLv = null;
  }
}
