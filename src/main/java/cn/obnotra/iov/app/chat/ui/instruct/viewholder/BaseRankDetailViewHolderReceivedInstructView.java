/*
 * Holds the view references shared by the rank-detail received-instruct holders: two rank text
 * views and a child view, public and unassigned here.
 */
package cn.obnotra.iov.app.chat.ui.instruct.viewholder;

import android.view.View;

import cn.obnotra.iov.app.chat.ui.instruct.BaseReceivedInstructView;
import cn.obnotra.iov.app.ranking.ui.RankTextView;

public class BaseRankDetailViewHolderReceivedInstructView extends BaseReceivedInstructView.BaseViewHolderReceivedInstructView {

    public RankTextView mFriendRank;
    public RankTextView mKartorRank;
    public View mChildView;

}
