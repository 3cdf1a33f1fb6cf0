/*
 * Wires the merchant chat screen's views: binds chat_lv into mListView with a required lookup and
 * makes a click on header_right_btn call setHeaderRightBtn. reset only sets mListView to null; the
 * click listener stays on the button.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class PublicAccountChatActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.publics.PublicAccountChatActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chat_lv, "field 'mListView'");
    target.mListView = (com.handmark.pulltorefresh.library.PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.header_right_btn, "method 'setHeaderRightBtn'");
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
          android.view.View p0) {
        target.setHeaderRightBtn();
      }
    });
  }

  public static void reset(cn.obnotra.iov.app.publics.PublicAccountChatActivity target) {
    target.mListView = null;
  }
}
