/*
 * Binds the views of CircleAddFriendActivity by id into its fields and wires two click listeners
 * to the activity's methods. reset clears the same five fields again.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.AssortView;
import cn.cstonline.kartor3.R;

public class CircleAddFriendActivity$$ViewInjector {
  /**
   * Each findRequiredView call passes a description naming the field and any method; it appears in
   * the error if the id is missing. The View returned is cast to the field's declared type.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.chat.CircleAddFriendActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditInput'");
    target.mEditInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
    target.mClearBtn = (ImageButton) view;
    // The listener reads target when it is clicked, so it calls into whatever activity instance
    // was bound here.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.setClearBtnOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.friend_lv, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.right_assort, "field 'assortView'");
    target.assortView = (AssortView) view;
    view = finder.findRequiredView(source, R.id.header_right_text, "field 'confirmTxv' and method 'setSettingBtn'");
    target.confirmTxv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.setSettingBtn();
        }
      });
  }

  /**
   * This nulls only the fields. The listeners set by inject stay on the views.
   */
  public static void reset(cn.obnotra.iov.app.chat.CircleAddFriendActivity target) {
    target.mEditInput = null;
    target.mClearBtn = null;
    target.mListView = null;
    target.assortView = null;
    target.confirmTxv = null;
  }
}
