/*
 * Binds FriendSearchActivity's views. inject stores the search input and the unread-count badge in
 * their fields, then sends clicks on the search, new-friends and contact-add buttons to
 * onSearchBtn, onNewFriendsBtn and onContactAddBtn. The view variable is reused for each lookup,
 * and each listener captures target rather than the view. Every lookup is required, and its
 * description string names the binding it serves. reset nulls only the two fields and leaves the
 * click listeners on the views.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.ui.CountIcon;
import cn.cstonline.kartor3.R;

public class FriendSearchActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final FriendSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.friend_search_input_edit, "field 'mEditInput'");
    target.mEditInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.menu_right_friend_notice, "field 'mNewMessageCount'");
    target.mNewMessageCount = (CountIcon) view;
    view = finder.findRequiredView(source, R.id.friend_search_btn, "method 'onSearchBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0) {
          target.onSearchBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.new_friends_btn, "method 'onNewFriendsBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0) {
          target.onNewFriendsBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.mobile_contact_add_btn, "method 'onContactAddBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0) {
          target.onContactAddBtn();
        }
      });
  }

  public static void reset(FriendSearchActivity target) {
    target.mEditInput = null;
    target.mNewMessageCount = null;
  }
}
