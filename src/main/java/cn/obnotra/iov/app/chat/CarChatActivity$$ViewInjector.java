/*
 * Binds CarChatActivity's views once its layout is set: inject stores the pull-to-refresh list in
 * mListView and makes the header's right button call setCarDetailBtn.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CarChatActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CarChatActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_chat_lv, "field 'mListView'");
    target.mListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.header_right_btn, "method 'setCarDetailBtn'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.setCarDetailBtn();
      }
    });
  }

  /**
   * Clears only the list field; the click listener stays on the button.
   */
  public static void reset(CarChatActivity target) {
    target.mListView = null;
  }
}
