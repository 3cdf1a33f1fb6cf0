/*
 * Binds the four view fields of FriendSearchListActivity from a view source through ButterKnife's
 * Finder, and clears them again. inject looks up each view by its resource id and casts it to the
 * field's type. reset sets the same fields to null so the views are no longer held.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FriendSearchListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FriendSearchListActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is not found; the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.friend_search_list, "field 'mListView'");
    target.mListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.friend_search_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.common_list_empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.none_data_prompt_tv, "field 'mNoneDataPrompt'");
    target.mNoneDataPrompt = (TextView) view;
  }

  public static void reset(FriendSearchListActivity target) {
    target.mListView = null;
    target.mMainLayout = null;
    target.mEmptyLayout = null;
    target.mNoneDataPrompt = null;
  }
}
