/*
 * Binds FriendRequestActivity's list, empty-state layout and empty-message text view from their
 * ids, and reset clears the same three fields.
 */
package cn.obnotra.iov.app.home;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class FriendRequestActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final FriendRequestActivity target, Object source) {

        // Each lookup throws when its id is missing, with the quoted field name in the message, so
        // after inject the activity can use all three fields without null checks.
        View friendRequestList = finder.findRequiredView(source, R.id.friend_request_list, "field 'mListView'");
        target.mListView = (ListView) friendRequestList;

        View commonListEmptyLayout = finder.findRequiredView(source, R.id.common_list_empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = (RelativeLayout) commonListEmptyLayout;

        View noneDataPromptTv = finder.findRequiredView(source, R.id.none_data_prompt_tv, "field 'mNoneDataPrompt'");
        target.mNoneDataPrompt = (TextView) noneDataPromptTv;
    }

    public static void reset(FriendRequestActivity target) {

        target.mListView = null;
        target.mEmptyLayout = null;
        target.mNoneDataPrompt = null;
    }
}
