/*
 * Binds the sharing activity's views and click handlers after its layout is set. inject looks up
 * two required views and stores them in the activity's fields. It then attaches click listeners to
 * three buttons, each forwarding to one of the activity's share methods. reset clears only the two
 * stored fields.
 */
package cn.obnotra.iov.app.share;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class SelectSharingPlatformActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.share.SelectSharingPlatformActivity target, Object source) {
    View view;
    // The description string names the field or method being bound, and ButterKnife reports it if
    // the id has no view in the layout.
    view = finder.findRequiredView(source, R.id.recent_chat_person_list, "field 'recentChatPersonListView'");
    target.recentChatPersonListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.more_share_menu, "field 'moreShareMenu'");
    target.moreShareMenu = view;
    view = finder.findRequiredView(source, R.id.share_weixin_friends_bt, "method 'onShareWeixinFirendsClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onShareWeixinFirendsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.share_weixin_group_bt, "method 'onShareWeixinGroupClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onShareWeixinGroupClick();
        }
      });
    view = finder.findRequiredView(source, R.id.share_sms_bt, "method 'onShareSmsClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onShareSmsClick();
        }
      });
  }

  /**
   * The click listeners set in inject stay on their buttons; only the two view references are
   * dropped.
   */
  public static void reset(cn.obnotra.iov.app.share.SelectSharingPlatformActivity target) {
    target.recentChatPersonListView = null;
    target.moreShareMenu = null;
  }
}
