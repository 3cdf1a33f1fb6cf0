/*
 * Binds the chat screen's views: inject looks up the pull-to-refresh list by id into mListView and
 * wires the header's right button so a click calls setHeaderRightBtn; reset only nulls mListView,
 * and the click listener set on the button stays in place.
 */
package cn.obnotra.iov.app.publics.helper;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PublicHelperChatActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PublicHelperChatActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.chat_lv, "field 'mListView'");
        target.mListView = (PullToRefreshListView) view;
        view = finder.findRequiredView(source, R.id.header_right_btn, "method 'setHeaderRightBtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View view
            ) {
                target.setHeaderRightBtn();
            }
        });
    }

    public static void reset(PublicHelperChatActivity target) {
        target.mListView = null;
    }
}
