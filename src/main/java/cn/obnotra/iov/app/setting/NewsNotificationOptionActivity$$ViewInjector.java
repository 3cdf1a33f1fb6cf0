package cn.obnotra.iov.app.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class NewsNotificationOptionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewsNotificationOptionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setting_news_notification_state, "field 'selectState'");
    target.selectState = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.setting_news_option_all, "field 'selectAll'");
    target.selectAll = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.setting_news_option_close, "field 'selectClose'");
    target.selectClose = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.news_notification_option_all, "field 'selectAllIcon'");
    target.selectAllIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.news_notification_option_close, "field 'selectCloseIcon'");
    target.selectCloseIcon = (ImageView) view;
  }

  public static void reset(NewsNotificationOptionActivity target) {
    target.selectState = null;
    target.selectAll = null;
    target.selectClose = null;
    target.selectAllIcon = null;
    target.selectCloseIcon = null;
  }
}
