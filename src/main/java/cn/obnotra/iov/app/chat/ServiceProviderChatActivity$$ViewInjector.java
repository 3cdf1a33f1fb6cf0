/*
 * Connects ServiceProviderChatActivity to its layout: inject looks up the chat list view and
 * stores it in mListView, then makes the header right button call setHeaderRightBtn on click.
 * reset clears the list reference again.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class ServiceProviderChatActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.chat.ServiceProviderChatActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the text names the target for that error.
    view = finder.findRequiredView(source, R.id.service_provider_chat_lv, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.header_right_btn, "method 'setHeaderRightBtn'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View p0) {
            target.setHeaderRightBtn();
          }
        });
  }

  public static void reset(cn.obnotra.iov.app.chat.ServiceProviderChatActivity target) {
    target.mListView = null;
  }
}
